/*
 * Handles popup menu choices on two screens. With kind 0 the target is the activation screen, and
 * only the reset item is handled: it opens a confirmation dialog whose positive button clicks the
 * reset button through ActionClickListener. Any other kind treats the target as the connection
 * screen. It dispatches four items to a dialog, two child screens and the check start.
 */
package app.activation;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.selrobex.ActivationActivity;
import com.selrobex.ConnectionActivity;
import com.selrobex.SettingsActivity;
import com.npc_app.R;

import androidx.appcompat.app.AppCompatActivity;

public final class MenuItemClickListener 
        implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final AppCompatActivity target;
    
    public MenuItemClickListener(AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem)  {
        switch (kind) {
        case 0: {
            // Returning false for any other item leaves it to other menu handling.
            if (menuItem.getItemId() != R.id.resetItem) {
                return false;
            }
            ActivationActivity activity = (ActivationActivity) target;
            // Ask for confirmation before resetting
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.reset_warning_title);
            builder.setMessage(R.string.reset_warning_message);
            // Passing this listener lets ActionClickListener reach the activation screen through
            // its target field.
            builder.setPositiveButton(R.string.activation_button_reset, new ActionClickListener(0, this));
            builder.setNegativeButton(R.string.cancel, new DismissClickListener(0));
            builder.show();
            return true;
        }
        default:
                ConnectionActivity activity = (ConnectionActivity) target;
                boolean isListenerDefault = true;
                switch (menuItem.getItemId()) {
                case R.id.item1:
                    activity.showNetworkInfoDialog();
                    break;
                case R.id.item2:
                    Intent intent = new Intent(activity, SettingsActivity.class);
                    // Both child screens are started with request code 11, so their results reach
                    // the connection screen under the same code.
                    activity.startActivityForResult(intent, 11);
                    break;
                case R.id.item3:
                    intent = new Intent(activity, ActivationActivity.class);
                    activity.startActivityForResult(intent, 11);
                    break;
                case R.id.item4:
                    InspectionRecord brakeData = ConnectionActivity.brakeMeasurements;
                    activity.startCheckOrShowError();
                    break;
                default:
                    isListenerDefault = false;
                }
                // True for the four known items, false otherwise.
                return isListenerDefault;
        }
    }
}
