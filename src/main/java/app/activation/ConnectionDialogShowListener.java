/*
 * Gives the positive button of a ConnectionActivity alert dialog the app's default link color.
 */
package app.activation;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selrobex.ConnectionActivity;
import com.npc_app.R;

public final class ConnectionDialogShowListener
implements DialogInterface.OnShowListener
{
    public final ConnectionActivity activity;
    public final AlertDialog dialog;

    public ConnectionDialogShowListener(ConnectionActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The dialog creates its buttons only when shown, so the color is set in onShow rather
        // than at construction.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.colorDefaultLink));
    }
}
