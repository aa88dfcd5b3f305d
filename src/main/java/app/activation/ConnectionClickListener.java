/*
 * Routes clicks on the connection screen, with the action number given at construction choosing
 * the branch. Actions 0, 1 and 2 open the brake measurement, brake force or livestream screen.
 * They do so only when a device list exists, is non-empty and has a real device selected; actions
 * 0 and 1 also require the app to be activated. The list, spinner and status text they check are
 * the fields ConnectionBroadcastReceiver fills from the device-list broadcast. The remaining
 * actions open reports, reload the connection state, close the screen or open the Netman web page.
 */
package app.activation;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.selrobex.BrakeForceDisplayActivity;
import com.selrobex.BrakeMeasurementActivity;
import com.selrobex.ConnectionActivity;
import com.selrobex.LivestreamActivity;
import com.selrobex.ReportsActivity;
import com.selrobex.WebActivity;
import com.npc_app.R;

public final class ConnectionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 measurement, 1 brake force, 2 livestream, 3 reports, 4
     * reload, 6 finish, and any other value the web page.
     */
    public final int action;
    /**
     * Screen whose public fields each click reads and writes.
     */
    public final ConnectionActivity activity;

    public ConnectionClickListener(ConnectionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (action) {
            case 0:
                // When the app is not activated, an info dialog is shown instead of a screen
                // change.
                if (activity.activated) {
                    activity.getSharedPreferences("NPCAppPrefs", 0).edit();

                    // A null device list is treated as a failed server connection, while an empty
                    // one gets the no-brake-tester toast.
                    if (activity.deviceList != null) {
                        if (activity.deviceList.size() == 0) {
                            View toastlayout = activity.getLayoutInflater().inflate(R.layout.custom_toast_no_brake_tester, activity.findViewById(R.id.toast_layout_root_3));
                            Toast new_useful_toast = new Toast(activity);
                            new_useful_toast.setDuration(Toast.LENGTH_SHORT);
                            new_useful_toast.setView(toastlayout);
                            new_useful_toast.show();
                        } else if ((activity.deviceSpinner.getSelectedItemPosition() == 0 && activity.deviceList.size() != 1) || activity.deviceSpinner == null || activity.deviceList == null) {
                            View toastlayout = activity.getLayoutInflater().inflate(R.layout.custom_toast_layout, activity.findViewById(R.id.toast_layout_root));
                            Toast new_useful_toast = new Toast(activity);
                            new_useful_toast.setDuration(Toast.LENGTH_SHORT);
                            new_useful_toast.setView(toastlayout);
                            new_useful_toast.show();

                            // The not-selected notice is appended at most once, guarded by a
                            // contains check on the same newline-prefixed text.
                            if (!activity.connectionInfoText.getText().toString().contains("\n" + activity.getString(R.string.no_brake_tester_selected)))
                                activity.connectionInfoText.setText(activity.connectionInfoText.getText() + "\n" + activity.getString(R.string.no_brake_tester_selected));
                        } else {
                            // After a valid choice any earlier not-selected notice is stripped
                            // before the next screen starts.
                            if (activity.connectionInfoText.getText().toString().contains("\n" + activity.getString(R.string.no_brake_tester_selected)))
                                activity.connectionInfoText.setText(activity.connectionInfoText.getText().toString().replace("\n" + activity.getString(R.string.no_brake_tester_selected), ""));
                            // Started with request code 11, the same code every screen in this
                            // listener uses.
                            activity.startActivityForResult(new Intent(activity, BrakeMeasurementActivity.class), 11);
                        }
                    } else {
                        View toastlayout = activity.getLayoutInflater().inflate(R.layout.custom_toast_connection_to_netman_failed, activity.findViewById(R.id.toast_layout_root_10));
                        TextView text = toastlayout.findViewById(R.id.text);
                        text.setText(R.string.server_connection_failed);
                        Toast new_useful_toast = new Toast(activity);
                        new_useful_toast.setDuration(Toast.LENGTH_SHORT);
                        new_useful_toast.setView(toastlayout);
                        new_useful_toast.show();
                        Log.d("ToastTest", "This toast 3");
                    }
                    Log.i("LiveStudioAppLogs", "ConnectionActivity neue Einstellungen wurden gespeichert");
                } else {
                    // The dismiss listener is built with 1 here and with 2 for the brake force
                    // action.
                    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(activity);
                    alert.setTitle("Info");
                    alert.setMessage(activity.getResources().getString(R.string.warning_app_deactivated));
                    alert.setPositiveButton("OK", new DismissClickListener(1));
                    alert.show();
                }
                return;
            case 1:
                // Same checks as action 0, plus a debug log of the spinner position, before the
                // brake force display opens.
                if (activity.activated) {
                    activity.getSharedPreferences("NPCAppPrefs", 0).edit();

                    if (activity.deviceList != null) {
                        if (activity.deviceList.size() == 0) {
                            View toastlayout = activity.getLayoutInflater().inflate(R.layout.custom_toast_no_brake_tester, activity.findViewById(R.id.toast_layout_root_3));
                            Toast new_useful_toast = new Toast(activity);
                            new_useful_toast.setDuration(Toast.LENGTH_SHORT);
                            new_useful_toast.setView(toastlayout);
                            new_useful_toast.show();
                        } else if ((activity.deviceSpinner.getSelectedItemPosition() == 0 && activity.deviceList.size() != 1) || activity.deviceSpinner == null || (activity.deviceList == null)) {
                            Log.d("Test", String.format("SpinnerPosition: %d", activity.deviceSpinner.getSelectedItemPosition()));
                            View toastlayout = activity.getLayoutInflater().inflate(R.layout.custom_toast_layout, activity.findViewById(R.id.toast_layout_root));
                            Toast new_useful_toast = new Toast(activity);
                            new_useful_toast.setDuration(Toast.LENGTH_SHORT);
                            new_useful_toast.setView(toastlayout);
                            new_useful_toast.show();

                            if (!activity.connectionInfoText.getText().toString().contains("\n" + activity.getString(R.string.no_brake_tester_selected)))
                                activity.connectionInfoText.setText(activity.connectionInfoText.getText() + "\n" + activity.getString(R.string.no_brake_tester_selected));
                        } else {
                            if (activity.connectionInfoText.getText().toString().contains("\n" + activity.getString(R.string.no_brake_tester_selected)))
                                activity.connectionInfoText.setText(activity.connectionInfoText.getText().toString().replace("\n" + activity.getString(R.string.no_brake_tester_selected), ""));
                            Log.d("Test", String.format("SpinnerPosition: %d", activity.deviceSpinner.getSelectedItemPosition()));
                            activity.startActivityForResult(new Intent(activity, BrakeForceDisplayActivity.class), 11);
                        }
                    } else {
                        View toastlayout = activity.getLayoutInflater().inflate(R.layout.custom_toast_connection_to_netman_failed, activity.findViewById(R.id.toast_layout_root_10));
                        TextView text = toastlayout.findViewById(R.id.text);
                        text.setText(R.string.server_connection_failed);
                        Toast new_useful_toast = new Toast(activity);
                        new_useful_toast.setDuration(Toast.LENGTH_SHORT);
                        new_useful_toast.setView(toastlayout);
                        new_useful_toast.show();
                        Log.d("ToastTest", "This toast 4");
                    }
                    Log.i("LiveStudioAppLogs", "ConnectionActivity neue Einstellungen wurden gespeichert");
                } else {
                    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(activity);
                    alert.setTitle("Info");
                    alert.setMessage(R.string.warning_app_deactivated);
                    alert.setPositiveButton("OK", new DismissClickListener(2));
                    alert.show();
                }
                return;
            // Unlike actions 0 and 1, the livestream action skips the activated check and runs the
            // device checks even when the app is deactivated.
            case 2:
                activity.getSharedPreferences("NPCAppPrefs", 0).edit();

                if (activity.deviceList != null) {
                    if (activity.deviceList.size() == 0) {
                        View toastlayout = activity.getLayoutInflater().inflate(R.layout.custom_toast_no_brake_tester, activity.findViewById(R.id.toast_layout_root_3));
                        Toast new_useful_toast = new Toast(activity);
                        new_useful_toast.setDuration(Toast.LENGTH_SHORT);
                        new_useful_toast.setView(toastlayout);
                        new_useful_toast.show();
                    } else if ((activity.deviceSpinner.getSelectedItemPosition() == 0 && activity.deviceList.size() != 1) || activity.deviceSpinner == null || (activity.deviceList == null)) {
                        View toastlayout = activity.getLayoutInflater().inflate(R.layout.custom_toast_layout, activity.findViewById(R.id.toast_layout_root));
                        Toast new_useful_toast = new Toast(activity);
                        new_useful_toast.setDuration(Toast.LENGTH_SHORT);
                        new_useful_toast.setView(toastlayout);
                        new_useful_toast.show();

                        if (!activity.connectionInfoText.getText().toString().contains("\n" + activity.getString(R.string.no_brake_tester_selected)))
                            activity.connectionInfoText.setText(activity.connectionInfoText.getText() + "\n" + activity.getString(R.string.no_brake_tester_selected));
                    } else {
                        if (activity.connectionInfoText.getText().toString().contains("\n" + activity.getString(R.string.no_brake_tester_selected)))
                            activity.connectionInfoText.setText(activity.connectionInfoText.getText().toString().replace("\n" + activity.getString(R.string.no_brake_tester_selected), ""));
                        activity.startActivityForResult(new Intent(activity, LivestreamActivity.class), 11);
                    }
                } else {
                    View toastlayout = activity.getLayoutInflater().inflate(R.layout.custom_toast_connection_to_netman_failed, activity.findViewById(R.id.toast_layout_root_10));
                    TextView text = toastlayout.findViewById(R.id.text);
                    text.setText(R.string.server_connection_failed);
                    Toast new_useful_toast = new Toast(activity);
                    new_useful_toast.setDuration(Toast.LENGTH_SHORT);
                    new_useful_toast.setView(toastlayout);
                    new_useful_toast.show();
                    Log.d("ToastTest", "This toast 5");
                }

                Log.i("LiveStudioAppLogs", "ConnectionActivity neue Einstellungen wurden gespeichert");
                return;
            // Reports open without any activation or device check.
            case 3:
                activity.startActivityForResult(new Intent(activity, ReportsActivity.class), 11);
                return;
            case 4:
                // Setting deviceListLoaded lets the receiver show the no-brake-tester toast when a
                // reloaded list comes back empty; before this click an empty list stays silent.
                activity.deviceListLoaded = true;
                // On SDK 37 and later a missing local network permission is requested first, after
                // initialized is set, and the connection update does not run in that branch.
                // Otherwise updateConnectionState runs at once.
                if (Build.VERSION.SDK_INT >= 37 && ActivityCompat.checkSelfPermission(activity, "android.permission.ACCESS_LOCAL_NETWORK") != PackageManager.PERMISSION_GRANTED) {
                    activity.initialized = true;
                    activity.localNetworkPermissionLauncher.launch("android.permission.ACCESS_LOCAL_NETWORK");
                } else {
                    activity.updateConnectionState();
                }
                return;
            // There is no case 5, so action 5 reaches the default web page branch like any other
            // unlisted number.
            case 6:
                activity.finish();
                return;
            default:
                // The web page opens only with a non-null, non-empty Netman address; otherwise the
                // click does nothing.
                if (activity.netmanIpAddress != null && !activity.netmanIpAddress.equals("")) {
                    intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("NetmanAdress", activity.netmanIpAddress);
                    activity.startActivity(intent);
                }
        }
    }
}
