// Stand-in for AndroidX ActivityResultLauncher of a permission request, over Activity.requestPermissions.
package androidx.activity.result;

import android.app.Activity;

public class ActivityResultLauncher<I> {
    private final Activity activity;
    private final int requestCode;

    ActivityResultLauncher(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /** Asks for the permission named by the input. */
    public void launch(I input) {
        activity.requestPermissions(new String[] {(String) input}, requestCode);
    }
}
