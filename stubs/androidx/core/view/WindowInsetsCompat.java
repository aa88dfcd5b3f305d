// Stand-in for AndroidX WindowInsetsCompat, over android.view.WindowInsets.
package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public class WindowInsetsCompat {
    private final WindowInsets insets;

    private WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets) {
        return new WindowInsetsCompat(insets);
    }

    public WindowInsets toWindowInsets() {
        return insets;
    }

    /** The insets of the given types; the bits of {@link Type} are the framework's too. */
    public Insets getInsets(int typeMask) {
        return Insets.toCompatInsets(insets.getInsets(typeMask));
    }

    public static final class Type {
        private Type() {
        }

        public static int statusBars() {
            return 1;
        }

        /** Status bars, navigation bars and caption bar. */
        public static int systemBars() {
            return 7;
        }
    }
}
