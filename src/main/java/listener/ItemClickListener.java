package listener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.npc_app.R;
import com.selrobex.NPCLivestudioService;
import com.selrobex.TestListActivity;

import java.util.HashMap;

/**
 * Kind 4: a tap on a LiveStudio test asks the service for its data ("get testdata" with the
 * test's ID) behind the loading dialog. The reply comes back to the test list's receiver, which
 * opens the brake measurement with it, or tells that the test is locked.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    public ItemClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TestListActivity activity = (TestListActivity) target;
        String testId = (String) ((HashMap) activity.testList.get(position)).get("ID");
        activity.loadingDialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading));

        Intent intent = new Intent(activity, NPCLivestudioService.class);
        intent.putExtra("currentoperation", "get testdata");
        intent.putExtra("currentActivity", "TestListActivity");
        intent.putExtra("test_id", testId);
        intent.putExtra("ipAdress", " ");
        activity.startService(intent);
    }
}
