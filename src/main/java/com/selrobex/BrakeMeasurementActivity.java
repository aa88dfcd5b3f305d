/*
 * Shows and records a brake test per axle. For the selected axle and brake type it takes stored
 * forces, wheel weights and pressures from the shared measurement list in ConnectionActivity and
 * puts them into read-only fields, bar graphs and gauges. Field initialisers build the receivers
 * and button listeners before onCreate runs. onCreate wires the views, reads the display and range
 * preferences, starts NetmanService, runs a device licence check and calls updateValues to fill
 * the display. onResume registers the two broadcast receivers and onPause unregisters them, first
 * stopping the live stream unless stopRequested is set. Static flags carry a pending restart
 * across a configuration change, and the preview screen's result (request 22) either resets the
 * selection or closes this screen.
 */
package com.selrobex;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jjoe64.graphview.GraphView;
import com.npc_app.R;
import com.ntt.customgaugeview.library.GaugeView;

import receiver.ActivityBroadcastReceiver;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;

import app.activation.AxleData;
import app.activation.ToolbarActivity;
import app.activation.DataReceiver;
import app.activation.ElapsedTimer;
import app.activation.BrakeButtonListener;

import app.dispatch.DispatchTask;

public class BrakeMeasurementActivity extends ToolbarActivity {

    public Button startButton, cancelButton, saveButton;
    public ImageButton axleDescButton, axleAscButton, brakeTypeDescButton,
                        brakeTypeAscButton, pxDescButton, pxAscButton;
    public ImageView confirmImage;
    public TextView axleNumberText, pxNumberText, brakeTypeText, titleText, infoText;
    /**
     * axleIndex indexes axleLabels, whose slot 0 is an empty label, so it starts at 1;
     * updateValues matches it against AxleData.axleNumber. pxIndex indexes brakeTypeLabels and is
     * overwritten from the stored pxSelected whenever a service-brake axle is shown.
     */
    public int axleIndex = 1, pxIndex = 0;
    /**
     * Checked in onPause: while it is false, pausing also stops the live stream and resets the
     * buttons.
     */
    public boolean stopRequested = false;
    public String[] axleLabels;
    public String[] brakeTypeLabels;
    public LinearLayout gaugeLayout, columnLayout;
    public EditText pxValueEdit, valueLeftEdit, valueRightEdit, valueDiffEdit, weightLeftEdit,
            weightRightEdit, weightAxleEdit, pmValueEdit;
    /**
     * -1 marks a value as not measured. It is the same sentinel that AxleData uses, and
     * resetValues restores it.
     */
    public int leftForce = -1, rightForce = -1, diffForce = -1;
    public int leftPxValue = -1, rightPxValue = -1, leftWeight = -1, pmPressure = -1, weightTemp = -1;
    public int rightWeight = -1, axleWeight = -1;
    public int pmValue = -1, pz2Value = -1, pz3Value = -1, pz4Value = -1,
            pz5Value = -1, pz6Value = -1, pz7Value = -1, pz8Value = -1, pz9Value = -1;

    /**
     * Identifier of the paired brake tester, read from preferences in onCreate; when present it is
     * appended to the info text.
     */
    public String connectedDevice = null;
    /**
     * Read from the save-max-values preference in onCreate, with a default of false.
     */
    public boolean saveMaxValues = false;

    /**
     * Das Diagram zur Anzeige der Bremskraft auf der rechten Seite.
     */
    public GraphView rightGraph;
    /**
     * Das Diagram zur Anzeige der Bremskraft auf der linken Seite.
     */
    public GraphView leftGraph;
    /**
     * Das Diagram zur Anzeige der Bremskraft-Differenz der Achse.
     */
    public GraphView diffGraph;

    /**
     * Filled in onCreate with the live-stream and socket-timeout actions, and used to register
     * liveStreamReceiver in onResume.
     */
    public IntentFilter streamFilter;

    public SharedPreferences prefs;
    
    /**
     * Hier werden die Daten für das Bremskraft-Diagramm von rechten dargestellt.
     */
    public BarGraphSeries<DataPoint> rightSeries;
    /**
     * Hier werden die Daten für das Bremskraft-Diagramm von linken dargestellt.
     */
    public BarGraphSeries<DataPoint> leftSeries;
    /**
     * Hier werden die Messdaten für das Differenz-Diagramm dargestellt.
     */
    public BarGraphSeries<DataPoint> diffSeries;

    /**
     * Holds the single action for dataReceiver. It is built in onCreate, before onResume registers
     * the receiver with it.
     */
    public IntentFilter dataFilter;
    
    /**
     * Hier wird die Bremskraft von der linken und rechten Seite dargestellt.
     */
    public GaugeView leftGauge, rightGauge;

    public ArrayList leftPoints;
    public ArrayList rightPoints;
    public ArrayList parkingLeftPoints;
    public ArrayList weightLeftPoints;
    public ArrayList weightRightPoints;
    public ArrayList weightAxlePoints;
    public ArrayList pxPoints;
    public ArrayList parkingRightPoints;
    public ArrayList pzPoints;
    public ArrayList pz2Points;
    public ArrayList pz3Points;
    public ArrayList pz4Points;
    public ArrayList pz5Points;
    public ArrayList pz6Points;
    public ArrayList pz7Points;
    public ArrayList pz8Points;
    // Integer samples of one measurement: forces, PM and the Pz channels.
    public ArrayList leftValues, rightValues, pmValues, pzValues, pz2Values, pz3Values,
            pz4Values, pz5Values, pz6Values, pz7Values, pz8Values, pz9Values;
    
    /**
     * Set back to true by stopLivestream.
     */
    public boolean streamIdle = true;

    /**
     * These are static, so they survive the activity being recreated. onConfigurationChanged sets
     * config_changed, onResume clicks start again only when both flags are true, and onBackPressed
     * clears both so a later instance starts idle.
     */
    public static boolean config_changed = false;
    public static boolean startButtonPressed = false;

    /**
     * Rebuilt by initDefaults on every onCreate; each key maps to the -1 "not measured" sentinel.
     */
    public static HashMap<String, Integer> defaultValues;

    /**
     * updateValues compares currentOperation with == against serviceKey and parkingKey. This
     * matches because all three refer to the same interned string literals, so assign only these
     * constants.
     */
    public String currentOperation = "service";
    public final String serviceKey = "service";
    public final String parkingKey = "parking";

    public Toolbar toolbar;

