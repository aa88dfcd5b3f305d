// Compile-level stand-in for AppCompat's AppCompatDelegateImpl: only its AutoNightModeManager, used only by a library branch of receiver.ActivityBroadcastReceiver (kind 0).
package androidx.appcompat.app;

public class AppCompatDelegateImpl {
    /** Re-applies the night mode when its broadcast (time or power-save change) arrives. */
    public abstract static class AutoNightModeManager {
        public abstract void onChange();
    }
}
