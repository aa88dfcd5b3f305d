package listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selrobex.NPCLivestudioService;
import com.selrobex.VisualDefectsActivity;

/**
 * Kind 3: choosing a visual-defect list asks the service for its defects ("get vds" with the
 * list's ID) behind the progress dialog; the reply builds the table and closes the dialog.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public SpinnerSelectionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        VisualDefectsActivity activity = (VisualDefectsActivity) target;
        activity.selectedList = activity.vdLists.get(position);
        activity.progressDialog.show();

        Intent intent = new Intent(activity, NPCLivestudioService.class);
        intent.putExtra("currentoperation", activity.vdsCommand);
        intent.putExtra("currentActivity", "VisualDefectsActivity");
        intent.putExtra("vd_id", activity.selectedList.code);
        intent.putExtra("ipAdress", " ");
        activity.startService(intent);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