    /**
     * Replaces the map with a new one on each call, so repeated onCreate calls do not pile up
     * entries.
     */
    public static void initDefaults() {
        defaultValues = new HashMap<String, Integer>();
        defaultValues.put("bfleft", -1);
        defaultValues.put("bfright", -1);
        defaultValues.put("bfdiff", -1);
        defaultValues.put("wleft", -1);
        defaultValues.put("wright", -1);
        defaultValues.put("waxle", -1);
        defaultValues.put("px", -1);
        defaultValues.put("pm", -1);
        defaultValues.put("pz", -1);
        defaultValues.put("pz2", -1);
        defaultValues.put("pz3", -1);
        defaultValues.put("pz4", -1);
        defaultValues.put("pz5", -1);
        defaultValues.put("pz6", -1);
        defaultValues.put("pz7", -1);
        defaultValues.put("pz8", -1);
        defaultValues.put("pz9", -1);
    }

    /**
     * Puts the screen back to its empty state: every display field shows "--", every cached value
     * returns to -1, each bar series holds a single zero point, the difference text turns black
     * and both gauges go to 0. The series and gauges must already exist, so this only works after
     * onCreate has built them. updateValues calls it when the list is empty or has no entry for
     * axleIndex.
     */
    public final void resetValues() {
        valueLeftEdit.setText("--");
        valueRightEdit.setText("--");
        valueDiffEdit.setText("--");
        pxValueEdit.setText("--");
        pmValueEdit.setText("--");
        weightAxleEdit.setText("--");
        weightLeftEdit.setText("--");
        weightRightEdit.setText("--");
        leftForce = -1;
        rightForce = -1;
        leftPxValue = -1;
        rightPxValue = -1;
        diffForce = -1;
        leftWeight = -1;
        pmPressure = -1;
        weightTemp = -1;
        rightWeight = -1;
        axleWeight = -1;
        pmValue = -1;
        pz2Value = -1;
        pz3Value = -1;
        pz4Value = -1;
        pz5Value = -1;
        pz6Value = -1;
        pz7Value = -1;
        pz8Value = -1;
        pz9Value = -1;

        // A single (0,0) point, not an empty array, leaves one zero-height bar on each graph.
        leftSeries.resetData(new DataPoint[]{new DataPoint(0.0, 0.0)});
        rightSeries.resetData(new DataPoint[]{new DataPoint(0.0, 0.0)});
        diffSeries.resetData(new DataPoint[]{new DataPoint(0.0, 0.0)});

        valueDiffEdit.setTextColor(Color.BLACK);
        leftGauge.setTargetValue(0);
        rightGauge.setTargetValue(0);
    }

    /**
     * Hier werden die Daten vom Livestream empfangen.
     */
    public final ActivityBroadcastReceiver liveStreamReceiver = new ActivityBroadcastReceiver(
            2, this);


    /**
     * Left-pads with zeros, one per recursive call, until the length is a multiple of three. For
     * example, "6566" becomes "006566" and "065" is returned unchanged. The licence check relies
     * on this so the decoded number splits into whole three-digit groups.
     */
    public static String padToTriple(String toPad) {
        if (toPad.length() % 3 == 0) {
            return toPad;
        } else {
            return padToTriple("0" + toPad);
        }
    }

