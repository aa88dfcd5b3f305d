/*
 * Routes a view click to one of several behaviours chosen by the integer given at construction,
 * casting the stored object to the type that behaviour expects. Kinds 1 to 3 act on text-field
 * delegates (clearing text, forwarding an icon click, toggling password masking). Kind 4 opens the
 * options popup on the connection screen. Any value outside 0 to 4 asks for confirmation before a
 * settings reset. A kind that does not match the object's type fails with ClassCastException only
 * when the view is clicked, not at construction.
 */
package app.listeners;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.activation.InspectionRecord;
import app.activation.MenuClickListener;
import app.activation.SettingsClickListener;
import app.activation.SettingsResetListener;

import com.selrobex.ConnectionActivity;
import com.npc_app.R;

import textfield.ClearTextDelegate;
import textfield.IconClickDelegate;
import textfield.PasswordToggleDelegate;

/**
 * @class ActionClickListener
 * @brief The ActionClickListener for handling generic click events
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Target of the click; its runtime type must match what the branch selected by kind casts it
     * to.
     */
    public final Object inst;
    /**
     * Selects the branch in onClick; it is set once from the first constructor argument and is
     * final.
     */
    public final int kind;

    public ActionClickListener(final int maxClicks, final Object instance) {
        inst = instance;
        kind = maxClicks;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0: {
                final ClickAction pin = (ClickAction) inst;

                pin.perform();

                throw null;
            }
            case 1: {
                final ClearTextDelegate delegate = (ClearTextDelegate) inst;

                // The text is only cleared when the delegate still holds its EditText. refresh
                // runs after clearing, so the delegate sees the empty text.
                final EditText editText = delegate.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    delegate.refresh();
                }
                break;
            }
            case 2: {
                final IconClickDelegate delegate = (IconClickDelegate) inst;

                delegate.onIconClick();
                break;
            }
            case 3: {
                final PasswordToggleDelegate snc = (PasswordToggleDelegate) inst;

                final TextView textView = snc.editText;
                if (textView != null) {
                    // The selection end is read before the transformation method is switched, so
                    // the cursor can be put back afterwards. A negative value means there is no
                    // selection, and the restore is then skipped.
                    final int selectionEnd = textView.getSelectionEnd();
                    // A field currently masked by PasswordTransformationMethod becomes plain; any
                    // other state, including having no method at all, becomes masked.
                    if (snc.editText != null && snc.editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        // show
                        snc.editText.setTransformationMethod(null);
                    } else {
                        // hide
                        snc.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // keep the cursor position
                    if (selectionEnd >= 0) {
                        snc.editText.setSelection(selectionEnd);
                    }
                    snc.refresh();
                }
                break;
            }
            case 4: {
                final ConnectionActivity connectionActivity = (ConnectionActivity) inst;
                InspectionRecord obj = ConnectionActivity.brakeMeasurements;
                // The popup is anchored to the activity's menu image. The menu must be inflated
                // into it before show, and item clicks go to a MenuClickListener bound to the same
                // activity.
                PopupMenu menu = new PopupMenu(connectionActivity,connectionActivity.menuImage);

                MenuInflater menuInflater=menu.getMenuInflater();
                final int menuId = R.menu.options_menu;
                menuInflater.inflate(menuId, menu.getMenu());

                MenuClickListener menuClickListener = new MenuClickListener(connectionActivity);
                menu.setOnMenuItemClickListener(menuClickListener);

                menu.show();
                break;
            }
            default: {
                // Any kind other than 0 to 4 lands here. The dialog is built on the settings
                // screen held by the listener. Both buttons use SettingsResetListener with the
                // same settings object, told apart by 0 for confirm and 1 for cancel.
                final SettingsClickListener settings = (SettingsClickListener) inst;
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(settings.settings);
                alertDialog.setTitle("");
                alertDialog.setMessage(R.string.settings_alert_dialog_delete_Message);
                alertDialog.setPositiveButton(R.string.yes,
                        new SettingsResetListener(settings, 0));
                alertDialog.setNegativeButton(R.string.cancel,
                        new SettingsResetListener(settings, 1));
                alertDialog.show();
                break;
            }
        }
    }
}
