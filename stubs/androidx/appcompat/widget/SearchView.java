// Stand-in for AndroidX appcompat SearchView, over android.widget.SearchView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends the framework SearchView, unlike AndroidX, where it extends LinearLayoutCompat.
 */
public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
