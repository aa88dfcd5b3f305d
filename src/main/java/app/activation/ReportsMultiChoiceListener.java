package app.activation;

import android.os.Environment;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.selrobex.ReportsActivity;
import com.npc_app.R;

import java.io.File;
import java.util.ArrayList;

// Multi-select mode of the reports list: the selected reports can be
// deleted at once
public final class ReportsMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    public final ReportsActivity activity;

    public ReportsMultiChoiceListener(ReportsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        // Only delete is offered in the action bar
        switch (menuItem.getItemId()) {
        case R.id.itemDeleteReport:
            // activity.files holds the names of the checked reports. Each one is dropped from
            // fileNames and its PDF is deleted from npc_pdf under the app's documents folder. A
            // failed delete is not reported.
            for (String file : activity.files) {
                // Keeps the in-memory list of report names and the shown list in sync
                activity.fileNames.remove(file);
                activity.adapter.remove(file);
                File dir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "npc_pdf");
                File pdf = new File(dir, file);
                pdf.delete();
            }
            // Ending the mode calls onDestroyActionMode, which empties the selection after the
            // deletes.
            mode.finish();
            return true;
        default:
            return false;
        }
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.reports_actions, menu);
        // Returning true lets the action mode start. Returning false would cancel it.
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        // Clears the selection when the action mode ends
        activity.files.clear();
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public final void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // Called when an item is checked or unchecked during selection mode
        if (checked) {
            // The adapter item is cast to String, so the adapter must hold report file names. The
            // same names are later used as file names on disk.
            activity.files.add((String) activity.adapter.getItem(position));
        } else {
            // Remove the item from the selected items
            activity.files.remove(activity.adapter.getItem(position));
        }
    }
}
