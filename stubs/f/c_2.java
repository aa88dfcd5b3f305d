// Stand-in for AndroidX ActivityResultLauncher of a permission request, over Activity.requestPermissions.
package f;

import android.app.Activity;

public class c_2 {
    private final Activity activity;
    private final int requestCode;

    c_2(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /** launch(): asks for the local network permission, the one input the app launches with. */
    public void x0() {
        activity.requestPermissions(new String[] {"android.permission.ACCESS_LOCAL_NETWORK"}, requestCode);
    }
}
