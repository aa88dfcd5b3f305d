/*
 * Wraps a spinner adapter and inserts a hint row at position 0, moving every real item down by
 * one. Position 0 is disabled and gives a null item and id -1. It shows the inflated "nothing
 * selected" layout in the closed spinner and an empty View in the drop-down. Every other position
 * is forwarded to the wrapped adapter at position minus one. Observer registration, stable ids and
 * emptiness come straight from the wrapped adapter.
 */
package app.activation;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

import com.npc_app.R;

public final class HintSpinnerAdapter implements SpinnerAdapter, ListAdapter {

    public final Context context;
    public final SpinnerAdapter wrappedAdapter;
    public final LayoutInflater inflater;

    /**
     * The ArrayAdapter is stored only through its SpinnerAdapter interface.
     */
    public HintSpinnerAdapter(ArrayAdapter wrappedAdapter, Context context) {
        this.wrappedAdapter = wrappedAdapter;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return new View(context);
        }
        // null is passed instead of convertView because the hint row and the real rows report one
        // shared view type, so a recycled view could be the hint layout. Example: position 3 shows
        // wrapped item 2.
        return wrappedAdapter.getDropDownView(position - 1, null, parent);
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false; // leave the first always disabled
    }

    @Override
    public final boolean isEnabled(int position) {
        return position != 0;
    }

    @Override
    public final int getCount() {
        int count = wrappedAdapter.getCount();
        // With no real items the hint row is dropped as well, so an empty list counts 0, not 1;
        // three items count 4.
        return count == 0 ? 0 : count + 1;
    }

    @Override
    public final Object getItem(int position) {
        if (position == 0) {
            return null;
        }
        return wrappedAdapter.getItem(position - 1);
    }

    @Override
    public final long getItemId(int position) {
        // Position 0 maps to id -1, keeping the hint row's id apart from the wrapped ids that
        // later positions return.
        if (position < 1) {
            return position - 1;
        }
        return wrappedAdapter.getItemId(position - 1);
    }

    @Override
    public final boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        Log.d("Test2", String.format("Position %d", position));

        if (position == 0) {
            convertView = inflater.inflate(R.layout.contact_spinner_row_nothing_selected, parent, false);

            return convertView;
        }
        return wrappedAdapter.getView(position - 1, null, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean isEmpty() {
        return wrappedAdapter.isEmpty();
    }
}
