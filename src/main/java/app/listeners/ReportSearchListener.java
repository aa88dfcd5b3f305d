package app.listeners;

import android.widget.ArrayAdapter;

import androidx.appcompat.widget.SearchView;

import com.selrobex.ReportsActivity;

import java.util.ArrayList;

/**
 * The reports search: as the query is typed, the list shows only the report names that contain
 * it (ignoring case); an empty query shows them all. The shown adapter is also the activity's
 * adapter, which the multi-select listener reads the checked names from.
 */
public final class ReportSearchListener implements SearchView.OnQueryTextListener {
    public final Object target;

    public ReportSearchListener(Object target) {
        this.target = target;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        ReportsActivity activity = (ReportsActivity) target;
        activity.searchResults = new ArrayList();
        for (Object name : activity.fileNames) {
            if (((String) name).toLowerCase().contains(query.toLowerCase())) {
                activity.searchResults.add(name);
            }
        }
        activity.adapter = new ArrayAdapter(activity,
                android.R.layout.simple_list_item_multiple_choice, activity.searchResults);
        activity.listView.setAdapter(activity.adapter);
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }
}