    /**
     * Wird bei erzeugen des Diagramms(rechts, Links und Achse) Achsen Beschriftung unter DIagram und Button aktiviert bzw deaktiviert.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brake_measurement);

        // Every setting on this screen comes from the private NPCAppPrefs file.
        prefs = getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE);

        axleDescButton = (ImageButton) findViewById(R.id.buttonBMAxleDesc);
        axleAscButton = (ImageButton) findViewById(R.id.buttonBMAxleAsc);
        pxDescButton = (ImageButton) findViewById(R.id.buttonBMPxDesc);
        pxAscButton = (ImageButton) findViewById(R.id.buttonBMPxAsc);
        brakeTypeAscButton = (ImageButton) findViewById(R.id.buttonBMBrakeTypeAsc);
        brakeTypeDescButton = (ImageButton) findViewById(R.id.buttonBMBrakeTypeDesc);
        saveButton = (Button) findViewById(R.id.buttonBMSave);
        cancelButton = (Button) findViewById(R.id.buttonBMCancel);
        startButton = (Button) findViewById(R.id.buttonBMStartTest);
        confirmImage = (ImageView) findViewById(R.id.imageViewBMConfirm);

        axleNumberText = (TextView) findViewById(R.id.textViewBMAxleNumber);
        pxNumberText = (TextView) findViewById(R.id.textViewBMPxNumber);
        brakeTypeText = (TextView) findViewById(R.id.textViewBMBrakeType);

        titleText = (TextView) findViewById(R.id.toolbarTitle);
        pxValueEdit = (EditText) findViewById(R.id.editTextBMValuePx);
        valueLeftEdit = (EditText) findViewById(R.id.editTextBMValueLeft);
        valueRightEdit = (EditText) findViewById(R.id.editTextBMValueRight);
        valueDiffEdit = (EditText) findViewById(R.id.textViewBMValueDiff);
        weightLeftEdit = (EditText) findViewById(R.id.editTextWeightValueLeft);
        weightRightEdit = (EditText) findViewById(R.id.editTextWeightValueRight);
        weightAxleEdit = (EditText) findViewById(R.id.textViewWeightValueAxle);
        pmValueEdit = (EditText) findViewById(R.id.textViewPMVal);

        // The value fields are display-only: they are neither focusable nor enabled, so they show
        // results but accept no typing.
        valueLeftEdit.setFocusable(false);
        valueLeftEdit.setEnabled(false);
        valueDiffEdit.setFocusable(false);
        valueDiffEdit.setEnabled(false);

        valueRightEdit.setFocusable(false);
        valueRightEdit.setEnabled(false);

        weightLeftEdit.setFocusable(false);
        weightLeftEdit.setEnabled(false);

        weightRightEdit.setFocusable(false);
        weightRightEdit.setEnabled(false);

        weightAxleEdit.setFocusable(false);
        weightAxleEdit.setEnabled(false);

        pxValueEdit.setFocusable(false);
        pxValueEdit.setEnabled(false);

        pmValueEdit.setFocusable(false);
        pmValueEdit.setEnabled(false);

        // The selection arrows start enabled; onActivityResult enables them again after a return
        // from the preview.
        axleDescButton.setEnabled(true);
        axleAscButton.setEnabled(true);
        pxDescButton.setEnabled(true);
        pxAscButton.setEnabled(true);
        brakeTypeAscButton.setEnabled(true);
        brakeTypeDescButton.setEnabled(true);

        confirmImage.setEnabled(true);

        columnLayout = (LinearLayout) findViewById(R.id.linearLayoutColumn);
        gaugeLayout = (LinearLayout) findViewById(R.id.linearLayoutGauge);
        leftGraph = (GraphView) findViewById(R.id.graphBMLeft);
        rightGraph = (GraphView) findViewById(R.id.graphBMRight);
        diffGraph = (GraphView) findViewById(R.id.graphBMDiff);

        // Each graph holds one bar series that starts at a single (0,0) point, so updateValues and
        // resetValues only ever swap that one point through resetData.
        leftSeries = new BarGraphSeries<>(new DataPoint[]{
                new DataPoint(0, 0)
        });
        leftSeries.d = Color.parseColor("#006598");
        leftGraph.a(leftSeries);
        leftGraph.getViewport().setXAxisBoundsManual(true);
        leftGraph.getViewport().setYAxisBoundsManual(true);
        leftGraph.getViewport().setMinX(0.0);
        leftGraph.getViewport().setMinY(0.0);
        leftGraph.getViewport().setMaxX(2.0);
        // The force graphs' y range and the gauges' end value all come from brake-force-range
        // (default 6), so bar and needle share the same full scale. Forces are drawn divided by
        // 1000 against it.
        leftGraph.getViewport().setMaxY(prefs.getInt("brake-force-range", 6));
        leftGraph.getGridLabelRenderer().a.l = false;
        leftGraph.getGridLabelRenderer().a.m = false;
        // This second setMaxX overrides the 2.0 set above, so the left graph starts with x from 0
        // to 1 while the right and difference graphs keep 0 to 2. updateValues later re-centres
        // all three on their bar.
        leftGraph.getViewport().setMaxX(1.0);
        leftGraph.getGridLabelRenderer().a.n = 4;
        leftGraph.getLegendRenderer().setVisible(false);
        leftGraph.getLegendRenderer().setSpacing(0);

        rightSeries = new BarGraphSeries<>(new DataPoint[]{
                new DataPoint(0, 0)
        });
        rightSeries.d = Color.parseColor("#006598");
        rightGraph.a(rightSeries);
        rightGraph.getViewport().setXAxisBoundsManual(true);
        rightGraph.getViewport().setYAxisBoundsManual(true);
        rightGraph.getViewport().setMinX(0.0);
        rightGraph.getViewport().setMinY(0.0);
        rightGraph.getViewport().setMaxY(prefs.getInt("brake-force-range", 6));
        rightGraph.getViewport().setMaxX(2.0);
        rightGraph.getGridLabelRenderer().a.l = false;
        rightGraph.getGridLabelRenderer().a.m = false;
        rightGraph.getGridLabelRenderer().a.n = 4;
        rightGraph.getLegendRenderer().setVisible(false);
        rightGraph.getLegendRenderer().setSpacing(0);

        diffSeries = new BarGraphSeries<>(new DataPoint[]{
                new DataPoint(0, 0)
        });
        diffSeries.d = Color.parseColor("#cccccc");
        diffGraph.a(diffSeries);
        diffGraph.getViewport().setXAxisBoundsManual(true);
        diffGraph.getViewport().setYAxisBoundsManual(true);
        diffGraph.getViewport().setMinX(0.0);
        diffGraph.getViewport().setMinY(0.0);
        // The difference graph has a fixed y range of 0 to 100, independent of the force range.
        diffGraph.getViewport().setMaxY(100);
        diffGraph.getViewport().setMaxX(2.0);
        diffGraph.getGridLabelRenderer().a.l = false;
        diffGraph.getGridLabelRenderer().a.m = false;
        diffGraph.getGridLabelRenderer().a.n = 4;
        diffGraph.getLegendRenderer().setVisible(false);
        diffGraph.getLegendRenderer().setSpacing(0);

        leftGauge = (GaugeView) findViewById(R.id.gauge_view1);
        rightGauge = (GaugeView) findViewById(R.id.gauge_view2);

        leftGauge.setTargetValue(0);

        leftGauge.setShowRangeValues(true);
        // A range of exactly 8 or 40 gives eight scale divisions and any other range gives six, so
        // the default 6 yields six divisions. The same rule is repeated for the right gauge below.
        leftGauge.setScaleDivisions(prefs.getInt("brake-force-range", 6) > 0 &&
                        (prefs.getInt("brake-force-range", 6) == 8 || prefs.getInt("brake-force-range", 6) == 40)
                        ? 8 : 6
        );

        rightGauge.setTargetValue(0);

        rightGauge.setShowRangeValues(true);
        rightGauge.setScaleDivisions(prefs.getInt("brake-force-range", 6) > 0 &&
                        (prefs.getInt("brake-force-range", 6) == 8 || prefs.getInt("brake-force-range", 6) == 40)
                        ? 8 : 6
        );
        leftGauge.setEndValue(prefs.getInt("brake-force-range", 6));
        rightGauge.setEndValue(prefs.getInt("brake-force-range", 6));

        // Asks the gauge container to redraw with the new scale settings.
        gaugeLayout.invalidate();

        infoText = (TextView) findViewById(R.id.textViewBMInfo);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayoutBrakeMeasurement);

        // The listener objects already exist at this point, because field initialisers run before
        // onCreate.
        axleDescButton.setOnClickListener(axleDescListener);
        axleAscButton.setOnClickListener(axleAscListener);
        pxDescButton.setOnClickListener(pxDescListener);
        pxAscButton.setOnClickListener(pxAscListener);

        brakeTypeDescButton.setOnClickListener(brakeTypeDescListener);
        brakeTypeAscButton.setOnClickListener(brakeTypeAscListener);

        saveButton.setOnClickListener(saveListener);
        cancelButton.setOnClickListener(cancelListener);
        startButton.setOnClickListener(startListener);

        // Ten slots: slot 0 is an empty label, and slots 1 to 9 hold the axle string followed by a
        // space and the slot number, so slot 3 ends in " 3".
        int axleCount = 10;
        axleLabels = new String[axleCount];
        axleLabels[0] = "";
        for(int i = 1; i <= axleCount -1; i++) {
            axleLabels[i] = getString(R.string.value_axle) + " " + i;
        }

        // Only slots 0 to 8 get Pz labels and slot 9 stays null, so any index used with this array
        // has to stay within 0 to 8.
        int pxCount = 10;
        brakeTypeLabels = new String[pxCount];
        brakeTypeLabels[0] = "Pz";
        brakeTypeLabels[1] = "Pz 2";
        brakeTypeLabels[2] = "Pz 3";
        brakeTypeLabels[3] = "Pz 4";
        brakeTypeLabels[4] = "Pz 5";
        brakeTypeLabels[5] = "Pz 6";
        brakeTypeLabels[6] = "Pz 7";
        brakeTypeLabels[7] = "Pz 8";
        brakeTypeLabels[8] = "Pz 9";

        // axleIndex starts at 1 and pxIndex at 0, so the first display shows axle 1 and "Pz".
        axleNumberText.setText(axleLabels[axleIndex]);
        pxNumberText.setText(brakeTypeLabels[pxIndex]);

        streamFilter = new IntentFilter();

        saveMaxValues = prefs.getBoolean("save-max-values", false);

        initDefaults();

        // The display fields are also made non-clickable, on top of the focus and enabled settings
        // made above.
        valueLeftEdit.setFocusable(false);
        valueLeftEdit.setClickable(false);

        valueRightEdit.setFocusable(false);
        valueRightEdit.setClickable(false);

        valueDiffEdit.setFocusable(false);
        valueDiffEdit.setClickable(false);

        pxValueEdit.setFocusable(false);
        pxValueEdit.setClickable(false);

        pmValueEdit.setFocusable(false);
        pmValueEdit.setClickable(false);

        prefs = getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE);
        // When connectedbrakedevice is absent, connectedDevice stays null and the info text has no
        // tester line.
        connectedDevice = prefs.getString("connectedbrakedevice", null);

        // netmanInfo is a static map on ConnectionActivity. When it is set, the info text shows
        // the Netman address and response on two lines.
        if (ConnectionActivity.netmanInfo != null) {
            infoText.setText(getString(R.string.connected_with_netman) + " " +
                    ConnectionActivity.netmanInfo.get("ipaddressNetman") + "\n" + ConnectionActivity.netmanInfo.get("responseNetman"));
        }

        if (connectedDevice != null) {
            infoText.append("\n" + getString(R.string.brake_tester) + " DLOC: " + connectedDevice);
        }

        // Starts NetmanService with a blank operation and this activity's name; stopLivestream
        // sends the same extras with "stop livestream" as the operation.
        final Intent intent = new Intent(this, NetmanService.class);
        intent.putExtra("currentoperation", " ");
        intent.putExtra("currentActivity", "BrakeMeasurementActivity");
        intent.putExtra("ipAdress", " ");
        startService(intent);

        streamFilter.addAction("npcapp.brakemeasurement.receivelivestream");
        streamFilter.addAction("npcapp.brakemeasurement.sockettimeout");

        // Lets the screen turn with the device's orientation sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // brake-display chooses the view. "Messuhr" or "Gauge" shows the gauges and hides the
        // columns, any other stored value shows the columns, and no stored value defaults to the
        // gauges.
        String currDiplay = prefs.getString("brake-display", null);
        if (currDiplay != null) {
            if (currDiplay.equals("Messuhr") || currDiplay.equals("Gauge")) {
                columnLayout.setVisibility(View.GONE);
                gaugeLayout.setVisibility(View.VISIBLE);
            } else {
                columnLayout.setVisibility(View.VISIBLE);
                gaugeLayout.setVisibility(View.GONE);
            }
        } else {
            columnLayout.setVisibility(View.GONE);
            gaugeLayout.setVisibility(View.VISIBLE);
        }

        // Fills the fields from stored data for axle 1 before anything arrives from the stream.
        updateValues();

        // Licence check: without both an invoice and a licence in preferences, the screen closes.
        // finish() only marks the activity to close, so the rest of onCreate still runs in every
        // branch.
        SharedPreferences sharedPrefs = getSharedPreferences("NPCAppPrefs", MODE_PRIVATE);
        String invoice = sharedPrefs.getString("invoice", null);
        String license = sharedPrefs.getString("license", null);
        String deviceSerial = sharedPrefs.getString("device-serial", null);
        if (invoice != null && license != null) {
            String realSerial = "";
            // The serial is read through reflection on android.os.SystemProperties. It tries
            // sys.serialnumber, ril.serialnumber, ro.serialnumber and gsm.sn1 in turn, each
            // returning "error" when unset, and finally the secure android_id. If reflection
            // throws, the stack trace is printed and realSerial keeps its initial value.
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class, String.class);
                realSerial = (String) get.invoke(c, "sys.serialnumber", "error");
                if (realSerial.equals("error")) {
                    realSerial = (String) get.invoke(c, "ril.serialnumber", "error");
                }
                if (realSerial.equals("error")) {
                    realSerial = (String) get.invoke(c, "ro.serialnumber", "error");
                }
                if (realSerial.equals("error")) {
                    realSerial = (String) get.invoke(c, "gsm.sn1", "error");
                }
                if (realSerial.equals("error")) {
                    realSerial = Settings.Secure.getString(getContentResolver(), "android_id");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            String devSer;
            // The stored device-serial must match the serial just read; otherwise the screen
            // closes.
            if (deviceSerial.equals(realSerial)) {
                String sum;
                // Each invoice character is written as its decimal code, the codes are joined, and
                // the single digits of that string are summed. For an invoice "AB" the codes give
                // "6566" and the sum is 6+5+6+6 = 23.
                char[] chars = invoice.toCharArray();
                sum = "";
                for (char aChar : chars) {
                    sum = sum + (int) aChar;
                }
                int sumInt = 0;
                for (int i = 0; i < sum.length(); i++) {
                    sumInt += Integer.valueOf(sum.substring(i, i + 1));
                }

                // The licence number is divided by that digit sum and any remainder is dropped;
                // with a sum of 23, a licence of 1495 gives 65.
                BigInteger tempInt = new BigInteger(license);
                BigInteger sumBigInt = BigInteger.valueOf(sumInt);
                tempInt = tempInt.divide(sumBigInt);

                // Padding to whole triples turns 65 into "065", so the loop below can always take
                // three digits at a time.
                String devSer2 = padToTriple(tempInt.toString());

                // every three digits encode one character of the device serial
                int i = 0;
                devSer = "";
                while (i != devSer2.length()) {
                    // Each triple is parsed as a decimal character code, so "065" becomes 'A'. The
                    // loop ends because the padded length is always a multiple of three.
                    String number = devSer2.subSequence(i, i + 3).toString();
                    char character = (char) Integer.parseInt(number);
                    devSer += character;
                    i += 3;
                }
                // The serial decoded from the licence must also equal the stored device-serial, or
                // the screen closes.
                if (!deviceSerial.equals(devSer)) {

                    finish();
                }


            } else {
                finish();
            }
        } else {
            finish();
        }

        // livestudio tvd
        dataFilter = new IntentFilter();
        dataFilter.addAction("npcapp.npclivestudiotvd");
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        titleText.setText(getResources().getString(R.string.title_activity_brake_measurement));
        // The Up arrow drawable is tinted white with SRC_ATOP before it becomes the home
        // indicator.
        Drawable back = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        back.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);

        // The toolbar's own title is blanked because the screen title is shown in titleText
        // instead.
        toolbar.setTitle("");

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // post queues the task on the UI thread, so it runs after onCreate has returned.
        toolbar.post(new DispatchTask(14, this));

    }

    @Override
    public final void onDestroy() {

        Log.d("RotationTest", "Jumps in onDestroy()");
        // Always call the superclass so it can clean up itself.
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up is handled like Back: it stops the live stream, clears the restart flags and
            // finishes with RESULT_OK.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Wenn der Livestream nicht schon gestoppt wurde, wird Stop Livestream ausgeführt.
     */
    @Override
    public final void onPause() {

        // Unless stopRequested is set, pausing stops the live stream and puts the buttons back to
        // the idle layout.
        if (!stopRequested) {
            stopLivestream();
        }

        // Both receivers are registered in onResume, so each pause pairs with an earlier resume.
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(liveStreamReceiver);
        unregisterReceiver(dataReceiver);

        Log.d("RotationTest", "Jumps in onPause()");
        super.onPause();
    }

