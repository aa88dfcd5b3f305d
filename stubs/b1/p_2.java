// Stand-in for an AndroidX insets listener (kind 25: the status-bar top inset as a view's top padding).
package b1;

import android.view.View;

import e0.d_2;
import m0.o_2;
import m0.s1_2;

public class p_2 implements o_2 {
    public final int kind;
    /** The view's own top padding, read at the first inset pass so that later passes do not add up. */
    private int baseTop = -1;

    public p_2(int kind) {
        this.kind = kind;
    }

    @Override
    public s1_2 f(View view, s1_2 insets) {
        if (baseTop < 0)
            baseTop = view.getPaddingTop();
        d_2 statusBars = insets.a.f(1);
        view.setPadding(view.getPaddingLeft(), baseTop + statusBars.b, view.getPaddingRight(), view.getPaddingBottom());
        return insets;
    }
}
