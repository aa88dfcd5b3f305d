package app.activation;

import android.view.View;

import e0.d_2;
import m0.o_2;
import m0.s1_2;

public final class TopInsetListener implements o_2
{
    public final int basePaddingTop;

    /**
     * The base is captured once, so each inset pass sets the top padding from it instead of adding
     * to the previous result.
     */
    public TopInsetListener(int baseTop)
    {
        this.basePaddingTop = baseTop;
    }

    @Override
    public final s1_2 f(View view, s1_2 insets)
    {
        d_2 statusInsets = insets.a.f(1);
        // the original top padding plus the inset's top
        view.setPadding(view.getPaddingLeft(), this.basePaddingTop + statusInsets.b,
            view.getPaddingRight(),	view.getPaddingBottom());

        return insets;
    }
}
