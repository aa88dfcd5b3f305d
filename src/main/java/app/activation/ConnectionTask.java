/*
 * Runs one connection step for ConnectionActivity, picked by the action code given at
 * construction. Action 1 looks for devices over UDP broadcast and blocks while it waits. If
 * npcLiveStudioEnabled is set, it first sends a LIVESTUDIO request, then it always sends an AWN
 * request, each tried up to three times. Results go into static fields of ConnectionActivity and
 * the activity's address fields, and the branch then starts the matching service or posts a
 * failure task. Actions 0 and 3 dismiss the progress dialog and action 2 reports a failed
 * LIVESTUDIO connection. Any other code rebuilds the device spinner and reports a failed server
 * connection, sharing the reconnectPending flag with action 0.
 */
package app.activation;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import util.LogUtil;

import com.selrobex.ConnectionActivity;
import com.selrobex.NPCLivestudioService;
import com.selrobex.NetmanService;
import com.npc_app.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

public final class ConnectionTask implements Runnable {

    /**
     * Selects the branch in run(): 0, 1, 2 and 3 have their own cases, and every other value,
     * negative ones included, falls into the default branch.
     */
    public final int action;
    /**
     * The activity whose views, handlers, flags and address fields each branch reads and writes
     * directly.
     */
    public final ConnectionActivity activity;

    public ConnectionTask(ConnectionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // Acts only while the dialog is still showing, so a dialog already dismissed
                // elsewhere leaves the button, title and reconnectPending untouched.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                    activity.connectImageView.setEnabled(true);
                    Log.d("LiveStudioAppLogs", "Finished after no connection");
                    // Setting reconnectPending here makes the next default-branch run skip its
                    // failure toast once.
                    activity.reconnectPending = true;
                    activity.toolbarTitle.setText(R.string.no_connection_to_netman);

                    Log.d("ToastTest", "This toast 1");
                }
                break;

