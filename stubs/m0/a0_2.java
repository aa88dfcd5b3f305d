// Stand-in for AndroidX ViewCompat.requestApplyInsets, over View.requestApplyInsets.
package m0;

import android.view.View;

public class a0_2 {
    public static void c(View view) {
        view.requestApplyInsets();
    }
}
