/*
 * Click handler for an AlertDialog over the settings activity, branching on mode. Mode 0 triggers
 * the save button, shows a saving progress dialog and later hands that dialog to an ActionRunner;
 * any other mode finishes the activity.
 */
package app.activation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

import app.dispatch.ActionRunner;
import com.selrobex.SettingsActivity;
import com.npc_app.R;

public final class SaveConfirmListener implements View.OnClickListener
{
    public SaveConfirmListener(SettingsActivity activity, AlertDialog dialog, int mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        SettingsActivity activity2 = this.activity;
        Dialog dialog = this.dialog;

        switch (this.mode) {
            case 0:
                // save, then show a progress dialog for a while
                activity2.spareFlag = Boolean.TRUE;
                activity2.saveButton.performClick();
                
                ProgressDialog progDialog = new ProgressDialog(activity2);
                Handler handler = new Handler();

                // Set the text to be displayed on the progress dialog
                progDialog.setMessage(activity2.getResources().getString(R.string.progress_dialog_saving));
                progDialog.show();
            
                // Handler() binds to the looper of the thread running onClick, so the ActionRunner
                // runs there 1000 ms later while the progress dialog stays visible.
                handler.postDelayed( new ActionRunner(activity2, progDialog, 11, false), 1000L );
                    
                dialog.dismiss();
                break;
                
            default: // close without saving
                
                dialog.dismiss();
                // -1 is Activity.RESULT_OK.
                activity2.setResult(-1);
                activity2.finish();
                break;
        }
    }

    public final SettingsActivity activity;
    public final AlertDialog dialog;
    public final int mode;
}
