// Part of the host stand-in: the app's start under Robolectric, with the host settings of Host.
package host;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Host settings come first, as setup() runs create, start and resume at once; then the texts print
 * and target/start.png is written.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRun {
    @Test
    public void start() throws Exception {
        Host.wifiOnLoopback();
        Host.androidId();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        System.out.println("Screen " + main.getSimpleName() + ":");
        for (String text : Host.texts(activity)) {
            System.out.println("  " + text.replace("\n", "\n  "));
        }
        Host.png(activity, "target/start.png");
        System.out.println("Picture: target/start.png");
    }
}
