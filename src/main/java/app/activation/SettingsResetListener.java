/*
 * Handles a button press in a reset dialog for SettingsActivity, reached through holder.settings.
 * With index 0 it empties the seven spare text fields; with any index it re-enables
 * workshopInfoButton.
 */
package app.activation;

import android.content.DialogInterface;

import com.selrobex.SettingsActivity;

public final class SettingsResetListener implements DialogInterface.OnClickListener {

    /**
     * Fixed when the listener is built; it selects the branch in onClick, whatever dialog button
     * was pressed.
     */
    public final int index;
    public final SettingsClickListener holder;

    public SettingsResetListener(SettingsClickListener holder, int index) {
        this.index = index;
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (index) {
            case 0:
                SettingsActivity settings = holder.settings;
                settings.spareEditText1.setText("");
                settings.spareEditText2.setText("");
                settings.spareEditText3.setText("");
                settings.spareEditText4.setText("");
                settings.spareEditText5.setText("");
                settings.spareEditText6.setText("");
                settings.spareEditText7.setText("");
                settings.workshopInfoButton.setEnabled(true);
                break;
            default: holder.settings.workshopInfoButton.setEnabled(true);
                break;
        }
    }
}
