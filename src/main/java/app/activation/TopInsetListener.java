/*
 * Keeps a view's top padding at a fixed base plus the status bar inset.
 */
package app.activation;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class TopInsetListener implements OnApplyWindowInsetsListener
{
    public final int basePaddingTop;

    public TopInsetListener(int baseTop)
    {
        this.basePaddingTop = baseTop;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets)
    {
        // Adding to the stored base rather than the current padding keeps repeated dispatches from
        // stacking: base 8 px with a 24 px status bar gives 32 px every time.
        Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        // the original top padding plus the inset's top
        view.setPadding(view.getPaddingLeft(), this.basePaddingTop + statusInsets.top,
            view.getPaddingRight(),	view.getPaddingBottom());

        return insets;
    }
}
