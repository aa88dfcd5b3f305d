/*
 * Displays brake force readings for device type 1 either as two gauges or as two bar graphs, each
 * with a difference graph for left against right. onCreate builds the views from stored
 * preferences, asks NetmanService to start a live stream, and checks a stored license against the
 * device serial, finishing the activity when they do not fit. Readings arrive through
 * onActivityResult for request code 22, which copies matching entries of
 * ConnectionActivity.brakeMeasurements into the text fields, the gauges and the shared difference
 * series. The broadcast receiver is registered only between onResume and onPause. Pausing stops
 * the stream unless keepStreamOnPause is set, and back or the up arrow always stops it.
 */
package com.selrobex;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jjoe64.graphview.GraphView;
import com.ntt.customgaugeview.library.GaugeView;
import com.npc_app.R;

import receiver.ActivityBroadcastReceiver;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;

import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;

import app.activation.AxleData;
import app.activation.ToolbarActivity;

import app.dispatch.DispatchTask;

/**
 * Shows the live brake force values of the connected brake tester, either as
 * gauges or as bar charts, together with the left/right difference.
 */
public class BrakeForceDisplayActivity extends ToolbarActivity {
	/**
	 * Compared in onActivityResult, where only the "service" branch writes values; the field is a
	 * final constant, so that branch is always taken.
	 */
	public final String activeMode = "service";

	/**
	 * Opened from "NPCAppPrefs" in onCreate; it supplies the display mode, the force range and the
	 * save-max-values flag.
	 */
	public SharedPreferences prefs;
	public EditText leftValueEdit;
	public EditText rightValueEdit;
	public EditText diffValueEdit;
	public EditText leftBarValueEdit;
	public EditText rightBarValueEdit;
	public EditText diffBarValueEdit;
	public GaugeView leftGauge, rightGauge;
	public TextView infoText;
	public TextView toolbarTitleView;
	public GraphView leftGraph, rightGraph, diffGraph;
	public GraphView diffBarChartGraph;
	public BarGraphSeries<DataPoint> leftSeries, rightSeries, diffSeries;
	/**
	 * When false, onPause sends a stop request to the service before unregistering the receiver.
	 */
	public boolean keepStreamOnPause = false;
	public boolean saveMaxValues = false;
	public boolean peakHeld = false;

	/**
	 * Last left reading, with -1 meaning none; onCreate and clearValues set both last values back
	 * to -1.
	 */
	public int lastLeftValue = -1;
	public int lastRightValue = -1;
	public int peakLeftValue = -1;
	public int peakRightValue = -1;
	public boolean stopRequested = false;
	public Toolbar toolbar;
	/**
	 * onActivityResult shows only AxleData entries whose deviceType equals this value.
	 */
	public final int brakeDeviceType = 1;
	/**
	 * Read from the "connectedbrakedevice" preference and appended to the info text when present.
	 */
	public String connectedDevice = null;
	public LinearLayout gaugeLayout;
	public LinearLayout barChartLayout;


	/**
	 * Created in onCreate with the live stream and socket timeout actions, then used by onResume
	 * to register liveStreamReceiver.
	 */
	public IntentFilter liveStreamFilter;
	
	/**
	 * Registered in onResume and unregistered in onPause, so it only gets broadcasts while the
	 * activity is in the foreground.
	 */
	public final ActivityBroadcastReceiver liveStreamReceiver = new ActivityBroadcastReceiver(1, this);

	/**
	 * Rounds half up through the float's decimal string, so 1.235f becomes "1.235" and then 1.24.
	 * The gauges get their target values through this method.
	 */
	public static float roundToTwoDecimals(float value) {
		BigDecimal bigDecimal = new BigDecimal(Float.toString(value));
		bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
		return bigDecimal.floatValue();
    }