            case 1:
                // The whole discovery is skipped once connectThread has its interrupt flag set,
                // and this branch sets that flag itself at the end.
                if (!activity.connectThread.isInterrupted()) {
                    if (ConnectionActivity.npcLiveStudioEnabled) {
                        // Up to three attempts; the loop stops early once npcIpAddress holds an
                        // address rather than null or the "socket timeout" marker.
                        for (int i = 0; i < 3; i++) {
                            HashMap<String, String> hashMap;
                            WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                            //@[0] wird als Port verwedet, @[1] wird verschickt
                            String[] conArray = {"23264", "LIVESTUDIO-REQUEST from App"};
                            DatagramSocket c = null;
                            byte[] message;
                            try {
                                NetworkUtils.bindToWifiNetwork(cm);

                                int PORT_NUMBER = Integer.parseInt(conArray[0]);

                                //Open a random port to send the package
                                c = new DatagramSocket(null);
                                // A socket created with a null address starts unbound, and send()
                                // binds it to an ephemeral local port. Broadcast must be enabled
                                // before sending to a broadcast address.
                                c.setBroadcast(true);
                                // Each receive() waits at most 6000 ms, so a silent network ends
                                // the attempt with SocketTimeoutException instead of blocking the
                                // thread.
                                c.setSoTimeout(6000);
                                Charset charset = Charset.forName("US-ASCII");
                                message = conArray[1].getBytes(charset);

                                // The packet is sent to the broadcast address that NetworkUtils
                                // derives from the Wi-Fi and connectivity managers, on port 23264
                                // parsed from conArray[0].
                                DatagramPacket packet = new DatagramPacket(message, message.length,
                                        NetworkUtils.findBroadcastAddress(wm, cm), PORT_NUMBER);
                                c.send(packet);
                                Log.i("LiveStudioAppLogs", "UDPCommunication executeNetman: UDP-Anfrage wurde verschickt");

                                boolean found = false;
                                // wait for a response to get the IP and write a map with WifiDevices

                                DatagramPacket receivePacket = null;

                                // Reads at most two replies, each into a fresh 256-byte buffer. A
                                // reply without the marker is logged and the next one is read. If
                                // neither matches, found stays false and receivePacket holds the
                                // last reply.
                                for (int j = 0; j < 2; j++) {
                                    byte[] recvBuf = new byte[256];
                                    receivePacket = new DatagramPacket(recvBuf, recvBuf.length);
                                    c.receive(receivePacket);

                                    // Decodes the whole buffer, not just getLength() bytes, so
                                    // trailing zero bytes are part of the string. The
                                    // case-insensitive contains check still finds the marker in
                                    // the received text.
                                    String message1 = new String(receivePacket.getData());
                                    if (message1.toLowerCase().contains("LIVESTUDIO".toLowerCase())) {
                                        found = true;
                                        break;
                                    } else {
                                        Log.i("LiveStudioAppLogs", "UDPCommunication executeNetman: IP-Adresse wurde nicht ermittelt.");
                                    }
                                }

                                if (found) {
                                    hashMap = new HashMap<>();
                                    hashMap.put("ipaddressNPCLivestudio", receivePacket.getAddress().toString().replace("/", ""));
                                    Log.i("LiveStudioAppLogs", "UDPCommunication executeNetman: IP-Adresse wurde ermittelt " + hashMap.get("ipaddressNPCLivestudio"));

                                } else {
                                    hashMap = null;
                                }
                                c.close();

                            } catch (SocketTimeoutException e) {
                                Log.e("LiveStudioAppLogs", "UDPCommunication executeNetman: " + e.toString());
                                // A timeout stores the "socket timeout" marker instead of null.
                                // networkResponses is then non-null, but the address check below
                                // still counts the attempt as failed and retries.
                                hashMap = new HashMap<>();
                                hashMap.put("ipaddressNPCLivestudio", "socket timeout");
                                c.close();
                            } catch (IOException e) {
                                // Any other I/O failure leaves a null map. The socket may not
                                // exist yet if the failure came before it was created, hence the
                                // null check.
                                hashMap = null;
                                if (c != null) {
                                    c.close();
                                }
                                e.printStackTrace();
                                LogUtil.logError(e, new StringBuilder("UDPCommunication executeNetman: "), "LiveStudioAppLogs");
                            }
                            // The static field is overwritten on every attempt, so after the loop
                            // it holds only the last attempt's result.
                            ConnectionActivity.networkResponses = hashMap;
                            Log.i("LiveStudioAppLogs", "UDP-NPCLivestudio sent");
                            // npcIpAddress is assigned only when a map exists; with a null map it
                            // keeps whatever value it held before.
                            if (ConnectionActivity.networkResponses != null) {
                                activity.npcIpAddress = (String) ConnectionActivity.networkResponses.get("ipaddressNPCLivestudio");
                            }
                            if (activity.npcIpAddress != null && !activity.npcIpAddress.equals("socket timeout")) {
                                break;
                            }

                        }
                        // Success needs a real address and a non-null map, and then
                        // NPCLivestudioService is started with a login request for that address.
                        // Otherwise action 2 is posted to mainHandler to report the failure.
                        // Either way the Netman discovery below runs next.
                        if (activity.npcIpAddress != null && !activity.npcIpAddress.equals("socket timeout") && ConnectionActivity.networkResponses != null) {
                            Log.i("LiveStudioAppLogs", "ConnectionActivity NPCLivestudio ip-Adresse wurde ermittelt: " + activity.npcIpAddress);
                            Intent npcIntent = new Intent(activity, NPCLivestudioService.class);
                            npcIntent.putExtra("currentoperation", "login");
                            npcIntent.putExtra("currentActivity", "ConnectionActivity");
                            npcIntent.putExtra("ipAdress", activity.npcIpAddress);
                            activity.startService(npcIntent);
                        } else {
                            ConnectionTask npcConnectionFailed = new ConnectionTask(activity, 2);
                            ConnectionActivity.mainHandler.post(npcConnectionFailed);
                        }
                    }

////////// Netman //////////////////////////////////////
                    for (int i = 0; i < 3; i++) {
                        // Same three-attempt discovery as above, but on port 23232, with the AWN
                        // request text, and it looks for "AWN-Netman" in the reply.
                        HashMap<String, String> hashMap;
                        WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        String[] conArray = {"23232", "AWN-REQUEST from App"};
                        DatagramSocket c = null;
                        byte[] message;
                        try {
                            NetworkUtils.bindToWifiNetwork(cm);

                            int PORT_NUMBER = Integer.parseInt(conArray[0]);
                            //Open a random port to send the package
                            c = new DatagramSocket(null);
                            c.setBroadcast(true);
                            c.setSoTimeout(6000);
                            Charset charset = Charset.forName("US-ASCII");
                            message = conArray[1].getBytes(charset);
                            DatagramPacket packet = new DatagramPacket(message, message.length,
                                    NetworkUtils.findBroadcastAddress(wm, cm), PORT_NUMBER);
                            c.send(packet);
                            Log.i("LiveStudioAppLogs", "UDPCommunication executeNetman: UDP-Anfrage wurde verschickt");
                            boolean found = false;
                            String message1 = null;
                            // wait for a response to get the IP and write a map with WifiDevices

                            DatagramPacket receivePacket = null;

                            for (int j = 0; j < 2; j++) {
                                byte[] recvBuf = new byte[256];
                                receivePacket = new DatagramPacket(recvBuf, recvBuf.length);
                                c.receive(receivePacket);

                                // Unlike the first loop, only getLength() bytes are decoded, so
                                // message1 holds exactly the received text and can be passed on
                                // unchanged.
                                message1 = new String(receivePacket.getData(), 0, receivePacket.getLength());
                                if (message1.toLowerCase().contains("AWN-Netman".toLowerCase())) {
                                    found = true;
                                    break;
                                } else {
                                    Log.i("LiveStudioAppLogs", "UDPCommunication executeNetman: IP-Adresse wurde nicht ermittelt.");
                                }

                            }
                            if (found) {
                                String ipaddressNetman = receivePacket.getAddress().toString().replace("/", "");
                                // Runs with the found address before the result map is built, so
                                // the map is only created after this call returns.
                                NetworkUtils.checkVersion(ipaddressNetman);
                                hashMap = new HashMap<>();
                                hashMap.put("ipaddressNetman", ipaddressNetman);
                                // The raw reply, without the buffer padding after it, is kept
                                // and passed to NetmanService as "responseNetman".
                                hashMap.put("responseNetman", message1);
                                Log.i("LiveStudioAppLogs", "UDPCommunication executeNetman: IP-Adresse wurde ermittelt " + hashMap.get("ipaddressNetman"));

                            } else {
                                hashMap = null;
                            }
                            c.close();

                        } catch (SocketTimeoutException e) {
                            Log.e("LiveStudioAppLogs", "UDPCommunication executeNetman: " + e.toString());
                            hashMap = new HashMap<>();
                            hashMap.put("ipaddressNetman", "socket timeout");
                            c.close();
                        } catch (IOException e) {
                            hashMap = null;
                            if (c != null) {
                                c.close();
                            }
                            e.printStackTrace();
                            LogUtil.logError(e, new StringBuilder("UDPCommunication executeNetman: "), "LiveStudioAppLogs");
                        }
                        // Overwritten on every attempt; after a timeout it holds only the marker
                        // entry and no responseNetman key.
                        ConnectionActivity.netmanInfo = hashMap;
                        if (hashMap != null) {
                            // With a null map, netmanIpAddress keeps its previous value, which the
                            // check below then tests.
                            activity.netmanIpAddress = hashMap.get("ipaddressNetman");
                        }
                        if (activity.netmanIpAddress != null && !activity.netmanIpAddress.equals("socket timeout")) {
                            break;
                        }
                    }

                    // Succeeds only with a real address and a non-null netmanInfo. NetmanService
                    // is then started for a netman login with the address and, when present, the
                    // raw reply.
                    if (activity.netmanIpAddress != null && !activity.netmanIpAddress.equals("socket timeout") && ConnectionActivity.netmanInfo != null) {
                        Log.i("LiveStudioAppLogs", "ConnectionActivity Netman ip-Adresse wurde ermittelt: " + activity.netmanIpAddress);
                        Intent netmanIntent = new Intent(activity, NetmanService.class);
                        netmanIntent.putExtra("currentoperation", "netman login");
                        netmanIntent.putExtra("currentActivity", "ConnectionActivity");
                        netmanIntent.putExtra("ipAdress", activity.netmanIpAddress);
                        if (ConnectionActivity.netmanInfo.containsKey("responseNetman")) {
                            netmanIntent.putExtra("responseNetman", (String) ConnectionActivity.netmanInfo.get("responseNetman"));
                        }
                        activity.startService(netmanIntent);
                    } else {
                        // When no Netman address was found, npcConnectTask is posted to uiHandler
                        // instead of starting a service.
                        activity.uiHandler.post(activity.npcConnectTask);
                    }
                    // updateTask is posted on success and on failure alike.
                    activity.secondaryHandler.post(activity.updateTask);
                    // Sets the interrupt flag checked at the top of this branch, so later runs of
                    // action 1 against the same connectThread do nothing.
                    activity.connectThread.interrupt();
                }
                break;

