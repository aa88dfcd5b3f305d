// Stand-in for AndroidX WindowInsetsCompat, holding the framework WindowInsets as impl.
package insets;

import android.view.WindowInsets;

public class WindowInsetsState {
    public final WindowInsets impl;

    public WindowInsetsState(WindowInsets impl) {
        this.impl = impl;
    }
}
