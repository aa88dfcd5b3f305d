package app.timer;

import app.activation.DelayedPostTask;
import app.activation.SettingsClickListener;

import com.npc_app.R;
import com.selrobex.BrakeForceDisplayActivity;
import com.selrobex.SettingsActivity;

import receiver.ActivityBroadcastReceiver;

/**
 * Runs a DelayedPostTask's work on the handler's thread. Kind 14: the brake force screen's
 * max-value hold ends, the peaks are cleared and live values show again. Any other kind (15):
 * the settings screen's save button, disabled while saving, is enabled again.
 */
public final class TimerCallback implements Runnable {
    public final int kind;
    public final DelayedPostTask task;

    public TimerCallback(int kind, DelayedPostTask task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        if (kind == 14) {
            BrakeForceDisplayActivity activity = (BrakeForceDisplayActivity) ((ActivityBroadcastReceiver) task.target).target;
            activity.peakHeld = false;
            activity.peakLeftValue = -1;
            activity.peakRightValue = -1;
        } else {
            SettingsActivity settings = ((SettingsClickListener) task.target).settings;
            settings.saveButton.setBackground(settings.getDrawable(R.drawable.btn_rn_green));
            settings.saveButton.setEnabled(true);
        }
    }
}
