/*
 * Handles the two buttons of the activation screen. Kind 0 checks the inputs, stores the invoice
 * and device serial in the NPCAppPrefs preferences and disables the activate button. It then makes
 * sure the process uses a Wi-Fi or cellular network and starts an ActivationResultTask with the
 * request built by the activity. Any other kind removes the stored license and calls
 * checkActivation. Both paths read and write the same preferences file and fields of the activity.
 */
package app.activation;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import util.LogUtil;

import com.selrobex.ActivationActivity;
import com.npc_app.R;

import org.json.JSONObject;

// Click handlers of the activation screen; kind selects the button
public final class ActivationClickListener implements View.OnClickListener {
    public final int kind;
	public final ActivationActivity activity;

	public ActivationClickListener(ActivationActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

    @Override
    public final void onClick(View view) {
        switch (kind) {
        case 0: {
            // Saves the invoice and device serial, then sends the request
            // to the server
            SharedPreferences prefs = activity.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE);
            // Inputs are required only while no license is stored; once a license exists, the
            // request is sent even with empty fields. A null getText and an empty field both count
            // as missing.
            if (prefs.getString("license", null) == null && (activity.invoiceInput.getText() == null || LogUtil.isEmpty(activity.invoiceInput) || activity.productKeyInput.getText() == null || LogUtil.isEmpty(activity.productKeyInput))) {
                LayoutInflater inflater = activity.getLayoutInflater();
                View layout = inflater.inflate(R.layout.custom_toast_deactivation_fail, (ViewGroup) activity.findViewById(R.id.toast_layout_root_9));
                // Access attributes of the custom toast layout
                TextView text = (TextView) layout.findViewById(R.id.text);
                text.setText(R.string.activation_invoce_or_product_key_empty);
                Toast toast = new Toast(activity);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            } else {
                // Save input for future use
                SharedPreferences.Editor editor = prefs.edit();
                // Whitespace anywhere in the invoice is stripped, so "AB 12 3" is stored as
                // "AB123".
                editor.putString("invoice", activity.invoiceInput.getText().toString().replaceAll("\\s+", ""));
                editor.putString("device-serial", activity.readDeviceSerial());
                // commit writes synchronously, so the stored values are in place before
                // buildRequest runs below.
                editor.commit();
                // Disable the button to prevent it from spamming
                activity.activateButton.setBackground(activity.getDrawable(R.drawable.btn_rn_gray));
                // The button is disabled before the network check; the no-network path
                // re-enables it.
                activity.activateButton.setEnabled(false);
                NetworkInfo networkInfo = activity.connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {
                    Toast.makeText(activity, activity.getString(R.string.check_wifi_state), Toast.LENGTH_LONG).show();
                    activity.activateButton.setEnabled(true);
                } else {
                    // Unless the process is already bound to a Wi-Fi or
                    // cellular network, bind it to one
                    ConnectivityManager manager = activity.connectivityManager;
                    Network boundNetwork = manager.getBoundNetworkForProcess();
                    NetworkCapabilities capabilities;
                    boolean isNetworkWifiOrMobile = false;
                    // getBoundNetworkForProcess returns null when nothing is bound, which leaves
                    // the flag false and sends control to the search over all networks.
                    if (boundNetwork != null) {
                        manager.getLinkProperties(boundNetwork);
                        capabilities = manager.getNetworkCapabilities(boundNetwork);
                        // Accept only wifi and mobile
                        isNetworkWifiOrMobile = capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
                    }
                    if (!isNetworkWifiOrMobile) {
                        Network networks[] = manager.getAllNetworks();
                        if (networks != null) {
                            // Every matching network is bound in turn, so when several are found,
                            // the last Wi-Fi or cellular one in getAllNetworks order stays bound.
                            for (Network network : networks) {
                                manager.getLinkProperties(network);
                                capabilities = manager.getNetworkCapabilities(network);
                                // Accept only wifi and mobile
                                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                                    manager.bindProcessToNetwork(network);
                                }
                            }
                        }
                    }
                    // Only one instance of this text can exist at a time
                    if (activity.infoText.getText().toString().contains("\n" + activity.getString(R.string.activation_connection_error))) {
                        activity.infoText.setText(activity.infoText.getText().toString().replace(("\n" + activity.getString(R.string.activation_connection_error)), ""));
                    }
                    activity.infoText.append(("\n" + activity.getString(R.string.activation_connecting)));
                    JSONObject inputJSON = activity.buildRequest();
                    // On this path the activate button is still disabled when onClick returns.
                    new ActivationResultTask(activity, inputJSON).execute();
                }
            }
            return;
        }
        default: {
            // Clears the stored license and refreshes the screen
            SharedPreferences.Editor editor = activity.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE).edit();
            // Storing null under a key removes it from SharedPreferences, so the next activation
            // click requires both inputs again.
            editor.putString("license", null);
            editor.commit();
            activity.productKeyInput.setText("");
            // checkActivation runs after the commit, so it sees the license already removed.
            activity.checkActivation();
        }
        }
    }
}
