package n;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.selrobex.PdfViewActivity;
import com.selrobex.ReportsActivity;

import java.io.File;

import app.listeners.ReportSearchListener;

/**
 * Kind 3: a tap on a saved report offers the reports list's menu labels, Open and Delete. Open
 * shows the PDF in PdfViewActivity (its "fileName" is relative to the documents folder); Delete
 * removes the file from npc_pdf and reloads the list as the search field's query selects it.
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
        final ReportsActivity activity = (ReportsActivity) target;
        final String fileName = (String) parent.getItemAtPosition(position);
        new AlertDialog.Builder(activity)
                .setTitle(fileName)
                .setItems(activity.menuLabels, (dialog, which) -> {
                    if (which == 0) {
                        Intent intent = new Intent(activity, PdfViewActivity.class);
                        intent.putExtra("fileName", "npc_pdf/" + fileName);
                        activity.startActivity(intent);
                    } else {
                        File dir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "npc_pdf");
                        new File(dir, fileName).delete();
                        activity.loadReportFiles();
                        new ReportSearchListener(activity).onQueryTextChange(activity.searchView.getQuery().toString());
                    }
                })
                .show();
    }
}
