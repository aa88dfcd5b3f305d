// Stand-in for AndroidX OnApplyWindowInsetsListener.
package insets;

import android.view.View;

public interface InsetsListener {
    WindowInsetsState onApplyInsets(View v, WindowInsetsState insets);
}
