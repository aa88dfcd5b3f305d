// Stand-in for AndroidX ViewCompat.setOnApplyWindowInsetsListener, over View.setOnApplyWindowInsetsListener.
package m0;

import android.view.View;

public class c0_2 {
    public static void u(View view, o_2 listener) {
        view.setOnApplyWindowInsetsListener((v, insets) -> listener.f(v, new s1_2(insets)).a.insets);
    }
}
