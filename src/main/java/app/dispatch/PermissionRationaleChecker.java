package app.dispatch;

import android.app.Activity;

// Whether the app should explain a permission before asking for it again
public final class PermissionRationaleChecker {
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
