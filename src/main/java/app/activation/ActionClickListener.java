/*
 * Handles the positive button of two confirmation dialogs: kind 0 completes a confirmed reset by
 * clicking the activation screen's reset button, and any other kind asks the web screen's context
 * for the storage write permission.
 */
package app.activation;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.selrobex.ActivationActivity;
import com.selrobex.WebActivity;

// Kind 0: the confirmed reset clicks the activity's reset button;
// otherwise asks for the storage write permission
public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface ignored, int which) {
        switch (kind) {
        case 0: {
            // For kind 0 the target is the menu listener that built the dialog, and that
            // listener's own target is the activation screen.
            MenuItemClickListener menuClick = (MenuItemClickListener) target;
            ((ActivationActivity) menuClick.target).resetButton.performClick();
            return;
        }
        default: {
            WebActivity activity = (WebActivity) target;
            ActivityCompat.requestPermissions((Activity) activity.context, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 22);
            return;
        }
        }
    }
}
