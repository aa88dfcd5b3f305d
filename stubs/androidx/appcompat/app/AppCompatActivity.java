// Stand-in for AndroidX AppCompatActivity, over android.app.Activity.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;
import android.widget.Toolbar;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Extends the framework Activity directly, where AndroidX goes through FragmentActivity, so
 * setSupportActionBar and getSupportActionBar work on the framework ActionBar rather than wrapping
 * the toolbar as AndroidX does.
 */
public class AppCompatActivity extends Activity {
    private final ActivityResultRegistry activityResultRegistry = new ActivityResultRegistry(this);
    /** Counter for the registry keys. */
    private final AtomicInteger nextLocalRequestCode = new AtomicInteger();

    public final ActivityResultRegistry getActivityResultRegistry() {
        return activityResultRegistry;
    }

    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        return activityResultRegistry.register("activity_rq#" + nextLocalRequestCode.getAndIncrement(), contract, callback);
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    /** The framework hands permission results here first: results of registered launchers go to their callbacks. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, int deviceId) {
        if (!activityResultRegistry.dispatchPermissionResult(requestCode, grantResults))
            super.onRequestPermissionsResult(requestCode, permissions, grantResults, deviceId);
    }
}
