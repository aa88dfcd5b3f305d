/*
 * Shows a screen where the user picks a visual-defect list from a spinner and ticks defects in a
 * table. onCreate wires the views and buttons, shows a progress dialog and, when LiveStudio is
 * enabled and netman is reachable, asks NPCLivestudioService for the lists with the "get vdlist"
 * command. The receiver answers "npcapp.npclivestudiotvd" broadcasts and is registered only
 * between onResume and onPause. populateSpinner fills the spinner from vdLists and preselects the
 * stored list. buildTable rebuilds rows from defects, pre-ticking values already held in
 * ConnectionActivity.brakeMeasurements.visualDefects, which it finds through findDefect.
 */
package com.selrobex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.npc_app.R;

import receiver.ActivityBroadcastReceiver;

import java.util.ArrayList;
import java.util.Iterator;

import listener.SpinnerSelectionListener;

import app.activation.ToolbarActivity;
import app.activation.OptionItem;
import app.activation.VisualDefect;
import app.activation.DefectClickListener;

public class VisualDefectsActivity extends ToolbarActivity {

    public ScrollView scrollView;
    public TableLayout table;
    public Spinner spinner;

    public ArrayList<OptionItem> vdLists;
    public ArrayList<VisualDefect> defects = null;

    /**
     * Built in the constructor with code 6 and this activity; onResume registers it and onPause
     * unregisters it, so broadcasts reach it only while the screen is in the foreground.
     */
    public final ActivityBroadcastReceiver receiver;
    public IntentFilter intentFilter;
    public ProgressDialog progressDialog;

    /**
     * Starts as null and is not assigned anywhere in this class.
     */
    public OptionItem selectedList = null;

    /**
     * Sent to the service as the "currentoperation" extra; vdsCommand is declared beside it.
     */
    public final String vdListCommand = "get vdlist";
    public final String vdsCommand = "get vds";
    /**
     * Compared with VisualDefect.type: "value" entries are tickable defects, "group" entries are
     * header rows that value entries point to through parentNumber.
     */
    public final String polyValueKey = "value";
    public final String polyGroupKey = "group";

    static {
        new Handler(Looper.getMainLooper());
    }

    public VisualDefectsActivity() {
        new Handler();
        this.receiver = new ActivityBroadcastReceiver(6, this);
    }

    @Override
    public final void onPause() {
        unregisterReceiver(this.receiver);
        super.onPause();
    }