	// Difference between both values in percent of the larger one, rounded up
	public static String computeDifferencePercent(BrakeForceDisplayActivity activity, int left, int right) {
		// Ratio of the smaller to the larger value in whole percent by integer division; equal
		// values take the middle branch with ratio 0. Example: left 30, right 40 gives 3000 / 40 =
		// 75 and returns "25"; left 0, right 5 returns "100"; left 5, right 5 returns "0".
		double ratio;
		if (left < right) {
			ratio = left * 100 / right;
		} else if (right >= left) {
			ratio = 0.0;
		} else {
			ratio = right * 100 / left;
		}
		if (ratio == 0.0 && left == right) {
			return "0";
		}
		// Because ratio is already a whole number, the ceil leaves it unchanged: left 3, right 7
		// gives 300 / 7 = 42 and returns "58".
		return Integer.toString((int) Math.ceil(100.0 - ratio));
	}

	/**
	 * Static accessor for the one series drawn by both difference graphs.
	 */
	public static BarGraphSeries<DataPoint> getDiffSeries(BrakeForceDisplayActivity activity) {
		return activity.diffSeries;
	}
	
	/**
	 * Handles only request code 22. On RESULT_OK, a true "back_to_config" extra finishes with
	 * RESULT_OK; otherwise the stored measurements are shown. RESULT_CANCELED passes the cancel on
	 * to this activity's caller, and all other request codes are ignored.
	 */
	@Override
	public final void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 22) {
				if (data.getBooleanExtra("back_to_config", false)) {
					setResult(RESULT_OK);
					finish(); 
				} else {
			
					// Reads the static measurement list held by ConnectionActivity.
					if (ConnectionActivity.brakeMeasurements.axleBrakeValues != null
							&& ConnectionActivity.brakeMeasurements.axleBrakeValues.size() > 0) {
						boolean brakeTesterDisplayed = false;
						// Every entry of device type 1 is written into the same views, so when
						// several entries match, the values of the last one in the list stay on
						// screen.
						for (AxleData ad : ConnectionActivity.brakeMeasurements.axleBrakeValues) {
							if (ad.deviceType == brakeDeviceType) {
								brakeTesterDisplayed = true;
								// Hides both difference graphs before the entry's values are
								// written; further down, an entry without a difference sets them
								// to INVISIBLE.
								diffGraph.setVisibility(GraphView.GONE);
								diffBarChartGraph.setVisibility(GraphView.GONE);

								if (activeMode == "service") {
								// -1 marks a missing reading. Forces are divided by 1000 for
								// display, so 1500 shows as "1.50" in both text fields and moves
								// the left gauge to 1.5.
								if (ad.sbBrakeForceLeft != -1) {
									leftValueEdit.setText(String.format("%.2f",
											ad.sbBrakeForceLeft / 1000.0));	
									leftBarValueEdit.setText(String.format("%.2f",
											ad.sbBrakeForceLeft / 1000.0));	
									leftGauge.setTargetValue(roundToTwoDecimals(ad.sbBrakeForceLeft / 1000f));
								} else {
										// Without a reading the gauge drops to 0; a focused field
										// is emptied instead of getting the "--" placeholder.
										leftGauge.setTargetValue(0);							
										if (leftValueEdit.hasFocus()) {
											leftValueEdit
												.setText("");
										} else {
											leftValueEdit
											.setText("--");
										}
										if (leftBarValueEdit.hasFocus()) {
											leftBarValueEdit
												.setText("");
										} else {
											leftBarValueEdit
											.setText("--");
										}										
								}
								// Same handling as the left side, applied to the right reading.
								if (ad.sbBrakeForceRight != -1) {
									rightValueEdit.setText(String.format(
											"%.2f", ad.sbBrakeForceRight / 1000.0));
									rightBarValueEdit.setText(String.format(
											"%.2f", ad.sbBrakeForceRight / 1000.0));
									rightGauge
											.setTargetValue(roundToTwoDecimals(ad.sbBrakeForceRight / 1000f));
								} else {
									rightGauge.setTargetValue(0);
									if (rightValueEdit.hasFocus()) {
										rightValueEdit
										.setText("");											
									} else {
										rightValueEdit
												.setText("--");										
									}
									if (rightBarValueEdit.hasFocus()) {
										rightBarValueEdit
										.setText("");											
									} else {
										rightBarValueEdit
												.setText("--");										
									}
								}
								// The difference is shown as an integer in both text fields and as
								// the single bar at x 0 of the shared series. With that one point,
								// the viewport code below yields a visible range from -0.5 to 0.5,
								// centring the bar.
								if (ad.sbBrakeForceDiff != -1) {
									diffValueEdit
											.setText(Integer.toString(ad.sbBrakeForceDiff));
									diffBarValueEdit.setText(Integer.toString(ad.sbBrakeForceDiff));
									diffSeries.resetData(new DataPoint[] { new DataPoint(0,
											ad.sbBrakeForceDiff) });
									
									// Fit the x range of both difference graphs around the series
									diffGraph.getViewport().setMinX(diffSeries.getLowestValueX() - 0.5);
									diffGraph.getViewport().setMaxX(diffSeries.getHighestValueX() + .5);
									
									// The bar chart's difference graph gets the same range because
									// it draws the same series.
									diffBarChartGraph.getViewport().setMinX(diffSeries.getLowestValueX() - 0.5);
									diffBarChartGraph.getViewport().setMaxX(diffSeries.getHighestValueX() + .5);
								} else {
									// Clear values
									diffValueEdit.setText("--");
									diffBarValueEdit.setText("--");
									// INVISIBLE rather than GONE keeps the graphs' layout space.
									diffGraph
											.setVisibility(GraphView.INVISIBLE);
									diffBarChartGraph
											.setVisibility(GraphView.INVISIBLE);
								}
								}
							}
						}
						
						// If there are no measurements with the matching
						// device type, clear the results
						if (!brakeTesterDisplayed) {
							clearValues();
						}
					} else {
						// A null or empty measurement list clears the display the same way.
						clearValues();
					}
				}
			}
		}

		if (resultCode == RESULT_CANCELED) {
			if (requestCode == 22) {
				setResult(RESULT_CANCELED);
				finish();
			}
		}

	}

	/**
	 * Stops the live stream before finishing, so the service gets the stop request; the caller
	 * always receives RESULT_OK from here.
	 */
	@Override
	public final void onBackPressed() {
		stopLiveStream();
		setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * Every view is looked up before any is configured, and liveStreamFilter is built here because
	 * onResume registers the receiver with it. When the license check near the end calls finish(),
	 * the steps after it in this method still run.
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brakeforce_display);

		// Mode 0 is Context.MODE_PRIVATE; the same file is opened again twice later in this
		// method.
		prefs = getSharedPreferences("NPCAppPrefs", 0);
		leftValueEdit = (EditText) findViewById(R.id.editTextBMValueLeft);
		rightValueEdit = (EditText) findViewById(R.id.editTextBMValueRight);
		diffValueEdit = (EditText) findViewById(R.id.textViewBMValueDiff);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbarTitleView = (TextView) findViewById(R.id.toolbarTitle);

		leftGauge = (GaugeView) findViewById(R.id.gauge_view1);
		rightGauge = (GaugeView) findViewById(R.id.gauge_view2);
		diffGraph = (GraphView) findViewById(R.id.graphBFDDiff);
		leftGraph = (GraphView) findViewById(R.id.graphBMLeft);
		rightGraph = (GraphView) findViewById(R.id.graphBMRight);

		infoText = (TextView) findViewById(R.id.textViewLInfo);

		gaugeLayout = (LinearLayout) findViewById(R.id.gaugeLinearLayout);
		barChartLayout = (LinearLayout) findViewById(R.id.barChartLinearLayout);
		diffBarChartGraph = (GraphView) findViewById(R.id.graphBFDDiffBarChart);
		leftBarValueEdit = (EditText) findViewById(R.id.editTextBMValueLeftBarChart);
		rightBarValueEdit = (EditText) findViewById(R.id.editTextBMValueRightBarChart);
		diffBarValueEdit = (EditText) findViewById(R.id.textViewBMValueDiffBarChart);
		
		// Choose display mode; gauges are shown when no mode is stored
		String displayMode = prefs.getString("brake-display", null);
		if (displayMode != null) {		
			if (displayMode.equals("Messuhr") || displayMode.equals("Gauge")) {
				gaugeLayout.setVisibility(LinearLayout.VISIBLE);
				barChartLayout.setVisibility(LinearLayout.GONE);
			} else {
				// Any stored value other than "Messuhr" or "Gauge" selects the bar charts.
				gaugeLayout.setVisibility(LinearLayout.GONE);
				barChartLayout.setVisibility(LinearLayout.VISIBLE);	
			}
		} else {
			gaugeLayout.setVisibility(LinearLayout.VISIBLE);
			barChartLayout.setVisibility(LinearLayout.GONE);
		}

		leftGauge.setShowRangeValues(true);
		// The range defaults to 6. A range of 8 or 40 gives 8 scale divisions and any other value
		// gives 6, so a range of 40 shows 8 divisions ending at 40.
		int brakeForceRange = prefs.getInt("brake-force-range", 6);
		if (brakeForceRange > 0 && (brakeForceRange == 8 || brakeForceRange == 40)) { 
			leftGauge.setScaleDivisions(8);
		} else {
			leftGauge.setScaleDivisions(6);
		}
		
		rightGauge.setShowRangeValues(true);
		// Read again with the same key and default, so it holds the same value as for the left
		// gauge.
		brakeForceRange = prefs.getInt("brake-force-range", 6);
		if (brakeForceRange > 0 && (brakeForceRange == 8 || brakeForceRange == 40)) { 
			rightGauge.setScaleDivisions(8);
		} else {
			rightGauge.setScaleDivisions(6);
		}
		// Both gauges end at the configured range, which the bar graphs also use as their y
		// maximum.
		leftGauge.setEndValue(brakeForceRange);
		rightGauge.setEndValue(brakeForceRange);
		

		// LeftSeries
		leftSeries = new BarGraphSeries<>(new DataPoint[] { new DataPoint(0, 0) });
		leftSeries.d = Color.parseColor("#006598");
		leftGraph.a(leftSeries);
		// Manual bounds keep the viewport fixed from y 0 up to the configured range instead of
		// following the data.
		leftGraph.getViewport().setXAxisBoundsManual(true);
		leftGraph.getViewport().setYAxisBoundsManual(true);
		leftGraph.getViewport().setMinX(0);
		leftGraph.getViewport().setMinY(0);		
		leftGraph.getViewport().setMaxX(2);
		leftGraph.getViewport().setMaxY(prefs.getInt("brake-force-range", 6));
		leftGraph.getGridLabelRenderer().a.l = false;
		leftGraph.getGridLabelRenderer().a.m = false;
		// This second call overrides the maximum x of 2 set above, so the left graph ends at x 1
		// while the right graph keeps 2.
		leftGraph.getViewport().setMaxX(1);
		leftGraph.getGridLabelRenderer().a.n = 4;
		leftGraph.getLegendRenderer().setVisible(false);
		leftGraph.getLegendRenderer().setSpacing(0);


		// RightSeries
		rightSeries = new BarGraphSeries<>(
				new DataPoint[] { new DataPoint(0, 0) });
		rightSeries.d = Color.parseColor("#006598");
		rightGraph.a(rightSeries);
		rightGraph.getViewport().setXAxisBoundsManual(true);
		rightGraph.getViewport().setYAxisBoundsManual(true);
		rightGraph.getViewport().setMinX(0);
		rightGraph.getViewport().setMinY(0);
		rightGraph.getViewport().setMaxY(prefs.getInt("brake-force-range", 6));
		rightGraph.getViewport().setMaxX(2);
		rightGraph.getGridLabelRenderer().a.l = false;
		rightGraph.getGridLabelRenderer().a.m = false;
		rightGraph.getGridLabelRenderer().a.n = 4;
		rightGraph.getLegendRenderer().setVisible(false);
		rightGraph.getLegendRenderer().setSpacing(0);

		// diffSeries
		diffSeries = new BarGraphSeries<>(
				new DataPoint[] { new DataPoint(0, 0) });
		diffSeries.d = Color.parseColor("#cccc00");
		diffGraph.a(diffSeries);
		diffGraph.getViewport().setXAxisBoundsManual(true);
		diffGraph.getViewport().setYAxisBoundsManual(true);
		diffGraph.getViewport().setMinX(0);
		diffGraph.getViewport().setMinY(0);
		// Difference values are percentages, so the y axis is fixed from 0 to 100.
		diffGraph.getViewport().setMaxY(100);
		diffGraph.getViewport().setMaxX(2);
		diffGraph.getGridLabelRenderer().a.l = false;
		diffGraph.getGridLabelRenderer().a.m = false;
		diffGraph.getGridLabelRenderer().a.n = 4;
		// Starts invisible and is made visible after the live stream has been requested further
		// down.
		diffGraph.setVisibility(GraphView.INVISIBLE);
		diffGraph.getLegendRenderer().setVisible(false);
		diffGraph.getLegendRenderer().setSpacing(0);
		// The bar chart's difference graph gets the same series object, so one resetData in
		// onActivityResult updates both graphs.
		diffBarChartGraph.a(diffSeries);
		diffBarChartGraph.getViewport().setXAxisBoundsManual(true);
		diffBarChartGraph.getViewport().setYAxisBoundsManual(true);
		diffBarChartGraph.getViewport().setMinX(0);
		diffBarChartGraph.getViewport().setMinY(0);
		diffBarChartGraph.getViewport().setMaxY(100);
		diffBarChartGraph.getViewport().setMaxX(2);
		diffBarChartGraph.getGridLabelRenderer().a.l = false;
		diffBarChartGraph.getGridLabelRenderer().a.m = false;
		diffBarChartGraph.getGridLabelRenderer().a.n = 4;
		diffBarChartGraph.setVisibility(GraphView.INVISIBLE);
		diffBarChartGraph.getLegendRenderer().setVisible(false);
		diffBarChartGraph.getLegendRenderer().setSpacing(0);
		
		
		
		findViewById(R.id.linearLayoutBrakeForceDisplayHeader);

		liveStreamFilter = new IntentFilter();
		
		// All six value fields are display only; a view that is not focusable cannot hold focus,
		// so the hasFocus checks in onActivityResult fall through to the "--" placeholder.
		leftValueEdit.setFocusable(false);
		leftValueEdit.setEnabled(false);
		rightValueEdit.setFocusable(false);
		rightValueEdit.setEnabled(false);
		diffValueEdit.setFocusable(false);
		diffValueEdit.setEnabled(false);
		
		leftBarValueEdit.setFocusable(false);
		leftBarValueEdit.setEnabled(false);
		rightBarValueEdit.setFocusable(false);
		rightBarValueEdit.setEnabled(false);
		diffBarValueEdit.setFocusable(false);
		diffBarValueEdit.setEnabled(false);
		
		
		// Local copy of the same preferences file; it shadows the field for the rest of this
		// method.
		final SharedPreferences prefs = getSharedPreferences("NPCAppPrefs", 0);
		connectedDevice = prefs.getString("connectedbrakedevice", null);
		// When ConnectionActivity holds connection details, the info text starts with the stored
		// IP address and the response, and the connected device is appended below them.
		if (ConnectionActivity.netmanInfo != null) {
			String IP = (String) ConnectionActivity.netmanInfo.get("ipaddressNetman");
			String netman = (String) ConnectionActivity.netmanInfo.get("responseNetman");
			infoText.setText(getString(R.string.connected_with_netman) + " " + IP
					+ "\n" + netman);
		}
		if (connectedDevice != null) {
			infoText.append("\n" + getString(R.string.brake_tester)
					+ " DLOC" + ": " + connectedDevice);
		}

		// The first service request carries a blank operation, and the second one below asks for
		// the live stream; both name "BrakeMeasurementActivity" as the current activity.
		Intent serviceIntent = new Intent(BrakeForceDisplayActivity.this,
				NetmanService.class);
		serviceIntent.putExtra("currentoperation", (String) " ");
		serviceIntent.putExtra("currentActivity",
				(String) "BrakeMeasurementActivity");
		serviceIntent.putExtra("ipAdress", " ");
		BrakeForceDisplayActivity.this.startService(serviceIntent);

		// These two actions are the broadcasts liveStreamReceiver gets once onResume registers it.
		liveStreamFilter.addAction("npcapp.brakemeasurement.receivelivestream");
		liveStreamFilter.addAction("npcapp.brakemeasurement.sockettimeout");

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		// Puts the stop flag and last readings back to their initial state before the stream is
		// requested.
		stopRequested = false;
		lastLeftValue = -1;
		lastRightValue = -1;
		
		Intent serviceIntent2 = new Intent(BrakeForceDisplayActivity.this,
                NetmanService.class);
        serviceIntent2.putExtra("currentoperation",
                (String) "receive livestream");
        serviceIntent2.putExtra("currentActivity",
                (String) "BrakeMeasurementActivity");
        serviceIntent2.putExtra("ipAdress", " ");
        BrakeForceDisplayActivity.this.startService(serviceIntent2);
        
        diffGraph.setVisibility(GraphView.VISIBLE);
        diffBarChartGraph.setVisibility(GraphView.VISIBLE);
        
		int orientation = getResources().getConfiguration().orientation;
		
        toolbarTitleView.setText(getResources().getString(R.string.title_activity_brake_force_display));;
		final Resources res = getResources();
		// The back arrow is tinted white and set as the up indicator. The title is written to a
		// separate title view, so the toolbar's own title is blanked.
		final Drawable drawable = res.getDrawable(R.drawable.abc_ic_ab_back_material);
		drawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);

		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeAsUpIndicator(drawable);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.post(new DispatchTask(13, this));
		
		// The stored invoice, license and device serial must fit together, or the activity
		// finishes; a missing invoice or license finishes it at once.
		final SharedPreferences sharedPref = getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE);
		final String invoice = sharedPref.getString("invoice", null);
		final String license = sharedPref.getString("license", null);
		final String value = sharedPref.getString("device-serial", null);
		
		if (invoice != null && license != null) {
			String savedSerial = "";
			String serial = "";
			try {
	            // The serial is read through SystemProperties.get(key, default) by reflection.
	            // Each further key is tried only while the result is still the "error" default,
	            // with the secure "android_id" setting as the last fallback. A reflection failure
	            // is only printed, and serial keeps the value it had at that point.
	            Class<?> c = Class.forName("android.os.SystemProperties");
	            Method get = c.getMethod("get", String.class,String.class);
	            serial = (String)get.invoke(c, "sys.serialnumber", "error");
	            if (serial.equals("error")) {
	            	serial = (String)get.invoke(c, "ril.serialnumber", "error");
	            }
	            if (serial.equals("error")) {
	            	serial = (String)get.invoke(c, "ro.serialnumber", "error");
	            }
	            if (serial.equals("error")) {
	            	serial = (String)get.invoke(c, "gsm.sn1", "error");
	            }
	            if (serial.equals("error")) {
	            	serial = Settings.Secure.getString(this.getContentResolver(), "android_id");
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
			// The stored serial must match the one read from the device; otherwise the activity
			// finishes.
			if (value.equals(serial)) {
				// The key comes from the invoice: the decimal codes of its characters are
				// concatenated, then the digits are summed. For example, "AB" gives "6566" and 6 +
				// 5 + 6 + 6 = 23.
				char[] idArray = invoice.toCharArray();
				String decId = "";
		        for (char c : idArray) {
		        	decId = decId + (int) c;
		        }
		        
				int keyValue = 0;
				for (int i = 0; i < decId.length(); i++) {
					keyValue = keyValue + Integer.valueOf(decId.substring(i, i+1));
				}

				// The license, read as a decimal integer, is divided by the key; a license that is
				// not a decimal number throws here.
				String reverseLicense = new BigInteger(license).divide(BigInteger.valueOf(keyValue)).toString();
				
				// The quotient is left-padded to whole groups of three digits, and each group is
				// read as one character code, so "65066" becomes "065066" and then "AB".
				reverseLicense = padToMultipleOfThree(reverseLicense);
				int ptr = 0;
				while (ptr != reverseLicense.length()) {
					char part = (char) Integer.parseInt(reverseLicense.substring(ptr, ptr+3));
					savedSerial = savedSerial + part;
					ptr = ptr+3;
				}

				// The serial rebuilt from the license must equal the stored serial.
				if (!value.equals(savedSerial)) {
					finish();
				}
			} else {
				finish();
			}
		} else {
			finish();
		}
		
		// Read after the license check, so the flag is set even when finish() was called above.
		saveMaxValues = prefs.getBoolean("save-max-values", false);

	} // End of onCreate

	/**
	 * Prepends one zero per recursive call until the length is a multiple of three, so "6566"
	 * becomes "06566" and then "006566"; a string whose length already is a multiple of three is
	 * returned as is.
	 */
	public static String padToMultipleOfThree(final String value) {
		if (value.length() % 3 != 0) {
			return padToMultipleOfThree("0" + value);
		} else {
			return value;
		}
	}
	
	/**
	 * Only defers to the superclass; the stream is stopped in onPause or onBackPressed, not here.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
	} // End of onDestroy

	/**
	 * The up arrow is handled like the back button, and the superclass is still called afterwards
	 * for every item.
	 */
	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Unregistering pairs with the registration in onResume, so each pause must follow a resume;
	 * the stream is stopped first unless keepStreamOnPause is set.
	 */
	@Override
	public final void onPause() {
		if (!keepStreamOnPause) {
			stopLiveStream();
		}
		unregisterReceiver(liveStreamReceiver);
		super.onPause();
	}

	
	@Override
	public final void onResume() {
		// Registered as not exported, so broadcasts from other apps are not delivered to the
		// receiver.
		ContextCompat.registerReceiver(this, liveStreamReceiver,
				liveStreamFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		super.onResume();
	}

	/**
	 * Puts every value field back to the "--" placeholder, resets the last readings to -1 and
	 * hides both difference graphs while keeping their space; the gauges keep their current
	 * targets.
	 */
	public final void clearValues() {
		leftValueEdit.setText("--");
		rightValueEdit.setText("--");
		diffValueEdit.setText("--");
		
		leftBarValueEdit.setText("--");
		rightBarValueEdit.setText("--");
		diffBarValueEdit.setText("--");

		lastLeftValue = -1;
		lastRightValue = -1;				
		diffGraph.setVisibility(GraphView.INVISIBLE);
		diffBarChartGraph.setVisibility(GraphView.INVISIBLE);
	}
		
	/**
	 * Marks the stop as requested and asks NetmanService to end the stream; onBackPressed always
	 * calls it, and onPause calls it unless keepStreamOnPause is set.
	 */
	public final void stopLiveStream() {
		stopRequested = true;
		Intent serviceIntent = new Intent(BrakeForceDisplayActivity.this,
				NetmanService.class);
		serviceIntent.putExtra("currentoperation", "stop livestream");
		serviceIntent.putExtra("currentActivity", "BrakeMeasurementActivity");
		serviceIntent.putExtra("ipAdress", " ");
		startService(serviceIntent);
	}
}
