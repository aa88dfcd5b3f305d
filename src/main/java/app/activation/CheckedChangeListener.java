/*
 * Mirrors a checkbox into MainActivity. Checking it sets dataProtectionAccepted and shows a green
 * main button labelled OK, and unchecking it clears the flag and shows a gray button with the
 * close label.
 */
package app.activation;

import android.widget.CompoundButton;

import com.selrobex.MainActivity;
import com.npc_app.R;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public CheckedChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The flag and the button are set together on every change, so the button always matches
        // the last state delivered here.
        MainActivity ma = activity;
        if (b) {
            ma.dataProtectionAccepted = true;
            ma.mainButton.setBackground(ma.getDrawable(R.drawable.btn_rn_green));
            ma.mainButton.setText(ma.getString(R.string.button_ok));
        } else {
            ma.dataProtectionAccepted = false;
            ma.mainButton.setBackground(ma.getDrawable(R.drawable.btn_rn_gray));
            ma.mainButton.setText(ma.getString(R.string.button_close));
        }
    }
}
