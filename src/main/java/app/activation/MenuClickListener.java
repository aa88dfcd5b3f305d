/*
 * Routes popup-menu choices back to the owning connection screen. One item shows a network info
 * dialog, two launch the settings or activation screens for a result under the same request code,
 * and one starts a check. Only the first three items report the click as consumed.
 */
package app.activation;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.selrobex.ActivationActivity;
import com.selrobex.ConnectionActivity;
import com.selrobex.SettingsActivity;
import com.npc_app.R;

public final class MenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ConnectionActivity activity;

    public MenuClickListener(ConnectionActivity connectionActivity) {
        this.activity = connectionActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        InspectionRecord record = ConnectionActivity.brakeMeasurements;
        switch (menuItem.getItemId()) {
            case R.id.item1: {
                this.activity.showNetworkInfoDialog();
                return true;
            }
            case R.id.item2: {
                this.activity.startActivityForResult(new Intent(this.activity, SettingsActivity.class), 11);
                return true;
            }
            case R.id.item3: {
                this.activity.startActivityForResult(new Intent(this.activity, ActivationActivity.class), 11);
                return true;
            }
            case R.id.item4: {
                this.activity.startCheckOrShowError();
                // Returning false leaves the click unconsumed even though startCheckOrShowError
                // has already run.
                return false;
            }
            default:
                return false;
        }
    }
}
