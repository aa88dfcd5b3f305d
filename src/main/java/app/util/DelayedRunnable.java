package app.util;

import android.app.Activity;

import app.activation.SettingsClickListener;

// Kind 16: after saving on leave, the settings screen closes with RESULT_OK
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final SettingsClickListener target;

    public DelayedRunnable(int kind, SettingsClickListener target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        target.settings.setResult(Activity.RESULT_OK);
        target.settings.finish();
    }
}
