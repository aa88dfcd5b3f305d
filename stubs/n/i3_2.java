// Stand-in for AndroidX appcompat Toolbar.LayoutParams, over android.widget.Toolbar.LayoutParams (field a = gravity).
package n;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class i3_2 extends android.widget.Toolbar.LayoutParams {
    /** The gravity; the Toolbar takes it over when the params are set on its child again. */
    public int a;

    public i3_2(Context c, AttributeSet attrs) {
        super(c, attrs);
        a = gravity;
    }

    public i3_2(int width, int height) {
        super(width, height);
        a = gravity;
    }

    public i3_2(ViewGroup.LayoutParams source) {
        super(source);
        a = gravity;
    }

    public i3_2(android.app.ActionBar.LayoutParams source) {
        super(source);
        a = gravity;
    }
}
