/*
 * Lists the files in the npc_pdf folder under the app's external documents directory in a
 * multi-choice list. The files are sorted with FileComparator and then reversed. A search view, an
 * item click listener and a multi-choice listener all receive this activity and work on its public
 * fields. Back and the toolbar home arrow both finish with RESULT_OK.
 */
package com.selrobex;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import app.dispatch.DispatchTask;
import androidx.core.app.ActivityCompat;

import com.npc_app.R;

import e3.FileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import n.FocusChangeListener;
import n.ItemClickListener;

import app.listeners.ReportSearchListener;

import app.activation.LongClickConsumer;
import app.activation.ReportsMultiChoiceListener;
import app.activation.ToolbarActivity;

public class ReportsActivity extends ToolbarActivity {

    public static final int NO_FLAGS = 0;

    public ListView listView;
    /**
     * The names shown by the adapter, rebuilt from scratch on every loadReportFiles call.
     */
    public ArrayList fileNames;
    public ArrayList<String> files;
    public ArrayAdapter adapter;

    public Toolbar toolbar;
    public TextView titleView;
    public SearchView searchView;
    public ArrayList searchResults;

    /**
     * Filled in onCreate with the "open" and "delete" strings.
     */
    public final String[] menuLabels = new String[2];

    @SuppressWarnings("PointlessArithmeticExpression")
    public final int storageRequestCode = 1003 + 3;

    @Override
    public final void onBackPressed() {
        // The result is always RESULT_OK, whether the user leaves by back or by the home arrow.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reports);
        /*
        * Initialize Views
        * */
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.toolbarTitle);
        searchView = findViewById(R.id.search_bar);
        searchResults = new ArrayList();
        /*
        * Key listener for Search Bar
        * */
        searchView.setOnQueryTextListener(new ReportSearchListener(this));
        searchView.setOnQueryTextFocusChangeListener(new FocusChangeListener(this, 1));


        menuLabels[0] = getString(R.string.open);
        menuLabels[1] = getString(R.string.delete);

        listView = findViewById(R.id.listViewRTests);

        // The list loads once unconditionally. From Android Q it loads again, and below Q a
        // granted permission request loads it a further time.
        loadReportFiles();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            loadReportFiles();
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE}, storageRequestCode);
            }
        }
        titleView.setText(getResources().getString(R.string.title_activity_brake_measurement));

        // Zurückpfeil
        Drawable backArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        // The default back arrow is tinted white before it is set as the home indicator.
        backArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The task is queued on the UI thread, so it runs after onCreate returns.
        toolbar.post(new DispatchTask(16, this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // There is no break, so after handling home the call still reaches super.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case storageRequestCode: {
                // An empty grant array, which a cancelled request gives, is treated the same as a
                // denial: a toast is shown and the activity finishes.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadReportFiles();
                    Log.d("permission", "granted");
                } else {
                    Toast.makeText(ReportsActivity.this,
                            "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }
        }
    }

    public final void loadReportFiles() {
        // The lists are recreated on each call, so repeated loads never duplicate entries.
        fileNames = new ArrayList();
        files = new ArrayList();

        File savedTestsDir = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "npc_pdf");
        // Creating the folder means listFiles returns an empty array, not null, on first use.
        if (!savedTestsDir.exists()) {
            savedTestsDir.mkdirs();
        }
        File[] listOfFiles = savedTestsDir.listFiles();

        if (listOfFiles != null) {
            if (listOfFiles.length > 0) {

                Arrays.sort(listOfFiles, new FileComparator(4));

                // Arrays.asList is backed by the array, so reversing the list reverses listOfFiles
                // itself. A sorted [a, b, c] becomes [c, b, a] before the names are copied.
                List list = Arrays.asList(listOfFiles);
                Collections.reverse(list);

                for (int i = 0; i < listOfFiles.length; i++) {
                    fileNames.add(listOfFiles[i].getName());
                }
            }
        }

        // Each load replaces the adapter, so any earlier adapter is dropped.
        adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_multiple_choice, fileNames);

        // The modal multiple-choice mode starts ReportsMultiChoiceListener's action mode when
        // items are selected by long press.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);

        listView.setAdapter(adapter);
        listView.setMultiChoiceModeListener(new ReportsMultiChoiceListener(this));
        listView.setOnItemClickListener(new ItemClickListener(3, this));
        listView.setOnItemLongClickListener(new LongClickConsumer());
    }
}
