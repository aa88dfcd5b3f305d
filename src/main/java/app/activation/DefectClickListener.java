/*
 * Handles two buttons of VisualDefectsActivity, chosen by the action code. Action 0 gathers every
 * checked defect from the table and stores the list and the selected list's code in
 * ConnectionActivity.brakeMeasurements, replacing earlier selections. Any other code closes the
 * activity with RESULT_OK. Checked boxes are matched to defects through their tags using the
 * activity's findDefect and defects list.
 */
package app.activation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableRow;
import android.widget.Toast;

import com.selrobex.ConnectionActivity;
import com.selrobex.VisualDefectsActivity;
import com.npc_app.R;

import java.util.ArrayList;

public final class DefectClickListener implements View.OnClickListener {

    public final int action;
    public final VisualDefectsActivity activity;

    public DefectClickListener(VisualDefectsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {

            case 0:
                ArrayList<VisualDefect> selectedDefects = new ArrayList<>();
                // Only CheckBoxes that are direct children of TableRows directly under the table
                // are inspected; deeper nested views are not searched.
                int count = activity.table.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = activity.table.getChildAt(i);
                    if (child instanceof TableRow) {
                        TableRow row = (TableRow) child;
                        int countRowChild = row.getChildCount();
                        for (int j = 0; j < countRowChild; j++) {
                            View rowChild = row.getChildAt(j);
                            if (rowChild instanceof CheckBox) {
                                CheckBox checkBox = (CheckBox) rowChild;
                                if (checkBox.isChecked()) {
                                    // get the visualDefect to be added to the client
                                    VisualDefect visualDefect = activity.findDefect(String.valueOf(checkBox.getTag()), activity.defects, false);
                                    if (visualDefect != null) {
                                        selectedDefects.add(visualDefect);
                                    }
                                }
                            }
                        }
                    }
                }
                // With no box checked, the previous selection and list id stay as they were, yet
                // the "saved" toast is still shown.
                if (!selectedDefects.isEmpty()) {
                    // overwrite the selected list for each client
                    ConnectionActivity.brakeMeasurements.visualDefects = selectedDefects;
                    ConnectionActivity.brakeMeasurements.vdListId = activity.selectedList.code;
                    activity.scrollView.fullScroll(View.FOCUS_UP);
                }
                Toast.makeText(activity, activity.getString(R.string.saved), Toast.LENGTH_SHORT).show();
                break;

            default:
                Intent intent = new Intent();
                // back_to_config is always false on this path and is returned to the caller with
                // RESULT_OK.
                intent.putExtra("back_to_config", false);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
        }
    }
}
