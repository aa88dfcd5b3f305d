// Stand-in for AndroidX ActivityResultRegistry of permission requests (RequestPermission), over Activity.requestPermissions.
package androidx.activity.result;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.HashMap;

public class ActivityResultRegistry {
    private final Activity activity;
    private final HashMap<Integer, ActivityResultCallback<Boolean>> callbacks = new HashMap<>();
    private int nextRequestCode = 0x10000;

    public ActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    /** A launcher whose result goes to the callback (the key is not needed here). */
    @SuppressWarnings("unchecked")
    public <I, O> ActivityResultLauncher<I> register(String key, ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        int requestCode = nextRequestCode++;
        callbacks.put(requestCode, (ActivityResultCallback<Boolean>) callback);
        return new ActivityResultLauncher<>(activity, requestCode);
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
