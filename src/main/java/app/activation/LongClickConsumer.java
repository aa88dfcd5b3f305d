/*
 * Returning true marks every long click as handled, so no further long-click handling or context
 * menu follows.
 */
package app.activation;

import android.view.View;
import android.widget.AdapterView;

// Consumes long clicks on list items
public final class LongClickConsumer implements AdapterView.OnItemLongClickListener {
    @Override
    public final boolean onItemLongClick(AdapterView adapterView, final View view, int position, long id) {
        return true;
    }
}