    /**
     * Hier registriert die App die Empfänger wieder und startet den Livestream erneut, falls Config==True und startButton==true
     */
    @Override
    public final void onResume() {

        Log.d("RotationTest", "Jumps in onResume()");

        // Both receivers are registered as not exported, so broadcasts from other apps are not
        // delivered to them.
        ContextCompat.registerReceiver(this, liveStreamReceiver, streamFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, dataReceiver, dataFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        Log.d("xConfigurationChanged 2", " " +
                "\nConfig: " + config_changed + " " +
                "\nStartButtonPressed: " + startButtonPressed);

        // A measurement that was running before a configuration change is resumed by clicking
        // start again. config_changed is then cleared so a later resume does not repeat the click,
        // while startButtonPressed is left as it was.
        if (config_changed && startButtonPressed) {

            startButton.performClick();
            config_changed = false;

        }

        super.onResume();
    }

    /**
     * Reagiert auf Änderungen in der Ausrichtung.
     * @param newConfig
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {

        Log.d("RotationTest2", "config changed");
        super.onConfigurationChanged(newConfig);

        // The orientation is only logged; the flag set at the end is what later code reads.
        int orientation = newConfig.orientation;

        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:

                Log.d("RotationTest2", "Landscape");

                break;

            case Configuration.ORIENTATION_PORTRAIT:

                Log.d("RotationTest2", "Portrait");

                break;

            default:
                Log.w("RotationTest2", "other: " + orientation);
                break;
        }

        // Read by onResume, which restarts the measurement if start had been pressed.
        config_changed = true;

    }

    /**
     * Stoppt den Livestream und beendet die Activity.
     */
    @Override
    public final void onBackPressed() {


        // Both static flags are cleared first, so a recreated instance does not press start on its
        // own.
        startButtonPressed = false;
        config_changed = false;

        stopLivestream();
        setResult(RESULT_OK);

        finish();

    }

    public void showMenu(View view) {

        // Stamps the measurement set with the current time, as day.month.year and 24-hour
        // hours:minutes:seconds, before opening the preview. The preview answers through
        // onActivityResult with request code 22.
        DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

        Date currentDate = new Date();
        final String now = dateFormat.format(currentDate);

        ConnectionActivity.brakeMeasurements.date = now;

        pxNumberText.getText().toString();

        getSharedPreferences("NPCAppPrefs", MODE_PRIVATE).edit();

        Intent nextActivity = new Intent(BrakeMeasurementActivity.this, TestPreviewNewActivity.class);
        startActivityForResult(nextActivity, 22);
    }

    /**
     * Receives the npcapp.npclivestudiotvd broadcasts once onResume registers it with dataFilter.
     */
    public final DataReceiver dataReceiver = new DataReceiver();

    /**
     * Setzt die Methode der Navigationsknopf für Achsen.
     */
    public final BrakeButtonListener axleDescListener = new BrakeButtonListener(this, 0);

    /**
     * Setzt die Methode der Navigationsknopf für Achsen.
     */
    public final BrakeButtonListener axleAscListener = new BrakeButtonListener(this, 1);

    /**
     * Setzt die Methode der Navigationsknopf für Brakes.
     */
    public final BrakeButtonListener brakeTypeDescListener = new BrakeButtonListener(this, 2);

    /**
     * Each listener shares this activity and gets its own code, from 0 to 8; onCreate attaches
     * each one to its button.
     */
    public final BrakeButtonListener brakeTypeAscListener = new BrakeButtonListener(this, 3);

    public final BrakeButtonListener pxDescListener = new BrakeButtonListener(this, 4);

    public final BrakeButtonListener pxAscListener = new BrakeButtonListener(this, 5);

    public final BrakeButtonListener saveListener = new BrakeButtonListener(this, 6);

    public final BrakeButtonListener cancelListener = new BrakeButtonListener(this, 7);

    public final BrakeButtonListener startListener = new BrakeButtonListener(this, 8);

    public final ElapsedTimer elapsedTimer = new ElapsedTimer();

    @Override
    public final void onActivityResult(final int requestCode,
                                          final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // check if the request code is same as what is passed
        if (resultCode == RESULT_OK && requestCode == 22) {

            // With back_to_config set, this screen also closes, and its caller receives RESULT_OK.
            if (data.getBooleanExtra("back_to_config", false)) {

                setResult(RESULT_OK);
                finish();

            } else {

                // Otherwise the selection restarts at axle 1 with the service brake. pxIndex 1
                // shows "Pz 2" only until updateValues, which replaces pxIndex with the stored
                // pxSelected when axle 1 has an entry.
                axleIndex = 1;
                axleNumberText.setText(axleLabels[axleIndex]);

                currentOperation = serviceKey;
                brakeTypeText.setText(R.string.value_service_brake);

                pxIndex = 1;
                pxNumberText.setText(brakeTypeLabels[pxIndex]);

                axleDescButton.setEnabled(true);
                axleAscButton.setEnabled(true);
                pxDescButton.setEnabled(true);
                pxAscButton.setEnabled(true);
                brakeTypeAscButton.setEnabled(true);
                brakeTypeDescButton.setEnabled(true);

                confirmImage.setEnabled(true);
                updateValues();
            }

        }

        // A cancelled preview cancels this screen too, passing RESULT_CANCELED to the caller.
        if (resultCode == RESULT_CANCELED && requestCode == 22) {
            setResult(RESULT_CANCELED);
            finish();

        }

    }

    /**
     * Looks up axleIndex in the shared list and copies that axle's service or parking values into
     * the fields, gauges and graphs. A null or empty list, or no matching axle, falls back to
     * resetValues. The loop has no break, so with several entries for one axle the last one wins.
     */
    public final void updateValues() {

        Log.d("AxleValueList: ", ConnectionActivity.brakeMeasurements.axleBrakeValues + "");
        ArrayList<AxleData> axleList = ConnectionActivity.brakeMeasurements.axleBrakeValues;

        if (axleList != null && axleList.size() > 0) {

            boolean foundAxle = false;
            for (AxleData axle : axleList) {
                if (axle.axleNumber == axleIndex) {

                    foundAxle = true;
                    // If currentOperation is neither key, a matching axle still sets foundAxle, so
                    // the fields keep their old content and resetValues is not called.
                    if (currentOperation == serviceKey) {

                        // Forces are stored as integers and shown divided by 1000, so 2500 shows
                        // "2.50" and moves the gauge to 2.5. String.format uses the default
                        // locale, so the decimal separator may be a comma.
                        if (axle.sbBrakeForceLeft != -1) {
                            valueLeftEdit.setText(String.format("%.2f", axle.sbBrakeForceLeft / (double) 1000));
                            leftGauge.setTargetValue(roundTo((float) (axle.sbBrakeForceLeft / (float) 1000), 2));
                            leftSeries.resetData(new DataPoint[]{new DataPoint(0, (double) axle.sbBrakeForceLeft / 1000)});
                            leftSeries.getClass();
                            // With the single bar at x = 0, the lowest and highest x are both 0,
                            // so the viewport becomes -0.5 to 0.5 with the bar centred.
                            double lowest = leftSeries.getLowestValueX();
                            double margin = 0.5D;
                            double lowerBound = lowest - margin;
                            leftGraph.getViewport().setMinX(lowerBound);
                            double highest = leftSeries.getHighestValueX();
                            double upperBound = highest + margin;
                            leftGraph.getViewport().setMaxX(upperBound);
                        } else {
                            // A focused field is blanked rather than dashed, and the gauge then
                            // keeps its last value; an unfocused field shows "--" and the gauge
                            // drops to 0. The bar is zeroed in both cases.
                            if (valueLeftEdit.hasFocus()) {
                                valueLeftEdit.setText("");
                            } else {

                                valueLeftEdit.setText("--");
                                leftGauge.setTargetValue(0);
                            }

                            leftSeries.resetData(new DataPoint[]{new DataPoint(0.0, 0.0)});
                            leftSeries.getClass();
                        }

                        if (axle.sbBrakeForceRight != -1) {
                            valueRightEdit.setText(String.format("%.2f",
                                    axle.sbBrakeForceRight / (double) 1000));
                            rightGauge.setTargetValue(roundTo((float) (axle.sbBrakeForceRight / (float) 1000), 2));
                            rightSeries.resetData(new DataPoint[]{new DataPoint(0, (double) axle.sbBrakeForceRight / 1000)});
                            rightSeries.getClass();
                            double lowest = rightSeries.getLowestValueX();
                            double margin = 0.5D;
                            double lowerBound = lowest - margin;
                            rightGraph.getViewport().setMinX(lowerBound);
                            double highest = rightSeries.getHighestValueX();
                            double upperBound = highest + margin;
                            rightGraph.getViewport().setMaxX(upperBound);

                        } else {
                            if (valueRightEdit.hasFocus()) {
                                valueRightEdit.setText("");
                            } else {

                                valueRightEdit.setText("--");
                                rightGauge.setTargetValue(0);
                            }

                            rightSeries.resetData(new DataPoint[]{new DataPoint(0.0, 0.0)});
                            rightSeries.getClass();
                        }

                        // diffpoints
                        if (axle.sbBrakeForceDiff != -1) {
                            // The difference is shown as a whole number and drawn on the 0 to 100
                            // graph without scaling.
                            valueDiffEdit.setText(Integer.toString(axle.sbBrakeForceDiff));
                            diffSeries.resetData(new DataPoint[]{new DataPoint(0, (double) axle.sbBrakeForceDiff)});
                            diffSeries.getClass();
                            double lowest = diffSeries.getLowestValueX();
                            double margin = 0.5D;
                            double lowerBound = lowest - margin;
                            diffGraph.getViewport().setMinX(lowerBound);
                            double highest = diffSeries.getHighestValueX();
                            double upperBound = highest + margin;
                            diffGraph.getViewport().setMaxX(upperBound);

                            // Colour bands come from preferences, with defaults 15 and 25. Below
                            // the warning value the text is green, except 0, which is black.
                            // From the warning value to below the error value it is yellow, and
                            // from the error value up it is red. The parking brake uses the pb-
                            // keys with the same defaults.
                            if (axle.sbBrakeForceDiff < prefs.getInt("sb-diff-warning-value", 15)) {
                                // A zero difference only turns the text black; the bar keeps
                                // whatever colour it last had.
                                if (axle.sbBrakeForceDiff == 0) {
                                    valueDiffEdit.setTextColor(Color.BLACK);
                                } else {
                                    diffSeries.d = getResources().getColor(R.color.colorDiffGreen);
                                    valueDiffEdit.setTextColor(getResources().getColor(R.color.colorDiffGreen));
                                }
                            } else if (prefs.getInt("sb-diff-warning-value", 15) <= axle.sbBrakeForceDiff &&
                                    axle.sbBrakeForceDiff < prefs.getInt("sb-diff-error-value", 25)) {
                                // With the defaults, a difference of 20 lies between 15 and 24 and
                                // turns yellow.
                                diffSeries.d = getResources().getColor(R.color.colorDiffYellow);
                                valueDiffEdit.setTextColor(getResources().getColor(R.color.colorDiffYellow));
                            } else {
                                if (prefs.getInt("sb-diff-error-value", 25) <= axle.sbBrakeForceDiff) {
                                    diffSeries.d = getResources().getColor(R.color.colorDiffRed);
                                    valueDiffEdit.setTextColor(getResources().getColor(R.color.colorDiffRed));
                                }
                            }
                        } else {
                            // An unset difference resets only the text colour; the zero-height bar
                            // keeps its last colour.
                            valueDiffEdit.setText("--");
                            valueDiffEdit.setTextColor(Color.BLACK);
                            diffSeries.resetData(new DataPoint[]{new DataPoint(0.0, 0.0)});
                            diffSeries.getClass();
                        }

                        // The label and pxIndex follow the stored pxSelected, which must lie in 0
                        // to 8, the filled part of brakeTypeLabels, so a new measurement reads and
                        // saves the channel shown. The px field then shows the first set
                        // pressure, in the order px, Pz2 to Pz9, or "--" when all are unset. pm
                        // goes to its own field, or "--" when it is unset.
                        pxIndex = axle.pxSelected;
                        pxNumberText.setText(brakeTypeLabels[pxIndex]);

                        //pxpoints
                        if (axle.px != -1) {
                            // Pressures print with one decimal in the default locale, so 6.5 shows
                            // as "6.5" or "6,5".
                            pxValueEdit.setText(String.format("%.1f", axle.px));
                        } else {
                            if (axle.pz2 != -1) {
                                pxValueEdit.setText(String.format("%.1f", axle.pz2));
                            } else {
                                if (axle.pz3 != -1) {
                                    pxValueEdit.setText(String.format("%.1f", axle.pz3));
                                } else {
                                    if (axle.pz4 != -1) {
                                        pxValueEdit.setText(String.format("%.1f", axle.pz4));
                                    } else {
                                        if (axle.pz5 != -1) {
                                            pxValueEdit.setText(String.format("%.1f", axle.pz5));
                                        } else {
                                            if (axle.pz6 != -1) {
                                                pxValueEdit.setText(String.format("%.1f", axle.pz6));
                                            } else {
                                                if (axle.pz7 != -1) {
                                                    pxValueEdit.setText(String.format("%.1f", axle.pz7));
                                                } else {
                                                    if (axle.pz8 != -1) {
                                                        pxValueEdit.setText(String.format("%.1f", axle.pz8));
                                                    } else {
                                                        if (axle.pz9 != -1) {
                                                            pxValueEdit.setText(String.format("%.1f", axle.pz9));
                                                        } else {
                                                            // When every pressure is unset, a focused field is
                                                            // blanked and an unfocused one shows "--".
                                                            if (pxValueEdit.hasFocus()) {
                                                                pxValueEdit.setText("");
                                                            } else {
                                                                pxValueEdit.setText("--");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                        // pm has no focus case: it shows "--" whenever it is unset.
                        if (axle.pm != -1) {
                            pmValueEdit.setText(String.format("%.1f", axle.pm));
                        } else {
                            pmValueEdit.setText("--");
                        }
                        // Weights are shown as whole numbers without scaling, and an unset weight
                        // follows the same focus rule as the forces.
                        if (axle.sbAxleWeight != -1) {
                            weightAxleEdit.setText(Integer.toString(axle.sbAxleWeight));
                        } else {
                            if (weightAxleEdit.hasFocus()) {
                                weightAxleEdit.setText("");
                            } else {

                                weightAxleEdit.setText("--");
                            }
                        }
                        if (axle.sbWheelWeightLeft != -1) {
                            weightLeftEdit.setText(Integer.toString(axle.sbWheelWeightLeft));
                        } else {
                            if (weightLeftEdit.hasFocus()) {
                                weightLeftEdit.setText("");
                            } else {

                                weightLeftEdit.setText("--");
                            }
                        }

                        if (axle.sbWheelWeightRight != -1) {
                            weightRightEdit.setText(Integer.toString(axle.sbWheelWeightRight));
                        } else {
                            if (weightRightEdit.hasFocus()) {
                                weightRightEdit.setText("");
                            } else {

                                weightRightEdit.setText("--");
                            }
                        }

                    } else if (currentOperation == parkingKey) {

                        // The parking brake reads the pb fields with the same scaling and focus
                        // rules as the service branch. It leaves the px and pm fields and the Pz
                        // label untouched, so they keep what was last shown.
                        if (axle.pbBrakeForceLeft != -1) {
                            valueLeftEdit.setText(String.format("%.2f", axle.pbBrakeForceLeft / (double) 1000));
                            leftGauge.setTargetValue(roundTo((float) (axle.pbBrakeForceLeft / (float) 1000), 2));
                            leftSeries.resetData(new DataPoint[]{new DataPoint(0, (double) axle.pbBrakeForceLeft / 1000)});
                            leftSeries.getClass();
                            double lowest = leftSeries.getLowestValueX();
                            double margin = 0.5D;
                            double lowerBound = lowest - margin;
                            leftGraph.getViewport().setMinX(lowerBound);
                            double highest = leftSeries.getHighestValueX();
                            double upperBound = highest + margin;
                            leftGraph.getViewport().setMaxX(upperBound);
                        } else {
                            if (valueLeftEdit.hasFocus()) {
                                valueLeftEdit.setText("");
                            } else {

                                valueLeftEdit.setText("--");
                                leftGauge.setTargetValue(0);
                            }

                            leftSeries.resetData(new DataPoint[]{new DataPoint(0.0, 0.0)});
                            leftSeries.getClass();
                        }

                        //rightpoints
                        if (axle.pbBrakeForceRight != -1) {
                            valueRightEdit.setText(String.format("%.2f",
                                    axle.pbBrakeForceRight / (double) 1000));
                            rightGauge.setTargetValue(roundTo( (float) (axle.pbBrakeForceRight / (float) 1000), 2));
                            rightSeries.resetData(new DataPoint[]{new DataPoint(0, (double) axle.pbBrakeForceRight / 1000)});
                            rightSeries.getClass();
                            double lowest = rightSeries.getLowestValueX();
                            double margin = 0.5D;
                            double lowerBound = lowest - margin;
                            rightGraph.getViewport().setMinX(lowerBound);
                            double highest = rightSeries.getHighestValueX();
                            double upperBound = highest + margin;
                            rightGraph.getViewport().setMaxX(upperBound);

                        } else {
                            if (valueRightEdit.hasFocus()) {
                                valueRightEdit.setText("");
                            } else {

                                valueRightEdit.setText("--");
                                rightGauge.setTargetValue(0);
                            }

                            rightSeries.resetData(new DataPoint[]{new DataPoint(0.0, 0.0)});
                            rightSeries.getClass();
                        }

                        // diffpoints
                        if (axle.pbBrakeForceDiff != -1) {
                            valueDiffEdit.setText(Integer.toString(axle.pbBrakeForceDiff));
                            diffSeries.resetData(new DataPoint[]{new DataPoint(0, (double) axle.pbBrakeForceDiff)});
                            diffSeries.getClass();
                            double lowest = diffSeries.getLowestValueX();
                            double margin = 0.5D;
                            double lowerBound = lowest - margin;
                            diffGraph.getViewport().setMinX(lowerBound);
                            double highest = diffSeries.getHighestValueX();
                            double upperBound = highest + margin;
                            diffGraph.getViewport().setMaxX(upperBound);

                            // These are the same bands as the service brake but read from the pb-
                            // preferences. With the defaults, a difference of 10 is green and 30
                            // is red.
                            if (axle.pbBrakeForceDiff < prefs.getInt("pb-diff-warning-value", 15)) {
                                if (axle.pbBrakeForceDiff == 0) {
                                    valueDiffEdit.setTextColor(Color.BLACK);
                                } else {
                                    diffSeries.d = getResources().getColor(R.color.colorDiffGreen);
                                    valueDiffEdit.setTextColor(getResources().getColor(R.color.colorDiffGreen));
                                }
                            } else if (prefs.getInt("pb-diff-warning-value", 15) <= axle.pbBrakeForceDiff &&
                                    axle.pbBrakeForceDiff < prefs.getInt("pb-diff-error-value", 25)) {
                                diffSeries.d = getResources().getColor(R.color.colorDiffYellow);
                                valueDiffEdit.setTextColor(getResources().getColor(R.color.colorDiffYellow));
                            } else {
                                if (prefs.getInt("pb-diff-error-value", 25) <= axle.pbBrakeForceDiff) {
                                    diffSeries.d = getResources().getColor(R.color.colorDiffRed);
                                    valueDiffEdit.setTextColor(getResources().getColor(R.color.colorDiffRed));
                                }
                            }
                        } else {
                            valueDiffEdit.setText("--");
                            valueDiffEdit.setTextColor(Color.BLACK);
                            diffSeries.resetData(new DataPoint[]{new DataPoint(0.0, 0.0)});
                            diffSeries.getClass();
                        }
                        if (axle.pbAxleWeight != -1) {
                            weightAxleEdit.setText(Integer.toString(axle.pbAxleWeight));
                        } else {
                            if (weightAxleEdit.hasFocus()) {
                                weightAxleEdit.setText("");
                            } else {

                                weightAxleEdit.setText("--");
                            }
                        }
                        if (axle.pbWheelWeightLeft != -1) {
                            weightLeftEdit.setText(Integer.toString(axle.pbWheelWeightLeft));
                        } else {
                            if (weightLeftEdit.hasFocus()) {
                                weightLeftEdit.setText("");
                            } else {

                                weightLeftEdit.setText("--");
                            }
                        }

                        if (axle.pbWheelWeightRight != -1) {
                            weightRightEdit.setText(Integer.toString(axle.pbWheelWeightRight));
                        } else {
                            if (weightRightEdit.hasFocus()) {
                                weightRightEdit.setText("");
                            } else {

                                weightRightEdit.setText("--");
                            }
                        }
                    }
                }
            }

            // foundAxle stays false only if no entry has this axle number.
            if (!foundAxle) {
                resetValues();
            }
        } else {

            resetValues();
        }
    }

    /**
     * Rounds half-up using the float's shortest decimal text rather than its exact binary value,
     * so 2.345f, whose text is "2.345", becomes 2.35.
     */
    public static float roundTo(float d, int decimalPlace) {
        String st = Float.toString(d);
        BigDecimal bd = new BigDecimal(st);
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }


    /**
     * Returns how far currAxle falls short of forceLeft, as a whole-number percent string. When
     * currAxle is below forceLeft, 30 and 40 give a ratio of 75 and the result "25". In every
     * other case the ratio is 0, so equal values give "0" and a larger currAxle gives "100".
     */
    public static String calcPercent(BrakeMeasurementActivity
                                             forceValue, int currAxle, int forceLeft) {
        double ratioNumber;

        if (currAxle < forceLeft) {
            // The int product is divided before it widens to double, so the fraction is dropped:
            // 29 and 40 give 2900 / 40 = 72, and the result is "28".
            ratioNumber = currAxle * 100 / forceLeft;
        } else if (forceLeft >= currAxle) {
            ratioNumber = 0;
        } else {
            ratioNumber = forceLeft * 100 / currAxle;
        }

        if (ratioNumber == 0 && currAxle == forceLeft) {
            return "0";
        } else {
            // The ratio is already a whole number, so ceil leaves 100 minus the ratio unchanged,
            // and the cast drops the ".0".
            return Integer.toString((int) Math.ceil(100.0 - ratioNumber));
        }
    }

    /**
     * Puts the buttons into the idle layout, with start shown and enabled and cancel and save
     * hidden and disabled, then asks NetmanService to stop the stream. streamIdle is set first,
     * and stopRequested is left unchanged.
     */
    public final void stopLivestream() {

        streamIdle = true;
        cancelButton.setEnabled(false);
        cancelButton.setVisibility(View.GONE);

        saveButton.setEnabled(false);
        saveButton.setVisibility(View.GONE);

        startButton.setEnabled(true);
        startButton.setVisibility(View.VISIBLE);

        final Intent intent = new Intent(this, NetmanService.class);
        intent.putExtra("currentoperation", "stop livestream");
        intent.putExtra("currentActivity", "BrakeMeasurementActivity");
        intent.putExtra("ipAdress", " ");
        startService(intent);


    }

}
