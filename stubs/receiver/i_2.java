// Stand-in for AndroidX AppCompatActivity, over android.app.Activity.
package receiver;

import android.app.ActionBar;
import android.app.Activity;
import android.widget.Toolbar;

import java.util.concurrent.atomic.AtomicInteger;

import f.ActivityResultRegistry;

public class i_2 extends Activity {
    /** The activity-result registry (registerForActivityResult goes through it). */
    public final ActivityResultRegistry p = new ActivityResultRegistry(this);
    /** Counter for the registry keys. */
    public final AtomicInteger o = new AtomicInteger();

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    /** The framework hands permission results here first: results of registered launchers go to their callbacks. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, int deviceId) {
        if (!p.dispatchPermissionResult(requestCode, grantResults))
            super.onRequestPermissionsResult(requestCode, permissions, grantResults, deviceId);
    }
}
