// Stand-in for AndroidX ActivityResultRegistry, over Activity.requestPermissions.
package f;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.HashMap;

import b1.i0_2;

public class ActivityResultRegistry {
    private final Activity activity;
    private final HashMap<Integer, ActivityResultCallback<Boolean>> callbacks = new HashMap<>();
    private int nextRequestCode = 0x10000;

    public ActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    /** register(key, owner, contract, callback): a launcher whose result goes to the callback. */
    public c_2 c(String key, Object owner, i0_2 contract, ActivityResultCallback<Boolean> callback) {
        int requestCode = nextRequestCode++;
        callbacks.put(requestCode, callback);
        return new c_2(activity, requestCode);
    }

    /** Hands a permission request's grant result to the callback registered under its request code; false if none is. */
    public boolean dispatchPermissionResult(int requestCode, int[] grantResults) {
        ActivityResultCallback<Boolean> callback = callbacks.get(requestCode);
        if (callback == null)
            return false;
        callback.onActivityResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        return true;
    }
}