            case 2:
                // Posted by action 1 when LIVESTUDIO discovery fails. It shows a long toast, adds
                // the same text as a new line to connectionInfoText, then calls checkActivation on
                // the activity.
                Toast.makeText(activity, activity.getString(R.string.npclivestudio_connection_failed), Toast.LENGTH_LONG).show();

                if (activity.connectionInfoText != null) {
                    activity.connectionInfoText.setText(activity.connectionInfoText.getText() + "\n" + activity.getString(R.string.npclivestudio_connection_failed));
                } else activity.connectionInfoText.setText(activity.getString(R.string.npclivestudio_connection_failed));

                activity.checkActivation();
                break;

            case 3:
                // Dismisses the dialog and re-enables the connect button without touching the
                // title or reconnectPending, unlike action 0.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                    activity.connectImageView.setEnabled(true);
                }
                break;

            default:
                Log.d("Bugfix", "Jumps in here2");

                // A new name list, filled from deviceList, and a new adapter are created each time
                // this runs. noDevices is set when deviceList is null or empty.
                activity.deviceNames = new ArrayList<>();
                // The adapter is backed by deviceNames, so names added to that list below show up
                // in it.
                activity.deviceAdapter = new ArrayAdapter<>(activity, R.layout.contact_spinner_row_item_selected, activity.deviceNames);

                if (activity.deviceList != null) {
                    // An empty list sets noDevices and leaves the spinner's adapter as it was. A
                    // non-empty list copies all names and installs a HintSpinnerAdapter wrapping
                    // deviceAdapter.
                    if (activity.deviceList.size() == 0) {
                        activity.noDevices = true;
                    } else {
                        activity.deviceNames.addAll(activity.deviceList);
                        activity.deviceSpinner.setAdapter(new HintSpinnerAdapter(activity.deviceAdapter, activity));
                    }
                } else activity.noDevices = true;

                // Device name saved under "connectedbrakedevice" in NPCAppPrefs, or null when none
                // is stored.
                String connectedDevice = activity.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE).getString("connectedbrakedevice", null);
                if (activity.deviceList != null) {
                    if (activity.deviceList.contains(connectedDevice)) {
                        Log.d("SpinnerPositionTest", String.format("Spinner at position: %d", activity.deviceSpinner.getSelectedItemPosition()));
                        int positionDevice = activity.deviceAdapter.getPosition(connectedDevice);
                        // getPosition gives the index in deviceNames, and one is added before
                        // selecting: a saved device at index 2 selects spinner position 3.
                        activity.deviceSpinner.setSelection(positionDevice + 1);
                    }
                } else activity.noDevices = true;

                // Appends the failure text as a new line when connectionInfoText already has text,
                // otherwise replaces the empty text.
                if (!activity.connectionInfoText.getText().toString().isEmpty()) {
                    activity.connectionInfoText.setText(activity.connectionInfoText.getText() + "\n" + activity.getString(R.string.server_connection_failed));
                } else activity.connectionInfoText.setText(activity.getString(R.string.server_connection_failed));

                LayoutInflater inflater = activity.getLayoutInflater();
                // The toast layout is inflated with toast_layout_root_10 as its root, and its text
                // view is then given the server failure message.
                View layout = inflater.inflate(R.layout.custom_toast_connection_to_netman_failed,
                        activity.findViewById(R.id.toast_layout_root_10));

                TextView toast_text = layout.findViewById(R.id.text);
                toast_text.setText(R.string.server_connection_failed);

                Toast toast_connection = new Toast(activity);
                toast_connection.setDuration(Toast.LENGTH_SHORT);
                toast_connection.setView(layout);
                Log.d("ToastTest", "This toast 2");
                //only show toast if there is no pending reconnect
                if (!activity.reconnectPending) toast_connection.show();
                // Cleared after the check, so a reconnectPending set by action 0 suppresses
                // exactly one failure toast.
                activity.reconnectPending = false;
                break;
        }
    }
}
