// Stand-in for AndroidX appcompat Toolbar, over android.widget.Toolbar (children carry n.i3_2 layout params).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import n.i3_2;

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
    protected android.widget.Toolbar.LayoutParams generateDefaultLayoutParams() {
        return new i3_2(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public android.widget.Toolbar.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new i3_2(getContext(), attrs);
    }

    @Override
    protected android.widget.Toolbar.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof android.app.ActionBar.LayoutParams)
            return new i3_2((android.app.ActionBar.LayoutParams) p);
        return new i3_2(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof i3_2;
    }

    /** A child's params set again carry the gravity written to their field a. */
    @Override
    protected void onSetLayoutParams(View child, ViewGroup.LayoutParams lp) {
        if (lp instanceof i3_2)
            ((i3_2) lp).gravity = ((i3_2) lp).a;
        super.onSetLayoutParams(child, lp);
    }
}
