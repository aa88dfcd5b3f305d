// Stand-in for AndroidX OnApplyWindowInsetsListener.
package m0;

import android.view.View;

public interface o_2 {
    s1_2 f(View view, s1_2 insets);
}
