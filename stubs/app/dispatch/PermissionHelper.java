// Stand-in for AndroidX ContextCompat.checkSelfPermission / ActivityCompat.requestPermissions, over the framework calls.
package app.dispatch;

import android.app.Activity;
import android.content.Context;

public class PermissionHelper {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
