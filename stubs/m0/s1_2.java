// Stand-in for AndroidX WindowInsetsCompat, over android.view.WindowInsets.
package m0;

import android.view.WindowInsets;

import e0.d_2;

public class s1_2 {
    public final Impl a;

    public s1_2(WindowInsets insets) {
        this.a = new Impl(insets);
    }

    public static final class Impl {
        public final WindowInsets insets;

        Impl(WindowInsets insets) {
            this.insets = insets;
        }

        /** getInsets(typeMask), with the framework's type bits (1 = status bars). */
        public d_2 f(int typeMask) {
            return new d_2(insets.getInsets(typeMask));
        }
    }
}
