/*
 * Feeds a list view of test entries, each item a HashMap whose "Date", "Plate", "Customer" and
 * "ID" values fill the four text views of one row. Every getView call inflates a fresh row and
 * does not use the passed-in view. The four view fields are overwritten on each call, so they
 * refer only to the most recently built row.
 */
package app.activation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrobex.TestListActivity;
import com.npc_app.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class TestListAdapter extends BaseAdapter {
    public TextView dateView;
    public TextView plateView;
    public TextView customerView;
    public TextView idView;
    public final TestListActivity activity;
    /**
     * Held by reference, not copied; getCount and getView read it each time they run.
     */
    public final ArrayList items;

    public TestListAdapter(TestListActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Every item reports ID 0, so rows are told apart by position only.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        if (view == null) {
            new View(layoutInflater.getContext());
        }
        View row = layoutInflater.inflate(R.layout.listview_tests_column_row, null);
        this.dateView = (TextView) row.findViewById(R.id.date);
        this.plateView = (TextView) row.findViewById(R.id.plate);
        this.customerView = (TextView) row.findViewById(R.id.customer);
        this.idView = (TextView) row.findViewById(R.id.id);
        // Each value is cast to CharSequence, so it must be a string-like object; a missing key
        // yields null, which setText shows as empty text.
        HashMap map = (HashMap) this.items.get(i);
        this.dateView.setText((CharSequence) map.get("Date"));
        this.plateView.setText((CharSequence) map.get("Plate"));
        this.customerView.setText((CharSequence) map.get("Customer"));
        this.idView.setText((CharSequence) map.get("ID"));
        return row;
    }
}