    @Override
    public final void onResume() {
        // intentFilter is built near the end of onCreate, which always runs before onResume, so it
        // is set by the time the receiver is registered.
        registerReceiver(this.receiver, this.intentFilter);
        super.onResume();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visual_defects);
        this.scrollView = (ScrollView) this.findViewById(R.id.scrollViewVD);
        LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.linearLayoutVD);
        this.table = (TableLayout) this.findViewById(R.id.tableLayoutVD);
        this.spinner = (Spinner) this.findViewById(R.id.spinnerVDLists);
        Button btn = (Button) this.findViewById(R.id.buttonVDSave);
        btn.setOnClickListener(this.saveListener);
        ImageButton imgBtn = (ImageButton) this.findViewById(R.id.imageButtonVDSave);
        imgBtn.setOnClickListener(this.saveListener);
        ImageButton imgBackBtn = (ImageButton) this.findViewById(R.id.imageButtonVDBackToBrakeMeasurementActivity);
        imgBackBtn.setOnClickListener(this.backListener);
        // Shown with an empty title and message before the request goes out; the else branch below
        // dismisses it at once when nothing is requested.
        this.progressDialog = ProgressDialog.show(this, "", "");
        // The list request goes out only when LiveStudio is enabled and netman is reachable;
        // otherwise no request is sent and the progress dialog is closed again.
        if (ConnectionActivity.npcLiveStudioEnabled && ConnectionActivity.netmanReachable) {
            Intent intent = new Intent(this, NPCLivestudioService.class);
            intent.putExtra("currentoperation", this.vdListCommand);
            intent.putExtra("currentActivity", "VisualDefectsActivity");
            intent.putExtra("ipAdress", " ");
            this.startService(intent);
        } else {
            this.progressDialog.dismiss();
        }
        this.intentFilter = new IntentFilter();
        this.intentFilter.addAction("npcapp.npclivestudiotvd");
        this.spinner.setOnItemSelectedListener(new SpinnerSelectionListener(3, this));
        // Configuration orientation 2 is landscape; 6 and 7 are the sensor-landscape and
        // sensor-portrait requests, so the screen keeps its starting orientation family but may
        // still flip within it.
        if (this.getResources().getConfiguration().orientation == 2) {
            this.setRequestedOrientation(6);
        } else {
            this.setRequestedOrientation(7);
        }
    }

    /**
     * Expects defects to be non-null, since isEmpty is called on it. The table is cleared first so
     * repeated calls do not stack rows, and an empty list leaves it blank with no header.
     */
    public static void buildTable(VisualDefectsActivity activatity) {
        activatity.table.removeAllViews();
        // Column 2 holds the descriptions, which should wrap rather than be squeezed.
        activatity.table.setColumnShrinkable(2, false);
        if (activatity.defects.isEmpty()) {
            return;
        }
        TableRow header = new TableRow(activatity);
        header.setLayoutParams(new TableLayout.LayoutParams(-1, -2));
        header.setWeightSum(7.0F);
        TextView headerView = new TextView(activatity);
        headerView.setTextSize(16.0F);
        // -16777216 is opaque black; the header row uses the same 0.2 / 0.25 / 0.55 column weights
        // as the data rows below.
        headerView.setTextColor(-16777216);
        header.addView(headerView, 0);
        headerView.setText("   ");
        TableRow.LayoutParams headerParams = (TableRow.LayoutParams) headerView.getLayoutParams();
        headerParams.weight = 0.2F;
        // Gravity 1 centres the empty checkbox-column header horizontally; the two text headers
        // use gravity 3, which aligns them left.
        headerParams.gravity = 1;
        headerView.setLayoutParams(headerParams);
        headerView = new TextView(activatity);
        headerView.setTextSize(16.0F);
        headerView.setTextColor(-16777216);
        header.addView(headerView, 1);
        headerView.setText("Nummer");
        headerParams = (TableRow.LayoutParams) headerView.getLayoutParams();
        headerParams.weight = 0.25F;
        headerParams.gravity = 3;
        headerView.setLayoutParams(headerParams);
        headerView = new TextView(activatity);
        headerView.setTextSize(16.0F);
        headerView.setTextColor(-16777216);
        header.addView(headerView, 2);
        headerView.setText("Bezeichnung");
        headerParams = (TableRow.LayoutParams) headerView.getLayoutParams();
        headerParams.weight = 0.55F;
        headerParams.gravity = 3;
        headerView.setLayoutParams(headerParams);
        activatity.table.addView(header);
        for (VisualDefect vd : activatity.defects) {
            TableRow row;
            CheckBox checkBox;
            TableRow.LayoutParams layoutParams;
            TextView textView;
            row = new TableRow(activatity);
            row.setLayoutParams(new TableLayout.LayoutParams(-1, -2));
            checkBox = new CheckBox(activatity);
            row.addView(checkBox, 0);
            // A width of 0 with a weight lets the row split its width by the weights 0.2, 0.25 and
            // 0.55 instead of by content size.
            layoutParams = new TableRow.LayoutParams(0, -2, 0.2F);
            checkBox.setLayoutParams(layoutParams);
            layoutParams = (TableRow.LayoutParams) checkBox.getLayoutParams();
            // Gravity 16 centres each cell vertically, so short cells line up with a multi-line
            // description.
            layoutParams.gravity = 16;
            checkBox.setLayoutParams(layoutParams);
            // Group rows get an INVISIBLE checkbox (4), which keeps its column width, and a grey
            // background. Value rows are ticked when the saved measurement holds a value entry
            // with the same id; markValue true returns that entry without changing its name.
            if (vd.type.equals(activatity.polyGroupKey)) {
                checkBox.setVisibility(4);
                row.setBackground(new ColorDrawable(-7829368));
            } else if (ConnectionActivity.brakeMeasurements != null && ConnectionActivity.brakeMeasurements.visualDefects != null && !ConnectionActivity.brakeMeasurements.visualDefects.isEmpty() && activatity.findDefect(vd.id, ConnectionActivity.brakeMeasurements.visualDefects, true) != null) {
                checkBox.setChecked(true);
            }
            // The id must parse as an int, or NumberFormatException is thrown; group rows are
            // tagged too.
            checkBox.setTag(Integer.parseInt(vd.id));
            textView = new TextView(activatity);
            textView.setTextSize(16.0F);
            if (vd.type.equals(activatity.polyGroupKey)) {
                // White text (-1) stands out on the grey group background, while value rows use
                // black.
                textView.setTextColor(-1);
            } else {
                textView.setTextColor(-16777216);
            }
            textView.setText(vd.number);
            row.addView(textView, 1);
            layoutParams = new TableRow.LayoutParams(0, -2, 0.25F);
            textView.setLayoutParams(layoutParams);
            layoutParams = (TableRow.LayoutParams) textView.getLayoutParams();
            layoutParams.gravity = 16;
            textView.setLayoutParams(layoutParams);
            textView = new TextView(activatity);
            textView.setTextSize(16.0F);
            if (vd.type.equals(activatity.polyGroupKey)) {
                textView.setTextColor(-1);
            } else {
                textView.setTextColor(-16777216);
            }
            textView.setText(vd.description);
            textView.setElegantTextHeight(true);
            // 131072 is the multi-line text flag; together with setSingleLine(false) it lets long
            // descriptions wrap over several lines.
            textView.setInputType(131072);
            textView.setSingleLine(false);
            row.addView(textView, 2);
            layoutParams = new TableRow.LayoutParams(0, -2, 0.55F);
            textView.setLayoutParams(layoutParams);
            layoutParams = (TableRow.LayoutParams) textView.getLayoutParams();
            layoutParams.gravity = 16;
            textView.setLayoutParams(layoutParams);
            activatity.table.addView(row);
        }
    }

    /**
     * Code 0; onCreate attaches it to both the save button and the save image button.
     */
    public final DefectClickListener saveListener = new DefectClickListener(this, 0);

    /**
     * Uses a stock dropdown adapter over vdLists. When brakeMeasurements holds a vdListId, whose
     * non-null value is required by isEmpty, the first option whose code equals it is selected;
     * for vdListId "12", the first option with code "12".
     */
    public static void populateSpinner(VisualDefectsActivity activatity) {
        ArrayAdapter<OptionItem> dataAdapter = new ArrayAdapter(activatity, android.R.layout.simple_spinner_dropdown_item, activatity.vdLists);
        activatity.spinner.setAdapter(dataAdapter);
        if (ConnectionActivity.brakeMeasurements != null && !ConnectionActivity.brakeMeasurements.vdListId.isEmpty()) {
            String spinnerValue = ConnectionActivity.brakeMeasurements.vdListId;
            OptionItem selected = null;
            Iterator iterator = activatity.vdLists.iterator();

            while(iterator.hasNext()) {
                OptionItem op = (OptionItem) iterator.next();
                if (op.code.equals(spinnerValue)) {
                    selected = op;
                    break;
                }
            }

            // If no option matched, selected is still null and getPosition returns -1.
            int spinnerPosition = dataAdapter.getPosition(selected);
            activatity.spinner.setSelection(spinnerPosition);
        }
    }

    /**
     * Code 1; attached to the back image button in onCreate.
     */
    public final DefectClickListener backListener = new DefectClickListener(this,1);

    // Finds the value entry with the given id; unless markValue is set, its name is taken from its group's description.
    public final VisualDefect findDefect(String id, ArrayList<VisualDefect> defectsx, boolean markValue) {
        Iterator iterator = defectsx.iterator();

        VisualDefect vd1;
        // Skips entries until one has the wanted id and the "value" type; a group entry with the
        // same id never matches, and running out of entries returns null.
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            vd1 = (VisualDefect) iterator.next();
        } while(!vd1.id.equals(id) || !vd1.type.equals(this.polyValueKey));

        if (markValue) {
            return vd1;
        } else {
            VisualDefect group = null;
            // The value's parentNumber is matched against the number of a "group" entry, and the
            // first such group wins.
            String number = vd1.parentNumber;
            Iterator groupIterator = defectsx.iterator();

            while(groupIterator.hasNext()) {
                VisualDefect vdx = (VisualDefect) groupIterator.next();
                if (vdx.number.equals(number) && vdx.type.equals(this.polyGroupKey)) {
                    group = vdx;
                    break;
                }
            }

            if (group != null) {
                // Writes into the entry held in defectsx itself; for example, a value with
                // parentNumber "3" under the group numbered "3" and described "Brakes" gets the
                // name "Brakes". With no matching group, name is left as it was.
                vd1.name = group.description;
            }

            return vd1;
        }
    }
}
