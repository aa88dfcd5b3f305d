// Compile-level stand-in for the AppCompat ActivityRecreator's lifecycle callbacks, used only by library branches of app.dispatch (DispatchTask 0, ActionRunner 0/1).
package app.dispatch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Every callback is empty here, unlike AppCompat's ActivityRecreator callbacks, which note when
 * the watched activity starts and when it is destroyed.
 */
public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    public Object owner;

    public ActivityCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override public void onActivityCreated(Activity a, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity a) { }
    @Override public void onActivityResumed(Activity a) { }
    @Override public void onActivityPaused(Activity a) { }
    @Override public void onActivityStopped(Activity a) { }
    @Override public void onActivitySaveInstanceState(Activity a, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity a) { }
}
