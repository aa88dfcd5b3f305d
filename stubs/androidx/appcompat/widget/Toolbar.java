// Stand-in for AndroidX appcompat Toolbar, over android.widget.Toolbar (children carry Toolbar.LayoutParams).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Extends the framework Toolbar here, whereas AndroidX's Toolbar is its own ViewGroup, so layout
 * and menus come from the platform class.
 */
public class Toolbar extends android.widget.Toolbar {
    /** The holder of the menu item whose action view is expanded in the bar. */
    public widget.ExpandedItemHolder R;

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof android.app.ActionBar.LayoutParams)
            return new LayoutParams((android.app.ActionBar.LayoutParams) p);
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** Stand-in for AndroidX appcompat Toolbar.LayoutParams, over android.widget.Toolbar.LayoutParams (with its gravity). */
    public static class LayoutParams extends android.widget.Toolbar.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(android.app.ActionBar.LayoutParams source) {
            super(source);
        }
    }
}
