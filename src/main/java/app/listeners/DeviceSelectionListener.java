package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.selrobex.ConnectionActivity;

/**
 * Remembers the brake tester chosen in the connection screen's spinner under
 * "connectedbrakedevice", the name the NetmanService streams from. The hint row of the
 * HintSpinnerAdapter (position 0 with several devices) has no item and cannot be chosen: the screen
 * selects it when it empties the list before a new search, and the stored choice is kept for the
 * list that the search brings (which reselects it).
 */
public final class DeviceSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ConnectionActivity activity;

    public DeviceSelectionListener(ConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getItemAtPosition(position) != null) {
            activity.getSharedPreferences("NPCAppPrefs", 0).edit()
                    .putString("connectedbrakedevice", (String) parent.getItemAtPosition(position)).commit();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
