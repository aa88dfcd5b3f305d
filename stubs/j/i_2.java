// Compile-level stand-in for an AppCompat activity delegate, used only by a library branch of app.dispatch.DispatchTask (kind 1).
package j;

import android.app.Activity;

public class i_2 {
    public final Activity activity;

    public i_2(Activity activity) {
        this.activity = activity;
    }

    public void invalidateOptionsMenu() {
        activity.invalidateOptionsMenu();
    }
}
