/*
 * Window-insets listener that keeps a view clear of the system bars by adding the top system-bar
 * inset to a base height and a base top padding stored in its fields. It returns the insets
 * unconsumed, so other listeners still receive them.
 */
package app.listeners;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    
    public final View view;
    public int height;
    public int topPadding;

    public InsetsPaddingListener(View view) {
        this.view = view;
    }

    public InsetsPaddingListener(View view, int height, int topPadding) {
        this.height = height;
        this.view = view;
        this.topPadding = topPadding;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(final View v, final WindowInsetsCompat insets) {

        // 7 selects the system bars
        int statusBar = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;

        // Base values come from the fields, not from the view, so repeated inset dispatches don't
        // accumulate; e.g. height 56 with a top inset of 24 gives 80. A negative height leaves the
        // layout height alone. The one-argument constructor leaves height at 0, so the height
        // becomes just the inset.
        if (height >= 0) {
            view.getLayoutParams().height = height + statusBar;
            view.setLayoutParams(view.getLayoutParams());
        }

        view.setPadding(view.getPaddingLeft(),
                topPadding + statusBar,
                view.getPaddingRight(),
                view.getPaddingBottom());

        return insets;
    }
}
