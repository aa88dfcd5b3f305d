// Stand-in for AndroidX ContextCompat.checkSelfPermission / ActivityCompat.requestPermissions, over the framework calls.
package b0;

import android.app.Activity;
import android.content.Context;

public class h_2 {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void h(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
