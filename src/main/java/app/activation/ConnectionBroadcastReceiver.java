/*
 * Reacts to app broadcasts for a ConnectionActivity by updating its toolbar, status text and
 * device spinner. With type 0 it handles two actions. A connection-state broadcast, on success,
 * asks NetmanService to load devices. A device-list broadcast carries fixed-width text that is
 * sliced into device names for the spinner. Any other type handles only the live-studio connect
 * broadcast. All results go straight into public fields of the activity, which the click listener
 * later reads, and checkActivation runs after each connection outcome.
 */
package app.activation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.selrobex.ConnectionActivity;
import com.selrobex.NetmanService;
import com.npc_app.R;

import java.util.ArrayList;
import java.util.Collections;

public final class ConnectionBroadcastReceiver extends BroadcastReceiver {
    /**
     * Chooses the branch in onReceive: 0 handles the connection-state and device-list actions, and
     * every other value handles only the live-studio connect action.
     */
    public final int type;
    /**
     * Activity whose views and public fields each received broadcast reads and rewrites.
     */
    public final ConnectionActivity activity;

    public ConnectionBroadcastReceiver(ConnectionActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (type) {
            case 0: {
                Log.d("Broadcast", "Received");
                // The action string picks the handler; an action matched by neither test only
                // produces a debug log.
                if(intent.getAction().equals("npcapp.connectionstate")) {
                    // The raw Data extra goes to the title first; the connected branch then
                    // replaces it with the localized text, and the failed branch with the failure
                    // text.
                    activity.toolbarTitle.setText(intent.getStringExtra("Data"));
                    // currentOperation keeps the raw state string; only the exact value
                    // "connected" counts as success, and any other word takes the failure path.
                    activity.currentOperation = intent.getStringExtra("Data");

                    Log.d("Bug", "Debugger was here 1");
                    if(activity.currentOperation.equals("connected")) {
                        activity.toolbarTitle.setText(activity.getString(R.string.connected));
                        // Appends rather than replaces, so the status text grows line by line; the
                        // address and response shown come from the static netmanInfo map.
                        activity.connectionInfoText.setText(activity.connectionInfoText.getText() + "\n" + activity.getString(R.string.connected_with_netman) + " " + ConnectionActivity.netmanInfo.get("ipaddressNetman") + "\n" + ConnectionActivity.netmanInfo.get("responseNetman"));
                        // The service intent names the operation "load devices", the calling
                        // screen and the stored Netman address.
                        Intent serviceIntent = new Intent(activity, NetmanService.class);
                        serviceIntent.putExtra("currentoperation", "load devices");
                        serviceIntent.putExtra("currentActivity", "ConnectionActivity");
                        serviceIntent.putExtra("ipAdress", activity.netmanIpAddress);
                        activity.startService(serviceIntent);
                        activity.checkActivation();
                        Log.d("Bug", "Debugger was here 2");
                    }else {
                        if(activity.connectionInfoText != null) {
                            activity.connectionInfoText.setText(activity.connectionInfoText.getText() + "\n" + activity.getString(R.string.server_connection_failed));
                        }else activity.connectionInfoText.setText(activity.getString(R.string.server_connection_failed));
                        activity.checkActivation();

                        // Custom toast inflated from its own layout, with its text view set to the
                        // failure message.
                        View toastlayout = activity.getLayoutInflater().inflate(R.layout.custom_toast_connection_to_netman_failed, activity.findViewById(R.id.toast_layout_root_10));
                        TextView text = toastlayout.findViewById(R.id.text);
                        text.setText(R.string.server_connection_failed);
                        Toast new_useful_toast = new Toast(activity);
                        new_useful_toast.setDuration(Toast.LENGTH_SHORT);
                        new_useful_toast.setView(toastlayout);
                        new_useful_toast.show();
                        activity.toolbarTitle.setText(R.string.server_connection_failed);
                        Log.d("ToastTest", "This toast 6");
                    }
                } else if(intent.getAction().equals("npcapp.devicelist")) {
                    Log.d("Bug", "Debugger was here 3");
                    Log.i("LiveStudioAppLogs", "ConnectionActivity die Liste aller Bremsenpruefstaende wurde ermittelt");
                    String data = intent.getStringExtra("Data");
                    // The value "not available" means there is no device data; any other string is
                    // parsed as fixed-width records.
                    if(!data.equals("not available")) {
                        // Removes an earlier no-brake-tester notice from the status text before
                        // the new list is shown.
                        activity.connectionInfoText.setText(activity.connectionInfoText.getText().toString().replace(activity.getString(R.string.no_brake_tester_connected), ""));

                        Log.d("NETMAN_RAW", "Length = " + data.length());
                        Log.d("NETMAN_RAW", "Data = [" + data + "]");

                        int deviceLength;
                        int deviceCount;

                        // records are either 181 or 180 characters long
                        if(data.length() % 181 == 0)
                            deviceLength = 181;
                        else if(data.length() % 180 == 0)
                            deviceLength = 180;
                        else {
                            // Returning here leaves the activity's earlier device list, adapter
                            // and spinner untouched.
                            Log.e("NETMAN_RAW", "Unknown device format. Length="+data.length());
                            return;
                        }
                        // Example: 362 characters give 362 % 181 == 0, so deviceLength is 181 and
                        // deviceCount is 2. 540 characters fail the 181 test and give a width of
                        // 180 and 3 records. A length divisible by both, such as 32580, is read as
                        // 181-wide records. An empty string yields zero devices and an empty list.
                        deviceCount = data.length() / deviceLength;

                        Log.d("NETMAN_RAW", "DeviceLength = " + deviceLength);
                        Log.d("NETMAN_RAW", "DeviceCount = " + deviceCount);

                        activity.deviceList = new ArrayList<>();

                        for (int i = 0; i < deviceCount; i++) {

                            // Record i starts at i * deviceLength; the fields are read at the same
                            // offsets whichever width was chosen.
                            int offset = i * deviceLength;

                            // Characters 0–9 hold the id, 11–20 the name and 37 the priority; the
                            // slices are not trimmed, so any padding stays part of the name.
                            String DID  = data.substring(offset + 0, offset + 10);
                            String Name = data.substring(offset + 11, offset + 21);
                            String priority = data.substring(offset + 37, offset + 38);

                            Log.d("NETMAN_RAW", "Device " + i + " DID=[" + DID + "] Name=[" + Name + "] Priority=[" + priority + "]");

                            // A device is listed only when its id is "livestream" in any case and
                            // its priority character is "9". Its name must also be neither
                            // "Netman.Net" nor the stored "app-id" value; a missing app-id simply
                            // never matches.
                            if (DID.equalsIgnoreCase("livestream")) {
                                if(priority.equals("9")) {
                                    SharedPreferences sharedPreferences = activity.getSharedPreferences("NPCAppPrefs", 0);
                                    String targetDeviceName = sharedPreferences.getString("app-id", null);

                                    if(!(Name.equals("Netman.Net") || Name.equals(targetDeviceName)))
                                        activity.deviceList.add(Name);
                                }
                            }
                        }

                        // deviceNames is a copy of the sorted list and backs the adapter, so
                        // adapter position k holds deviceList entry k.
                        activity.deviceNames = new ArrayList<>();
                        Log.d("Bugfix", "Jumps in here");
                        Collections.sort(activity.deviceList);
                        activity.deviceNames.addAll(activity.deviceList);
                        activity.deviceAdapter = new ArrayAdapter<>(activity, R.layout.contact_spinner_row_item_selected, activity.deviceNames);
                        activity.deviceAdapter.setDropDownViewResource(R.layout.contact_spinner_row_nothing_selected);
                        activity.deviceAdapter.notifyDataSetChanged();
                        // Setup depends on the count. No devices sets noDevices and shows a toast
                        // only once deviceListLoaded is true, which the click listener sets. One
                        // device uses the adapter directly. Two or more enable the four feature
                        // layouts and wrap the adapter in HintSpinnerAdapter.
                        if(activity.deviceSpinner != null) {
                            if (activity.deviceList != null) {
                                if (activity.deviceList.size() == 0) {
                                    activity.noDevices = true;
                                    if (activity.deviceListLoaded) {
                                        View toastlayout = activity.getLayoutInflater().inflate(R.layout.custom_toast_no_brake_tester, activity.findViewById(R.id.toast_layout_root_3));
                                        Toast new_useful_toast = new Toast(activity);
                                        new_useful_toast.setDuration(Toast.LENGTH_SHORT);
                                        new_useful_toast.setView(toastlayout);
                                        new_useful_toast.show();

                                    }
                                } else if (activity.deviceList.size() == 1) {
                                    activity.deviceSpinner.setAdapter(activity.deviceAdapter);
                                } else {
                                    activity.brakeMeasurementLayout.setEnabled(true);
                                    activity.brakeForceLayout.setEnabled(true);
                                    activity.reportsLayout.setEnabled(true);
                                    activity.livestreamLayout.setEnabled(true);
                                    activity.deviceSpinner.setAdapter(new HintSpinnerAdapter(activity.deviceAdapter, activity));
                                }
                            } else activity.noDevices = true;
                        }else activity.noDevices = true;

                        // Restores the previously chosen device from the "connectedbrakedevice"
                        // preference; a missing name is not in the list, so nothing is selected.
                        SharedPreferences sharedPreferences = activity.getSharedPreferences("NPCAppPrefs", 0);
                        String targetDeviceName = sharedPreferences.getString("connectedbrakedevice", null);

                        if(activity.deviceList.contains(targetDeviceName)) {
                            // Example: list [A, B, C] with stored B gives adapter position 1 and
                            // spinner selection 2 because of the hint row; a single stored device
                            // A stays at selection 0.
                            int spinnerPosition = activity.deviceAdapter.getPosition(targetDeviceName);
                            // with several devices the spinner shows a hint entry first
                            if(activity.deviceList.size() == 1)
                                activity.deviceSpinner.setSelection(spinnerPosition);
                            else
                                activity.deviceSpinner.setSelection(spinnerPosition + 1);
                        }
                    }else {
                        // Without device data the notice is appended and checkActivation still
                        // runs.
                        activity.connectionInfoText.setText(activity.connectionInfoText.getText() + "\n" + activity.getString(R.string.no_brake_tester_connected));
                        activity.checkActivation();
                    }
                }else Log.d("Test", "Can this maybe fix");
                return;
            }
            default: {
                // Receivers of any other type ignore every action except the live-studio connect
                // one.
                if(intent.getAction().equals("npcapp.npclivestudioconnect")) {
                    activity.currentOperation = intent.getStringExtra("Data");
                    if(activity.currentOperation.equals("connected")) {
                        // Only the success branch sets the static netmanReachable flag; the
                        // failure branch leaves it as it was.
                        ConnectionActivity.netmanReachable = true;
                        if(activity.connectionInfoText != null) {
                            activity.connectionInfoText.setText(activity.connectionInfoText.getText() + "\n" + activity.getString(R.string.connected_with_npclivestudio));
                        }else activity.connectionInfoText.setText(activity.getString(R.string.connected_with_npclivestudio));
                        activity.checkActivation();
                    } else {
                        Log.d("Bugfix", "Jumps in here 3");
                        // On failure the title, the status text and a long toast all report the
                        // problem before checkActivation runs.
                        activity.toolbarTitle.setText(activity.getString(R.string.no_connection_to_netman));
                        if(activity.connectionInfoText != null) {
                            activity.connectionInfoText.setText(activity.connectionInfoText.getText() + "\n" + activity.getString(R.string.npclivestudio_connection_failed));
                        }else activity.connectionInfoText.setText(activity.getString(R.string.npclivestudio_connection_failed));
                        Toast.makeText(activity, activity.getString(R.string.npclivestudio_connection_failed), Toast.LENGTH_LONG).show();
                        activity.checkActivation();
                    }

                }
            }
        }
    }
}
