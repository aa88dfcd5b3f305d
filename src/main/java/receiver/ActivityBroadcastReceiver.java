/*
 * Dispatches broadcast intents to one of seven branches, chosen by the kind given at construction;
 * each handler casts target to its activity and writes straight into that activity's public
 * fields, lists and views. The test list and visual defect handlers read JSON answers, rebuild the
 * activity's list and then call a static render method on the activity, while the upload handler
 * only shows a saved or error toast. The three stream handlers parse each XML frame through
 * BrakeXmlParser and show forces, pressures and weights. On any exception they log the data, show
 * an error, stop the stream and finish the activity. The measurement handler also appends samples
 * to the activity's lists and keeps a peak frame in the static defaultValues map, and the brake
 * force handler holds peak values and freezes the display once the force drops. The activities
 * must have their views, lists, flags and preferences in place before a broadcast arrives, since
 * the handlers read them directly.
 */
package receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.activation.BrakeJsonData;
import app.activation.BrakeXmlParser;
import app.activation.DelayedPostTask;
import app.activation.InspectionRecord;
import app.activation.OptionItem;
import app.activation.VisualDefect;
import androidx.appcompat.app.AppCompatDelegateImpl;

import com.selrobex.BrakeForceDisplayActivity;
import com.selrobex.BrakeMeasurementActivity;
import com.selrobex.ConnectionActivity;
import com.selrobex.LivestreamActivity;
import com.selrobex.TestListActivity;
import com.selrobex.TestPreviewActivity;
import com.selrobex.VisualDefectsActivity;
import com.npc_app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jjoe64.graphview.series.DataPoint;

/**
 * Broadcast receiver shared by several screens; {@code kind} selects the handler and
 * {@code target} is the object the broadcast is delivered to.
 */
public final class ActivityBroadcastReceiver extends BroadcastReceiver {

    /**
     * 0 calls AutoNightModeManager.onChange(). 1 to 5 select the brake force, brake measurement, livestream,
     * test list and test preview handlers. Every other value goes to the visual defects handler.
     * The target must be of the class that the selected handler casts to, or the cast throws.
     */
    public final int kind;
    /**
     * Held for the receiver's whole lifetime and cast again on every onReceive. Nothing checks its
     * type when it is stored, so a wrong pairing of kind and target does not fail at construction.
     * It fails with a ClassCastException when the first broadcast reaches the handler.
     */
    public final Object target;

    /**
     * Stores both values exactly as given. The same kind and target then apply to every intent
     * this receiver instance gets, so one screen that needs two behaviours has to register two
     * receivers.
     */
    public ActivityBroadcastReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The switch runs once per intent. Each handler checks the intent action itself, so an
        // intent with an action the handler does not know still reaches it and passes through
        // without effect, apart from the cast.
        switch (kind) {
            case 0:
                ((AppCompatDelegateImpl.AutoNightModeManager) target).onChange();
                break;
            case 1:
                handleBrakeForceData(context, intent);
                break;
            case 2:
                handleBrakeMeasurementData(context, intent);
                break;
            case 3:
                handleLivestreamData(context, intent);
                break;
            case 4:
                handleTestListData(context, intent);
                break;
            case 5:
                handleUploadResult(context, intent);
                break;
            default:
                // The default branch takes every kind other than 0 to 5, negative values and
                // values above 5 alike, so any such kind ends up casting target to
                // VisualDefectsActivity.
                handleVisualDefectsData(context, intent);
                break;
        }
    }

    /**
     * Handles the answers to three operations carried in the operation extra: a test list request,
     * a test data request and a lock reset. The three checks are separate ifs, so an operation
     * string that matches none leaves the activity untouched. The test list and test data answers
     * share the invalid markers empty, not available and socket timeout, and only the test data
     * answer also treats locked as a marker.
     */
    private void handleTestListData(Context context, Intent intent) {
        // The cast comes before the action check, as in every handler here, so a target of the
        // wrong class throws even for a broadcast whose action would be ignored.
        final TestListActivity _activity = (TestListActivity) target;
        // check the action
        if (intent.getAction().equals("npcapp.npclivestudiottestlist")) {
            // get the operation
            String operation = intent.getStringExtra("operation");
            // get the data from the intent
            String data = intent.getStringExtra("data");
            // The raw answer is logged at error level before any check, so every answer, including
            // the invalid markers and a null that prints as "null", appears in the log.
            Log.e("LiveStudioAppLogs", "receiveddata : " + data);
            // check if the operation was to get the test list
            if (operation.equals("get testlist")) {
                // check if data is valid
                if (data != null && !data.isEmpty() && !data.equals("not available") && !data.equals("socket timeout")) {
                    // try to open the json object
                    try {
                        // Data that passes the marker checks but is not JSON throws here. The
                        // catch only prints the stack trace, so the loading dialog keeps its state
                        // and no toast is shown for that case.
                        JSONObject jsonObject = new JSONObject(data);
                        // check the json object for "TestList"
                        if (jsonObject.has("TestList")) {
                            // The list is replaced with a new one only once TestList is present. A
                            // JSON answer without that key keeps the previous list and does not
                            // call showTests.
                            _activity.testList = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("TestList");
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                // Each entry gets the four keys Date, Plate, Customer and ID, with
                                // an empty string for any missing one. Example: an entry that
                                // holds only Plate and ID yields a map with Date "" and Customer
                                // "" next to the two received values, so every map in testList
                                // carries all four keys.
                                HashMap<String, String> hashmap = new HashMap<>();
                                if (json.has("Date")) {
                                    hashmap.put("Date", json.getString("Date"));
                                } else {
                                    hashmap.put("Date", "");
                                }
                                if (json.has("Plate")) {
                                    hashmap.put("Plate", json.getString("Plate"));
                                } else {
                                    hashmap.put("Plate", "");
                                }
                                if (json.has("Customer")) {
                                    hashmap.put("Customer", json.getString("Customer"));
                                } else {
                                    hashmap.put("Customer", "");
                                }
                                // getString coerces a non-string JSON value to text, so a numeric
                                // ID of 42 is stored as "42" and the map holds only strings.
                                if (json.has("ID")) {
                                    hashmap.put("ID", json.getString("ID"));
                                } else {
                                    hashmap.put("ID", "");
                                }
                                // Maps are appended in the order of the JSON array, and showTests
                                // receives them in that order.
                                _activity.testList.add(hashmap);
                            }
                            // show the tests in the testList
                            TestListActivity.showTests(_activity);
                        }
                    } catch (Exception e) {
                        // A failure part way through the array leaves testList holding only the
                        // entries built before the bad one, and showTests is not reached for that
                        // answer.
                        e.printStackTrace();
                    }
                } else {
                    // dismiss the loadingDialog
                    if (_activity.loadingDialog != null && _activity.loadingDialog.isShowing())
                        _activity.loadingDialog.dismiss();
                    // show the error message
                    Toast.makeText(_activity, _activity.getString(R.string.npclivestudio_disconnected), Toast.LENGTH_LONG).show();
                }
            }
            // check if the operation was to get the test data
            if (operation.equals("get testdata")) {
                // check if data is valid
                if (data != null && !data.isEmpty() && !data.equals("not available") && !data.equals("locked") && !data.equals("socket timeout")) {
                    // try to open the json object
                    try {
                        // Same parsing route as the list answer: only an object holding
                        // BrakeMeasurement leads on to the next screen, and any other valid JSON
                        // is silently ignored.
                        JSONObject jsonObject = new JSONObject(data);
                        // check the json object for "BrakeMeasurement"
                        if (jsonObject.has("BrakeMeasurement")) {
                            // get the test data in an InspectionRecord object and set it
                            ConnectionActivity.brakeMeasurements = new InspectionRecord();
                            // The record is handed to the next screen through a static field of
                            // ConnectionActivity, not through the intent, so it has to be assigned
                            // before the activity starts. If fromJson throws, the start is skipped
                            // and only the stack trace is printed.
                            ConnectionActivity.brakeMeasurements = InspectionRecord.fromJson(jsonObject.getJSONObject("BrakeMeasurement"));
                            // start the brakeMeasurementActivity with the data
                            Intent i = new Intent(_activity, BrakeMeasurementActivity.class);
                            // Request code 11 marks this start in the result that the test list
                            // activity receives when the measurement screen returns.
                            _activity.startActivityForResult(i, 11);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // dismiss the loadingDialog
                    if (_activity.loadingDialog != null && _activity.loadingDialog.isShowing())
                        _activity.loadingDialog.dismiss();
                    // show the error message
                    if (!"locked".equals(data)) {
                        // For locked data this toast is skipped because the dedicated locked toast
                        // follows right below. Every other invalid answer, including a null data
                        // extra, gets the disconnected message.
                        Toast.makeText(_activity, _activity.getString(R.string.npclivestudio_disconnected), Toast.LENGTH_LONG).show();
                    }
                }
                // if the data is equal to locked
                if ("locked".equals(data)) {
                    // show a toast
                    Toast.makeText(_activity, _activity.getString(R.string.test_locked), Toast.LENGTH_LONG).show();
                }
            }
            // check if the operation was to reset the lock
            if (operation.equals("reset lock")) {
                // load the current testlist
                _activity.loadTestList();
            }
        }
    }

    /**
     * Reports the outcome of a save request by toast alone. Any data other than the exact text not
     * available counts as saved, whatever the operation extra holds. It listens to the same action
     * as the visual defects handler; the two are told apart only by the kind they were built with.
     */
    private void handleUploadResult(Context context, Intent intent) {
        final TestPreviewActivity _activity = (TestPreviewActivity) target;
        // check the action
        if (intent.getAction().equals("npcapp.npclivestudiotvd")) {
            intent.getStringExtra("operation");
            // get the data from the intent
            String data = intent.getStringExtra("data");
            // check if the data is "not available"
            if (!data.equals("not available")) {
                // Example: an answer of "OK", or even an empty string, shows the saved message;
                // only the exact text not available shows the error message.
                Toast.makeText(_activity, _activity.getString(R.string.saved), Toast.LENGTH_LONG).show();
            } else {
                // show a toast message
                Toast.makeText(_activity, _activity.getString(R.string.error_during_saving), Toast.LENGTH_LONG).show();
            }
            // The log line is written after the toast, so it appears for both the saved and the
            // error case.
            Log.e("LiveStudioAppLogs", "receiveddata : " + data);
        }
    }

    /**
     * The two operations are compared with the activity's vdListCommand and vdsCommand. Each block
     * runs on its own, and the data must not be "not available" or "socket timeout"; such an
     * answer only closes the progress dialog.
     */
    private void handleVisualDefectsData(Context context, Intent intent) {
        // The activity's progress dialog is used in several places below without a null check, so
        // the activity must have created it before requesting either list.
        final VisualDefectsActivity _activity = (VisualDefectsActivity) target;
        // check the action
        if (intent.getAction().equals("npcapp.npclivestudiotvd")) {
            // get the operation
            String operation = intent.getStringExtra("operation");
            // get the data from the intent
            String data = intent.getStringExtra("data");
            // vdListCommand and vdsCommand are read from the activity on every broadcast, so
            // whatever the activity holds at that moment decides which answers this handler
            // accepts.
            Log.e("LiveStudioAppLogs", "receiveddata : " + data);
            // check if the operation was to get the vd list
            if (operation.equals(_activity.vdListCommand) && data != null && !data.equals("not available") && !data.equals("socket timeout")) {
                // try to open the json object
                try {
                    // An answer that is not JSON throws here, and the catch dismisses the progress
                    // dialog. A JSON object without VDList neither fills the spinner nor dismisses
                    // anything in this block.
                    JSONObject jsonObject = new JSONObject(data);
                    // check the json object for "VDList"
                    if (jsonObject.has("VDList")) {
                        // reset the list
                        _activity.vdLists = new ArrayList<>();
                        // get the json list
                        JSONArray jsonArray = jsonObject.getJSONArray("VDList");
                        // go through the json list items
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            // only items with "ID" and "Name" are taken
                            if (json.has("ID") && json.has("Name")) {
                                // Both values are read as strings. Items lacking either key are
                                // dropped, so the spinner can get fewer entries than the array
                                // holds, or none at all.
                                String id = json.getString("ID");
                                String name = json.getString("Name");
                                // Each OptionItem pairs the received ID as code with the Name as
                                // label.
                                OptionItem item = new OptionItem();
                                item.code = id;
                                item.label = name;
                                _activity.vdLists.add(item);
                            }
                        }
                        // populate the spinner view
                        VisualDefectsActivity.populateSpinner(_activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // dismiss the progressDialog
                    _activity.progressDialog.dismiss();
                }
            }
            // check if the operation was to get the vds
            if (operation.equals(_activity.vdsCommand) && data != null && !data.equals("not available") && !data.equals("socket timeout")) {
                // try to open the json object
                try {
                    // A second parse of the same data, for the defect list. The inner try only
                    // catches JSONException, so an unreadable defect list leaves defectList null
                    // while buildTable and the dismiss below still run.
                    JSONObject jsonObject = new JSONObject(data);
                    // check the json object for "VisualDefects"
                    if (jsonObject.has("VisualDefects")) {
                        _activity.defects = new ArrayList<>();
                        // read the visual defects; the list stays null if the json can't be read
                        ArrayList<VisualDefect> defectList = null;
                        try {
                            if (jsonObject.has("VisualDefects")) {
                                ArrayList<VisualDefect> parsedList = new ArrayList<>();
                                JSONArray jsonArray = jsonObject.getJSONArray("VisualDefects");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element goes through VisualDefect.fromJson in array
                                    // order. One element that throws a JSONException discards the
                                    // whole parsed list, since defectList is only assigned after
                                    // the loop completes.
                                    parsedList.add(VisualDefect.fromJson(jsonArray.getJSONObject(i)));
                                }
                                // Assigning after the loop means the activity gets either the
                                // complete list or null, never a partial list.
                                defectList = parsedList;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        _activity.defects = defectList;
                        // build the table with the test data
                        VisualDefectsActivity.buildTable(_activity);
                        // dismiss the progressDialog
                        _activity.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    // Reached for non-JSON data or any failure in buildTable. Dismissing here
                    // keeps the dialog from staying on screen after a failed answer.
                    e.printStackTrace();
                    // dismiss the progressDialog
                    _activity.progressDialog.dismiss();
                }
            }
            // an answer without data closes the progressDialog too
            if (data == null || data.equals("not available") || data.equals("socket timeout")) {
                // This check runs after both operation blocks and does not look at the operation,
                // so an answer of not available to any operation, even one this handler does not
                // handle, also closes the dialog.
                _activity.progressDialog.dismiss();
            }
        }
    }

    /**
     * Shows each live frame as raw text in the livestream screen. Unlike the two measurement
     * handlers it keeps no samples or peaks, and a socket timeout does not close the screen.
     */
    private void handleLivestreamData(Context context, Intent intent) {
        // The receive action and the socket timeout action are compared separately further down,
        // so at most one of the two blocks runs for a given intent.
        final LivestreamActivity _activity = (LivestreamActivity) target;
        // check the action
        if (intent.getAction().equals("npcapp.livestream.receivelivestream")) {
            // get the data from the intent
            String data = intent.getStringExtra("Data");
            // check, if the data is "new resolution"
            if (data.equals("new resolution")) {
                // show a toast
                Toast.makeText(_activity, _activity.getString(R.string.resolution_error), Toast.LENGTH_LONG).show();
            } else {
                // check if the data is not "not available"
                if (!data.equals("not available")) {
                    // try to get the data in the UI
                    try {
                        // parse the data with the Xml parser
                        BrakeXmlParser brakeXmlParser = BrakeXmlParser.parse(data);
                        // show each received value, or "-" if it is missing
                        if (brakeXmlParser != null) {
                            // Each field shows the string the parser returned without any scaling,
                            // unlike the measurement screens that divide forces by 1000. A missing
                            // value is shown as "-" so a stale value from an earlier frame never
                            // stays on screen.
                            if (brakeXmlParser.leftBrakeForce != null) {
                                _activity.brakeForceLeft.setText(brakeXmlParser.leftBrakeForce);
                            } else _activity.brakeForceLeft.setText("-");
                            if (brakeXmlParser.rightBrakeForce != null) {
                                _activity.brakeForceRight.setText(brakeXmlParser.rightBrakeForce);
                            } else _activity.brakeForceRight.setText("-");
                            if (brakeXmlParser.leftSlip != null) {
                                _activity.slipLeft.setText(brakeXmlParser.leftSlip);
                            } else _activity.slipLeft.setText("-");
                            if (brakeXmlParser.rightSlip != null) {
                                _activity.slipRight.setText(brakeXmlParser.rightSlip);
                            } else _activity.slipRight.setText("-");
                            if (brakeXmlParser.leftSpeed != null) {
                                _activity.speedLeft.setText(brakeXmlParser.leftSpeed);
                            } else _activity.speedLeft.setText("-");
                            if (brakeXmlParser.rightSpeed != null) {
                                _activity.speedRight.setText(brakeXmlParser.rightSpeed);
                            } else _activity.speedRight.setText("-");
                            if (brakeXmlParser.leftWheelWeight != null) {
                                _activity.weightLeft.setText(brakeXmlParser.leftWheelWeight);
                            } else _activity.weightLeft.setText("-");
                            if (brakeXmlParser.rightWheelWeight != null) {
                                _activity.weightRight.setText(brakeXmlParser.rightWheelWeight);
                            } else _activity.weightRight.setText("-");
                            if (brakeXmlParser.axleWeight != null) {
                                _activity.axleWeightValue.setText(brakeXmlParser.axleWeight);
                            } else _activity.axleWeightValue.setText("-");
                            // Pressures are shown unscaled here as well, exactly as received.
                            if (brakeXmlParser.pressurePm != null) {
                                _activity.pmValue.setText(brakeXmlParser.pressurePm);
                            } else _activity.pmValue.setText("-");
                            if (brakeXmlParser.pressurePz != null) {
                                _activity.pzValue.setText(brakeXmlParser.pressurePz);
                            } else _activity.pzValue.setText("-");
                            // PZ2 to PZ9 each have their own text field, and their rows are shown
                            // or hidden in pairs below.
                            if (brakeXmlParser.pressurePz2 != null) {
                                _activity.pz2Text.setText(brakeXmlParser.pressurePz2);
                            } else _activity.pz2Text.setText("-");
                            if (brakeXmlParser.pressurePz3 != null) {
                                _activity.pz3Text.setText(brakeXmlParser.pressurePz3);
                            } else _activity.pz3Text.setText("-");
                            if (brakeXmlParser.pressurePz4 != null) {
                                _activity.pz4Text.setText(brakeXmlParser.pressurePz4);
                            } else _activity.pz4Text.setText("-");
                            if (brakeXmlParser.pressurePz5 != null) {
                                _activity.pz5Text.setText(brakeXmlParser.pressurePz5);
                            } else _activity.pz5Text.setText("-");
                            if (brakeXmlParser.pressurePz6 != null) {
                                _activity.pz6Text.setText(brakeXmlParser.pressurePz6);
                            } else _activity.pz6Text.setText("-");
                            if (brakeXmlParser.pressurePz7 != null) {
                                _activity.pz7Text.setText(brakeXmlParser.pressurePz7);
                            } else _activity.pz7Text.setText("-");
                            if (brakeXmlParser.pressurePz8 != null) {
                                _activity.pz8Text.setText(brakeXmlParser.pressurePz8);
                            } else _activity.pz8Text.setText("-");
                            if (brakeXmlParser.pressurePz9 != null) {
                                _activity.pz9Text.setText(brakeXmlParser.pressurePz9);
                            } else _activity.pz9Text.setText("-");
                            if (brakeXmlParser.pedalForce != null) {
                                _activity.pedalForceValue.setText(brakeXmlParser.pedalForce);
                            } else _activity.pedalForceValue.setText("-");
                            if (brakeXmlParser.number != null) {
                                _activity.nrValue.setText(brakeXmlParser.number);
                            } else _activity.nrValue.setText("-");
                        }
                        // show the pressure rows only if one of their values was received
                        if (brakeXmlParser.pressurePz2 == null && brakeXmlParser.pressurePz3 == null) {
                            // A row pair is hidden only when both of its values are missing.
                            // Example: PZ2 "120000" with PZ3 missing keeps the row visible, with
                            // PZ3 shown as "-". Row and divider always change together so no lone
                            // divider is left on screen.
                            _activity.pz2Pz3Row.setVisibility(View.GONE);
                            _activity.pz2Pz3Divider.setVisibility(View.GONE);
                        } else {
                            _activity.pz2Pz3Row.setVisibility(View.VISIBLE);
                            _activity.pz2Pz3Divider.setVisibility(View.VISIBLE);
                        }
                        // Same pairing rule for PZ4 and PZ5, checked on every frame, so a row can
                        // appear and disappear as frames change.
                        if (brakeXmlParser.pressurePz4 == null && brakeXmlParser.pressurePz5 == null) {
                            _activity.pz4Pz5Row.setVisibility(View.GONE);
                            _activity.pz4Pz5Divider.setVisibility(View.GONE);
                        } else {
                            _activity.pz4Pz5Row.setVisibility(View.VISIBLE);
                            _activity.pz4Pz5Divider.setVisibility(View.VISIBLE);
                        }
                        // Same rule for PZ6 and PZ7.
                        if (brakeXmlParser.pressurePz6 == null && brakeXmlParser.pressurePz7 == null) {
                            _activity.pz6Pz7Row.setVisibility(View.GONE);
                            _activity.pz6Pz7Divider.setVisibility(View.GONE);
                        } else {
                            _activity.pz6Pz7Row.setVisibility(View.VISIBLE);
                            _activity.pz6Pz7Divider.setVisibility(View.VISIBLE);
                        }
                        // Same rule for PZ8 and PZ9.
                        if (brakeXmlParser.pressurePz8 == null && brakeXmlParser.pressurePz9 == null) {
                            _activity.pz8Pz9Row.setVisibility(View.GONE);
                            _activity.pz8Pz9Divider.setVisibility(View.GONE);
                        } else {
                            _activity.pz8Pz9Row.setVisibility(View.VISIBLE);
                            _activity.pz8Pz9Divider.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // The raw data and the exception message are both logged before the screen
                        // closes; these two lines are the only record of the frame that failed.
                        Log.e("LiveStudioAppLogs", "LivestreamActivity BroadcastServiceReceiver data received: " + data);
                        Log.e("LiveStudioAppLogs", "LivestreamActivity BroadcastServiceReceiver: " + e.getMessage());
                        // show a toast
                        Toast.makeText(_activity, _activity.getString(R.string.datatransfer_error), Toast.LENGTH_LONG).show();
                        // The stream is stopped before setResult and finish, while the activity is
                        // still alive. RESULT_OK is returned even though the screen ends because
                        // of an error.
                        _activity.stopLivestream();
                        _activity.setResult(Activity.RESULT_OK);
                        // finish the activity
                        _activity.finish();
                    }
                }
            }
        }
        // check, if there was a socket timeout
        if (intent.getAction().equals("npcapp.livestream.sockettimeout")) {
            // keepStreaming is set and a toast is shown, but the screen stays open: unlike the two
            // measurement handlers, nothing here stops the stream or finishes the activity on a
            // timeout.
            _activity.keepStreaming = true;
            // show a toast
            Toast.makeText(_activity, _activity.getString(R.string.brake_tester_disconnected), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles one live frame of the measurement screen. It shows left and right brake force, their
     * difference and its colour, the selected pressure channel and the axle and wheel weights.
     * When saveMaxValues is set it keeps the strongest frame in defaultValues, and it appends one
     * BrakeJsonData per side to the service or parking lists. Fields left from earlier frames,
     * such as forces, pressures and weights, are reused when a frame lacks them. Any exception,
     * including a NumberFormatException on a malformed number, ends the measurement through the
     * catch at the end.
     */
    private void handleBrakeMeasurementData(Context context, Intent intent) {
        final BrakeMeasurementActivity _activity = (BrakeMeasurementActivity) target;
        // serviceKey is read once per broadcast and is what currentOperation is compared with
        // below to tell service brake frames from the others.
        String commandKey = _activity.serviceKey;
        // check the action
        if (intent.getAction().equals("npcapp.brakemeasurement.receivelivestream") && !_activity.streamIdle) {
            // get the data from the intent
            String data = intent.getStringExtra("Data");
            // check, if the data is "new resolution"
            if (data.equals("new resolution")) {
                // show a toast
                Toast.makeText(_activity, _activity.getString(R.string.resolution_error), Toast.LENGTH_LONG).show();
            } else {
                // check if the data is not "not available"
                if (!data.equals("not available")) {
                    // try to get the data in the UI
                    try {
                        // The Log.i markers from ExceptionStart to Exception14 trace how far a
                        // frame got; the last marker logged before the catch shows which step
                        // threw.
                        Log.i("LiveStudioAppLogs", "ExceptionStart");
                        // parse the data with the Xml parser
                        BrakeXmlParser brakeXmlParser = BrakeXmlParser.parse(data);
                        // check if the data is not null
                        if (brakeXmlParser != null) {
                            // left brake force
                            if (brakeXmlParser.leftBrakeForce != null) {
                                Log.i("LiveStudioAppLogs", "Exception1");
                                // set the value
                                _activity.leftForce = Integer.parseInt(brakeXmlParser.leftBrakeForce);
                                // show the received value
                                _activity.valueLeftEdit.setText(String.format("%.2f", Double.parseDouble(brakeXmlParser.leftBrakeForce) / 1000));
                                // set gauge value
                                _activity.leftGauge.setTargetValue(BrakeMeasurementActivity.roundTo(((float) Double.parseDouble(brakeXmlParser.leftBrakeForce) / 1000), 10));
                                // Samples go into leftValues only while the current operation is
                                // the service key; parking frames update the display but add no
                                // sample.
                                if (_activity.currentOperation == commandKey) {
                                    // add the values to the data point array
                                    _activity.leftValues.add(Integer.parseInt(brakeXmlParser.leftBrakeForce));
                                }
                                // update the data to the graph
                                _activity.leftSeries.resetData(new DataPoint[]{new DataPoint(0, Double.parseDouble(brakeXmlParser.leftBrakeForce) / 1000)});
                                // The series holds one point at x 0, so the viewport becomes -0.5
                                // to 0.5 and the single bar sits centred in the graph.
                                if (_activity.leftSeries != null) {
                                    // set the visible range of the graph
                                    _activity.leftGraph.getViewport().setMinX(_activity.leftSeries.getLowestValueX() - 0.5);
                                    _activity.leftGraph.getViewport().setMaxX(_activity.leftSeries.getHighestValueX() + 0.5);
                                } else {
                                    _activity.leftGraph.getViewport().setMinX(_activity.leftSeries.getLowestValueX());
                                    _activity.leftGraph.getViewport().setMaxX(_activity.leftSeries.getHighestValueX());
                                }
                            }
                            // right brake force
                            if (brakeXmlParser.rightBrakeForce != null) {
                                Log.i("LiveStudioAppLogs", "Exception2");
                                // set the value
                                _activity.rightForce = Integer.parseInt(brakeXmlParser.rightBrakeForce);
                                // show the received value
                                _activity.valueRightEdit.setText(String.format("%.2f", Double.parseDouble(brakeXmlParser.rightBrakeForce) / 1000));
                                // set gauge value
                                _activity.rightGauge.setTargetValue(BrakeMeasurementActivity.roundTo(((float) Double.parseDouble(brakeXmlParser.rightBrakeForce) / 1000), 2));
                                if (_activity.currentOperation == commandKey) {
                                    // add the values to the data point array
                                    _activity.rightValues.add(Integer.parseInt(brakeXmlParser.rightBrakeForce));
                                }
                                // resetData replaces the whole series with one point, so the graph
                                // shows only the latest force; any history is kept in rightValues.
                                _activity.rightSeries.resetData(new DataPoint[]{new DataPoint(0, Double.parseDouble(brakeXmlParser.rightBrakeForce) / 1000)});
                                if (_activity.rightSeries != null) {
                                    // set the visible range of the graph
                                    _activity.rightGraph.getViewport().setMinX(_activity.rightSeries.getLowestValueX() - 0.5);
                                    _activity.rightGraph.getViewport().setMaxX(_activity.rightSeries.getHighestValueX() + 0.5);
                                } else {
                                    _activity.rightGraph.getViewport().setMinX(_activity.rightSeries.getLowestValueX());
                                    _activity.rightGraph.getViewport().setMaxX(_activity.rightSeries.getHighestValueX());
                                }
                            }
                            // difference stays null when neither branch below applies, and that
                            // skips the difference display, its colouring and the bfdiff update
                            // further down.
                            String difference = null;
                            // check if there is left AND right brakeforce data
                            if (brakeXmlParser.leftBrakeForce != null && brakeXmlParser.rightBrakeForce != null) {
                                // if both values are at most 300, the difference is 0
                                if (Integer.parseInt(brakeXmlParser.leftBrakeForce) <= 300 && Integer.parseInt(brakeXmlParser.rightBrakeForce) <= 300) {
                                    // Example: left 250 and right 280 are both at most 300, so
                                    // difference is "0" and the text turns black below. Left 4500
                                    // and right 4200 instead call calcPercent with 450 and 420.
                                    difference = "0";
                                } else {
                                    // count the difference
                                    difference = BrakeMeasurementActivity.calcPercent(_activity, Integer.parseInt(brakeXmlParser.leftBrakeForce) / 10, Integer.parseInt(brakeXmlParser.rightBrakeForce) / 10);
                                }
                                // only one side was received: use the saved max values
                            } else if ((brakeXmlParser.leftBrakeForce != null && brakeXmlParser.rightBrakeForce == null
                                    || brakeXmlParser.leftBrakeForce == null && brakeXmlParser.rightBrakeForce != null)
                                    && _activity.saveMaxValues
                                    && BrakeMeasurementActivity.defaultValues.get("bfleft") != null
                                    && BrakeMeasurementActivity.defaultValues.get("bfright") != null) {
                                // String.valueOf on the stored value gives text such as "4500",
                                // which is parsed back and divided by 10 like the live values. A
                                // frame with only one side therefore shows the difference of the
                                // stored peak pair.
                                String leftBrakeForce = String.valueOf(BrakeMeasurementActivity.defaultValues.get("bfleft"));
                                String rightBrakeForce = String.valueOf(BrakeMeasurementActivity.defaultValues.get("bfright"));
                                Log.d("DiffValues", "LeftBrakeForce: " + Integer.parseInt(leftBrakeForce) / 10 + "; RightBrakeForce: " + Integer.parseInt(rightBrakeForce) / 10);
                                difference = BrakeMeasurementActivity.calcPercent(_activity, Integer.parseInt(leftBrakeForce) / 10, Integer.parseInt(rightBrakeForce) / 10);
                            }
                            // if there is a valid difference set, do something
                            if (difference != null) {
                                Log.i("LiveStudioAppLogs", "Exception3");
                                // set the value
                                _activity.valueDiffEdit.setText(difference);
                                // update the data to the graph
                                _activity.diffSeries.resetData(new DataPoint[]{new DataPoint(0, Integer.parseInt(difference))});

                                if (_activity.diffSeries != null) {
                                    // set the visible range of the graph
                                    _activity.diffGraph.getViewport().setMinX(_activity.diffSeries.getLowestValueX() - 0.5);
                                    _activity.diffGraph.getViewport().setMaxX(_activity.diffSeries.getHighestValueX() + 0.5);
                                } else {
                                    _activity.diffGraph.getViewport().setMinX(_activity.diffSeries.getLowestValueX());
                                    _activity.diffGraph.getViewport().setMaxX(_activity.diffSeries.getHighestValueX());
                                }

                                // Service brake colouring uses "sb-diff-warning-value" (default
                                // 15) and "sb-diff-error-value" (default 25). Below the warning
                                // limit it is green, or black for exactly "0". From the warning
                                // limit to below the error limit it is yellow, and from the error
                                // limit up it is red.
                                if (_activity.currentOperation == commandKey) {
                                    // check which range the value is in (warning and error limits from the preferences)
                                    if (Integer.valueOf(difference) < _activity.prefs.getInt("sb-diff-warning-value", 15)) {
                                        // An exact "0" only turns the text black and leaves the
                                        // series colour alone, so the bar keeps whatever colour an
                                        // earlier frame gave it.
                                        if (difference.equals("0")) {
                                            _activity.valueDiffEdit.setTextColor(Color.BLACK);
                                        } else {
                                            // set the datapoint color
                                            _activity.diffSeries.k(_activity.getResources().getColor(R.color.colorDiffGreen));
                                            // set the textview color
                                            _activity.valueDiffEdit.setTextColor(_activity.getResources().getColor(R.color.colorDiffGreen));
                                        }
                                        // check if the value is at the warning value or between the given min and max values
                                    } else if (_activity.prefs.getInt("sb-diff-warning-value", 15) <= Integer.valueOf(difference) && Integer.valueOf(difference) < _activity.prefs.getInt("sb-diff-error-value", 25)) {
                                        // set the datapoint color
                                        _activity.diffSeries.k(_activity.getResources().getColor(R.color.colorDiffYellow));
                                        // set the textview color
                                        _activity.valueDiffEdit.setTextColor(_activity.getResources().getColor(R.color.colorDiffYellow));
                                        // check if the value is at or above the given error value
                                    } else if (_activity.prefs.getInt("sb-diff-error-value", 25) <= Integer.valueOf(difference)) {
                                        // set the datapoint color
                                        _activity.diffSeries.k(_activity.getResources().getColor(R.color.colorDiffRed));
                                        // set the textview color
                                        _activity.valueDiffEdit.setTextColor(_activity.getResources().getColor(R.color.colorDiffRed));
                                    }
                                }
                                // The parking brake colouring mirrors the service one with its own
                                // keys, pb-diff-warning-value and pb-diff-error-value, which also
                                // default to 15 and 25. Example: a difference of 30 with the
                                // defaults is at least 25, so text and bar turn red.
                                if (_activity.currentOperation == _activity.parkingKey) {
                                    // check which range the value is in (warning and error limits from the preferences)
                                    if (Integer.valueOf(difference) < _activity.prefs.getInt("pb-diff-warning-value", 15)) {
                                        if (difference.equals("0")) {
                                            _activity.valueDiffEdit.setTextColor(Color.BLACK);
                                        } else {
                                            // set the datapoint color
                                            _activity.diffSeries.k(_activity.getResources().getColor(R.color.colorDiffGreen));
                                            // set the textview color
                                            _activity.valueDiffEdit.setTextColor(_activity.getResources().getColor(R.color.colorDiffGreen));
                                        }
                                        // check if the value is at the warning value or between the given min and max values
                                    } else if (_activity.prefs.getInt("pb-diff-warning-value", 15) <= Integer.valueOf(difference) && Integer.valueOf(difference) < _activity.prefs.getInt("pb-diff-error-value", 25)) {
                                        // set the datapoint color
                                        _activity.diffSeries.k(_activity.getResources().getColor(R.color.colorDiffYellow));
                                        // set the textview color
                                        _activity.valueDiffEdit.setTextColor(_activity.getResources().getColor(R.color.colorDiffYellow));
                                        // check if the value is at or above the given error value
                                    } else if (_activity.prefs.getInt("pb-diff-error-value", 25) <= Integer.valueOf(difference)) {
                                        // set the datapoint color
                                        _activity.diffSeries.k(_activity.getResources().getColor(R.color.colorDiffRed));
                                        // set the textview color
                                        _activity.valueDiffEdit.setTextColor(_activity.getResources().getColor(R.color.colorDiffRed));
                                    }
                                }
                            }
                            // check if the operation is equal to the commandKey
                            if (_activity.currentOperation.equals(commandKey)) {
                                // currentP is the position of the shown label in brakeTypeLabels;
                                // 0 to 8 select PZ to PZ9 in the switch below. A label that is not
                                // in the array gives -1 and goes to the default branch, so no
                                // channel is recorded for that frame.
                                Log.i("LiveStudioAppLogs", "Exception4");
                                // get the selected p number
                                int currentP = Arrays.asList(_activity.brakeTypeLabels).indexOf(_activity.pxNumberText.getText());
                                Log.d("Currentp: ", currentP + "");

                                // the PM value is either an integer or a decimal string
                                if (brakeXmlParser.pressurePm != null) {
                                    Log.i("LiveStudioAppLogs", "PM not null");
                                    // PM is accepted as digits only, longer than two characters
                                    // and between 1 and 24999999, or as text containing a dot,
                                    // longer than two characters, whose truncated value lies in
                                    // the same range. Example: "250000" is shown as 2.5, while
                                    // "50" is too short and leaves the field unchanged.
                                    if (brakeXmlParser.pressurePm.matches("[0-9]+") && brakeXmlParser.pressurePm.length() > 2) {
                                        Log.d("BrakeMeasurementActivity", "onReceive: PM contains only numbers");
                                        if (Integer.parseInt(brakeXmlParser.pressurePm) < 25000000 && Integer.parseInt(brakeXmlParser.pressurePm) > 0) {
                                            Log.i("LiveStudioAppLogs", "ExceptionPM");
                                            String formattedValue = String.format("%.1f", Double.parseDouble(brakeXmlParser.pressurePm) / 100000.0);
                                            Log.d("BrakeMeasurementActivity", "onReceive - Drücke: PM: " + formattedValue);
                                            // The same PM reading sets pmPressure; its sample is
                                            // appended in the channel case below. A digits-only
                                            // string beyond the int range makes parseInt throw,
                                            // and that ends the measurement.
                                            _activity.pmPressure = (int) Float.parseFloat(brakeXmlParser.pressurePm);
                                            if (_activity.pmPressure / 100000 < 0) {
                                                _activity.pmPressure = _activity.pmPressure * -1;
                                            } else if (_activity.pmPressure / 100000 > 250) {
                                                _activity.pmPressure = 0;
                                            }
                                            _activity.pmValueEdit.setText(formattedValue);
                                        }
                                    } else if (brakeXmlParser.pressurePm.contains(".") && brakeXmlParser.pressurePm.length() > 2
                                            && (int) Float.parseFloat(brakeXmlParser.pressurePm) < 25000000 && (int) Float.parseFloat(brakeXmlParser.pressurePm) > 0) {
                                        Log.i("LiveStudioAppLogs", "ExceptionPM");
                                        String formattedValue = String.format("%.1f", Double.parseDouble(brakeXmlParser.pressurePm) / 100000.0);
                                        Log.d("BrakeMeasurementActivity", "onReceive - Drücke: PM: " + formattedValue);
                                        // A dotted PM such as "250000.7" is truncated to 250000
                                        // for pmPressure but shown rounded from the full value, as
                                        // 2.5.
                                        _activity.pmPressure = (int) Float.parseFloat(brakeXmlParser.pressurePm);
                                        if (_activity.pmPressure / 100000 < 0) {
                                            _activity.pmPressure = _activity.pmPressure * -1;
                                        } else if (_activity.pmPressure / 100000 > 250) {
                                            _activity.pmPressure = 0;
                                        }
                                        _activity.pmValueEdit.setText(formattedValue);
                                    }
                                } else {
                                    // A frame without PM shows "--" but leaves pmPressure at its
                                    // previous value, which is still used for the saved maxima and
                                    // the data points.
                                    _activity.pmValueEdit.setText("--");
                                    Log.d("BrakeMeasurementActivity", "onReceive - Drücke: PM: null");
                                }
                                // Only the channel selected on screen is updated per frame; the
                                // other channel fields keep their last values. PM samples are
                                // added only inside the selected case, so a frame whose selected
                                // channel is missing adds no PM sample either.
                                switch (currentP) {
                                    case 0:
                                        if (brakeXmlParser.pressurePz != null) {
                                            Log.i("LiveStudioAppLogs", "ExceptionPz");
                                            // PZ is scaled like PM, divided by 100000 with one
                                            // decimal, so "180000" is shown as 1.8 in the shared
                                            // pxValueEdit.
                                            String formattedValue = String.format("%.1f", Double.parseDouble(brakeXmlParser.pressurePz) / 100000.0);
                                            Log.d("BrakeMeasurementActivity", "onReceive - Drücke: PZ: " + formattedValue);
                                            _activity.pxValueEdit.setText(formattedValue);
                                            // The PZ reading is stored in leftWeight, which later
                                            // fills the px field of both data points and the px
                                            // entry of defaultValues.
                                            _activity.leftWeight = (int) Float.parseFloat(brakeXmlParser.pressurePz);

                                            if (brakeXmlParser.pressurePm != null) {
                                                Log.d("BrakeMeasurementActivity", "onReceive: PM is not null");
                                                if (brakeXmlParser.pressurePm.matches("[0-9]+") && brakeXmlParser.pressurePm.length() > 2) {
                                                    Log.d("BrakeMeasurementActivity", "onReceive: PM contains only numbers");
                                                    if (Integer.parseInt(brakeXmlParser.pressurePm) < 25000000 && Integer.parseInt(brakeXmlParser.pressurePm) > 0) {
                                                        // The PM sample rules differ from the display rules:
                                                        // digits-only text still needs the range check, but
                                                        // dotted text longer than two characters is added
                                                        // with no range check. Example: "12.5" adds 12,
                                                        // while "50" adds nothing.
                                                        _activity.pmValues.add(Integer.parseInt(brakeXmlParser.pressurePm));
                                                    }
                                                } else if (brakeXmlParser.pressurePm.contains(".") && brakeXmlParser.pressurePm.length() > 2) {
                                                    _activity.pmValues.add((int) Float.parseFloat(brakeXmlParser.pressurePm));
                                                }
                                            }
                                            // Dotted PZ text longer than two characters is
                                            // truncated, so "180000.9" adds 180000. Everything
                                            // else goes through parseInt, so an empty string or a
                                            // short dotted text such as "1." throws and ends the
                                            // measurement.
                                            if (brakeXmlParser.pressurePz.contains(".") && brakeXmlParser.pressurePz.length() > 2) {
                                                _activity.pzValues.add((int) Float.parseFloat(brakeXmlParser.pressurePz));
                                            } else {
                                                _activity.pzValues.add(Integer.parseInt(brakeXmlParser.pressurePz));
                                            }

                                            // After pmPressure is set below, both it and
                                            // leftWeight are held in bounds by integer division by
                                            // 100000. A PZ of 25100000 gives 251 and is reset to
                                            // 0, while 25099999 gives 250 and stays. A value of
                                            // -150000 gives -1 and is made positive, but -50000
                                            // gives 0 and is kept as it is.
                                            if (brakeXmlParser.pressurePm != null) {
                                                if (brakeXmlParser.pressurePm.matches("[0-9]+") && brakeXmlParser.pressurePm.length() > 2) {
                                                    if (Integer.parseInt(brakeXmlParser.pressurePm) < 25000000 && Integer.parseInt(brakeXmlParser.pressurePm) > 0) {
                                                        _activity.pmPressure = (int) Float.parseFloat(brakeXmlParser.pressurePm);
                                                    }
                                                } else if (brakeXmlParser.pressurePm.contains(".") && brakeXmlParser.pressurePm.length() > 2
                                                        && (int) Float.parseFloat(brakeXmlParser.pressurePm) < 25000000 && (int) Float.parseFloat(brakeXmlParser.pressurePm) > 0) {
                                                    _activity.pmPressure = (int) Float.parseFloat(brakeXmlParser.pressurePm);
                                                }
                                            }
                                            // Check if the pmWeight is greater than 250
                                            if (_activity.pmPressure / 100000 > 250)
                                                _activity.pmPressure = 0;
                                                // Check if the pmWeight is less than 0
                                            else if (_activity.pmPressure / 100000 < 0)
                                                _activity.pmPressure = _activity.pmPressure * -1;

                                            // Check if the pxWeight is greater than 250
                                            if (_activity.leftWeight / 100000 > 250)
                                                _activity.leftWeight = 0;
                                                // Check if the pxWeight is less than 0
                                            else if (_activity.leftWeight / 100000 < 0)
                                                _activity.leftWeight = _activity.leftWeight * -1;
                                        } else {
                                            // A frame without PZ shows "--" and leaves leftWeight
                                            // and pzValues as they were.
                                            _activity.pxValueEdit.setText("--");
                                            Log.d("BrakeMeasurementActivity", "onReceive - Drücke: PZ: null");
                                        }
                                        break;

                                    case 1:
                                        // Same steps as the PZ case, applied to the second
                                        // channel.
                                        if (brakeXmlParser.pressurePz2 != null) {
                                            Log.i("LiveStudioAppLogs", "ExceptionPz2");
                                            String formattedValue = String.format("%.1f", Double.parseDouble(brakeXmlParser.pressurePz2) / 100000.0);
                                            Log.d("BrakeMeasurementActivity", "onReceive - Drücke: PZ2: " + formattedValue);
                                            _activity.pxValueEdit.setText(formattedValue);
                                            // The PZ2 reading goes into rightWeight; that field
                                            // feeds pz2 of both data points and the pz2 entry of
                                            // defaultValues.
                                            _activity.rightWeight = (int) Float.parseFloat(brakeXmlParser.pressurePz2);
                                            Log.d("CurrentPmValue: ", (_activity.pmPressure / 100000) + "");

                                            if (brakeXmlParser.pressurePm != null) {
                                                if (brakeXmlParser.pressurePm.matches("[0-9]+") && brakeXmlParser.pressurePm.length() > 2) {
                                                    if (Integer.parseInt(brakeXmlParser.pressurePm) < 25000000 && Integer.parseInt(brakeXmlParser.pressurePm) > 0) {
                                                        _activity.pmValues.add(Integer.parseInt(brakeXmlParser.pressurePm));
                                                    }
                                                } else if (brakeXmlParser.pressurePm.contains(".") && brakeXmlParser.pressurePm.length() > 2) {
                                                    _activity.pmValues.add((int) Float.parseFloat(brakeXmlParser.pressurePm));
                                                }
                                            }

                                            if (brakeXmlParser.pressurePz2.contains(".") && brakeXmlParser.pressurePz2.length() > 2) {
                                                _activity.pz2Values.add((int) Float.parseFloat(brakeXmlParser.pressurePz2));
                                            } else {
                                                // Example: "240000" adds 240000 through parseInt,
                                                // while an empty string has no dot, reaches parseInt
                                                // and throws.
                                                _activity.pz2Values.add(Integer.parseInt(brakeXmlParser.pressurePz2));
                                            }

                                            Log.d("CurrentPz2List: ", _activity.pz2Values + "");

                                            if (brakeXmlParser.pressurePm != null) {
                                                if (brakeXmlParser.pressurePm.matches("[0-9]+") && brakeXmlParser.pressurePm.length() > 2) {
                                                    if (Integer.parseInt(brakeXmlParser.pressurePm) < 25000000 && Integer.parseInt(brakeXmlParser.pressurePm) > 0) {
                                                        _activity.pmPressure = (int) Float.parseFloat(brakeXmlParser.pressurePm);
                                                    }
                                                } else if (brakeXmlParser.pressurePm.contains(".") && brakeXmlParser.pressurePm.length() > 2
                                                        && (int) Float.parseFloat(brakeXmlParser.pressurePm) < 25000000 && (int) Float.parseFloat(brakeXmlParser.pressurePm) > 0) {
                                                    _activity.pmPressure = (int) Float.parseFloat(brakeXmlParser.pressurePm);
                                                }
                                            }
                                            // Check if the pmWeight is greater than 250
                                            if (_activity.pmPressure / 100000 > 250)
                                                _activity.pmPressure = 0;
                                                // Check if the pmWeight is less than 0
                                            else if (_activity.pmPressure / 100000 < 0)
                                                _activity.pmPressure = _activity.pmPressure * -1;

                                            // Check if the pz2Weight is greater than 250
                                            if (_activity.rightWeight / 100000 > 250)
                                                _activity.rightWeight = 0;
                                                // Check if the pz2Weight is less than 0
                                            else if (_activity.rightWeight / 100000 < 0)
                                                _activity.rightWeight = _activity.rightWeight * -1;
                                        } else {
                                            // pxValueEdit is shared by every channel, so "--" here
                                            // replaces whatever the previously selected channel
                                            // showed.
                                            _activity.pxValueEdit.setText("--");
                                            Log.d("BrakeMeasurementActivity", "onReceive - Drücke: PZ2: null");
                                        }
                                        break;

                                    case 2:
                                        if (brakeXmlParser.pressurePz3 != null) {
                                            Log.i("LiveStudioAppLogs", "ExceptionPz3");
                                            String formattedValue = String.format("%.1f", Double.parseDouble(brakeXmlParser.pressurePz3) / 100000.0);
                                            _activity.pxValueEdit.setText(formattedValue);
                                            // pz3Value keeps the last PZ3 in raw units; "95000.0"
                                            // is truncated to 95000, and the display shows it as
                                            // 1.0 after rounding 0.95.
                                            _activity.pz3Value = (int) Float.parseFloat(brakeXmlParser.pressurePz3);

                                            if (brakeXmlParser.pressurePm != null) {
                                                if (brakeXmlParser.pressurePm.matches("[0-9]+") && brakeXmlParser.pressurePm.length() > 2) {
                                                    if (Integer.parseInt(brakeXmlParser.pressurePm) < 25000000 && Integer.parseInt(brakeXmlParser.pressurePm) > 0) {
                                                        _activity.pmValues.add(Integer.parseInt(brakeXmlParser.pressurePm));
                                                    }
                                                } else if (brakeXmlParser.pressurePm.contains(".") && brakeXmlParser.pressurePm.length() > 2) {
                                                    _activity.pmValues.add((int) Float.parseFloat(brakeXmlParser.pressurePm));
                                                }
                                            }

                                            if (brakeXmlParser.pressurePz3.contains(".") && brakeXmlParser.pressurePz3.length() > 2) {
                                                // pz3Values grows only while the third channel is
                                                // selected, so its length counts the frames received
                                                // with that channel on screen.
                                                _activity.pz3Values.add((int) Float.parseFloat(brakeXmlParser.pressurePz3));
                                            } else {
                                                _activity.pz3Values.add(Integer.parseInt(brakeXmlParser.pressurePz3));
                                            }

                                            if (brakeXmlParser.pressurePm != null) {
                                                if (brakeXmlParser.pressurePm.matches("[0-9]+") && brakeXmlParser.pressurePm.length() > 2) {
                                                    if (Integer.parseInt(brakeXmlParser.pressurePm) < 25000000 && Integer.parseInt(brakeXmlParser.pressurePm) > 0) {
                                                        _activity.pmPressure = (int) Float.parseFloat(brakeXmlParser.pressurePm);
                                                    }
                                                } else if (brakeXmlParser.pressurePm.contains(".") && brakeXmlParser.pressurePm.length() > 2
                                                        && (int) Float.parseFloat(brakeXmlParser.pressurePm) < 25000000 && (int) Float.parseFloat(brakeXmlParser.pressurePm) > 0) {
                                                    _activity.pmPressure = (int) Float.parseFloat(brakeXmlParser.pressurePm);
                                                }
                                            }
                                            // Check if the pmWeight is greater than 250
                                            if (_activity.pmPressure / 100000 > 250)
                                                _activity.pmPressure = 0;
                                                // Check if the pmWeight is less than 0
                                            else if (_activity.pmPressure / 100000 < 0)
                                                _activity.pmPressure = _activity.pmPressure * -1;

                                            // Same bounds as the other channels: 25000000 divides
                                            // to 250 and stays, 26000000 gives 260 and is reset to
                                            // 0.
                                            if (_activity.pz3Value / 100000 > 250)
                                                _activity.pz3Value = 0;
                                            else if (_activity.pz3Value / 100000 < 0)
                                                _activity.pz3Value = _activity.pz3Value * -1;
                                        } else {
                                            // Missing PZ3 shows "--" and keeps pz3Value from an
                                            // earlier frame.
                                            _activity.pxValueEdit.setText("--");
                                        }
                                        break;

                                    case 3:
                                        if (brakeXmlParser.pressurePz4 != null) {
                                            Log.i("LiveStudioAppLogs", "ExceptionPz4");
                                            String formattedValue = String.format("%.1f", Double.parseDouble(brakeXmlParser.pressurePz4) / 100000.0);
                                            _activity.pxValueEdit.setText(formattedValue);
                                            // The fourth channel follows the same pattern, with
                                            // its own value field and sample list.
                                            _activity.pz4Value = (int) Float.parseFloat(brakeXmlParser.pressurePz4);

                                            if (brakeXmlParser.pressurePm != null) {
                                                if (brakeXmlParser.pressurePm.matches("[0-9]+") && brakeXmlParser.pressurePm.length() > 2) {
                                                    if (Integer.parseInt(brakeXmlParser.pressurePm) < 25000000 && Integer.parseInt(brakeXmlParser.pressurePm) > 0) {
                                                        _activity.pmValues.add(Integer.parseInt(brakeXmlParser.pressurePm));
                                                    }
                                                } else if (brakeXmlParser.pressurePm.contains(".") && brakeXmlParser.pressurePm.length() > 2) {
                                                    _activity.pmValues.add((int) Float.parseFloat(brakeXmlParser.pressurePm));
                                                }
                                            }

                                            if (brakeXmlParser.pressurePz4.contains(".") && brakeXmlParser.pressurePz4.length() > 2) {
                                                // Dotted text longer than two characters is
                                                // truncated, everything else goes to parseInt; the
                                                // same NumberFormatException rule applies as for the
                                                // other channels.
                                                _activity.pz4Values.add((int) Float.parseFloat(brakeXmlParser.pressurePz4));
                                            } else {
                                                _activity.pz4Values.add(Integer.parseInt(brakeXmlParser.pressurePz4));
                                            }

                                            if (brakeXmlParser.pressurePm != null) {
                                                if (brakeXmlParser.pressurePm.matches("[0-9]+") && brakeXmlParser.pressurePm.length() > 2) {
                                                    if (Integer.parseInt(brakeXmlParser.pressurePm) < 25000000 && Integer.parseInt(brakeXmlParser.pressurePm) > 0) {
                                                        _activity.pmPressure = (int) Float.parseFloat(brakeXmlParser.pressurePm);
                                                    }
                                                } else if (brakeXmlParser.pressurePm.contains(".") && brakeXmlParser.pressurePm.length() > 2
                                                        && (int) Float.parseFloat(brakeXmlParser.pressurePm) < 25000000 && (int) Float.parseFloat(brakeXmlParser.pressurePm) > 0) {
                                                    _activity.pmPressure = (int) Float.parseFloat(brakeXmlParser.pressurePm);
                                                }
                                            }
                                            // Check if the pmWeight is greater than 250
                                            if (_activity.pmPressure / 100000 > 250)
                                                _activity.pmPressure = 0;
                                                // Check if the pmWeight is less than 0
                                            else if (_activity.pmPressure / 100000 < 0)
                                                _activity.pmPressure = _activity.pmPressure * -1;

                                            // Bounds as for every channel: a raw value whose
                                            // division by 100000 exceeds 250 is reset to 0.
                                            if (_activity.pz4Value / 100000 > 250)
                                                _activity.pz4Value = 0;
                                            else if (_activity.pz4Value / 100000 < 0)
                                                _activity.pz4Value = _activity.pz4Value * -1;
                                        } else {
                                            _activity.pxValueEdit.setText("--");
                                        }
                                        break;

                                    case 4:
                                        if (brakeXmlParser.pressurePz5 != null) {
                                            Log.i("LiveStudioAppLogs", "ExceptionPz5");
                                            String formattedValue = String.format("%.1f", Double.parseDouble(brakeXmlParser.pressurePz5) / 100000.0);
                                            _activity.pxValueEdit.setText(formattedValue);
                                            // The fifth channel follows the same pattern.
                                            _activity.pz5Value = (int) Float.parseFloat(brakeXmlParser.pressurePz5);

                                            if (brakeXmlParser.pressurePm != null) {
                                                if (brakeXmlParser.pressurePm.matches("[0-9]+") && brakeXmlParser.pressurePm.length() > 2) {
                                                    if (Integer.parseInt(brakeXmlParser.pressurePm) < 25000000 && Integer.parseInt(brakeXmlParser.pressurePm) > 0) {
                                                        _activity.pmValues.add(Integer.parseInt(brakeXmlParser.pressurePm));
                                                    }
                                                } else if (brakeXmlParser.pressurePm.contains(".") && brakeXmlParser.pressurePm.length() > 2) {
                                                    _activity.pmValues.add((int) Float.parseFloat(brakeXmlParser.pressurePm));
                                                }
                                            }

                                            if (brakeXmlParser.pressurePz5.contains(".") && brakeXmlParser.pressurePz5.length() > 2) {
                                                // pz5Values grows only while this channel is
                                                // selected.
                                                _activity.pz5Values.add((int) Float.parseFloat(brakeXmlParser.pressurePz5));
                                            } else {
                                                _activity.pz5Values.add(Integer.parseInt(brakeXmlParser.pressurePz5));
                                            }

                                            if (brakeXmlParser.pressurePm != null) {
                                                if (brakeXmlParser.pressurePm.matches("[0-9]+") && brakeXmlParser.pressurePm.length() > 2) {
                                                    if (Integer.parseInt(brakeXmlParser.pressurePm) < 25000000 && Integer.parseInt(brakeXmlParser.pressurePm) > 0) {
                                                        _activity.pmPressure = (int) Float.parseFloat(brakeXmlParser.pressurePm);
                                                    }
                                                } else if (brakeXmlParser.pressurePm.contains(".") && brakeXmlParser.pressurePm.length() > 2
                                                        && (int) Float.parseFloat(brakeXmlParser.pressurePm) < 25000000 && (int) Float.parseFloat(brakeXmlParser.pressurePm) > 0) {
                                                    _activity.pmPressure = (int) Float.parseFloat(brakeXmlParser.pressurePm);
                                                }
                                            }
                                            // Check if the pmWeight is greater than 250
                                            if (_activity.pmPressure / 100000 > 250)
                                                _activity.pmPressure = 0;
                                                // Check if the pmWeight is less than 0
                                            else if (_activity.pmPressure / 100000 < 0)
                                                _activity.pmPressure = _activity.pmPressure * -1;

                                            // Same bounds as for every channel.
                                            if (_activity.pz5Value / 100000 > 250)
                                                _activity.pz5Value = 0;
                                            else if (_activity.pz5Value / 100000 < 0)
                                                _activity.pz5Value = _activity.pz5Value * -1;
                                        } else {
                                            _activity.pxValueEdit.setText("--");
                                        }
                                        break;

                                    case 5:
                                        if (brakeXmlParser.pressurePz6 != null) {
                                            Log.i("LiveStudioAppLogs", "ExceptionPz6");
                                            String formattedValue = String.format("%.1f", Double.parseDouble(brakeXmlParser.pressurePz6) / 100000.0);
                                            _activity.pxValueEdit.setText(formattedValue);
                                            // The sixth channel follows the same pattern.
                                            _activity.pz6Value = (int) Float.parseFloat(brakeXmlParser.pressurePz6);

                                            if (brakeXmlParser.pressurePm != null) {
                                                if (brakeXmlParser.pressurePm.matches("[0-9]+") && brakeXmlParser.pressurePm.length() > 2) {
                                                    if (Integer.parseInt(brakeXmlParser.pressurePm) < 25000000 && Integer.parseInt(brakeXmlParser.pressurePm) > 0) {
                                                        _activity.pmValues.add(Integer.parseInt(brakeXmlParser.pressurePm));
                                                    }
                                                } else if (brakeXmlParser.pressurePm.contains(".") && brakeXmlParser.pressurePm.length() > 2) {
                                                    _activity.pmValues.add((int) Float.parseFloat(brakeXmlParser.pressurePm));
                                                }
                                            }

                                            if (brakeXmlParser.pressurePz6.contains(".") && brakeXmlParser.pressurePz6.length() > 2) {
                                                // pz6Values grows only while this channel is
                                                // selected.
                                                _activity.pz6Values.add((int) Float.parseFloat(brakeXmlParser.pressurePz6));
                                            } else {
                                                _activity.pz6Values.add(Integer.parseInt(brakeXmlParser.pressurePz6));
                                            }

                                            if (brakeXmlParser.pressurePm != null) {
                                                if (brakeXmlParser.pressurePm.matches("[0-9]+") && brakeXmlParser.pressurePm.length() > 2) {
                                                    if (Integer.parseInt(brakeXmlParser.pressurePm) < 25000000 && Integer.parseInt(brakeXmlParser.pressurePm) > 0) {
                                                        _activity.pmPressure = (int) Float.parseFloat(brakeXmlParser.pressurePm);
                                                    }
                                                } else if (brakeXmlParser.pressurePm.contains(".") && brakeXmlParser.pressurePm.length() > 2
                                                        && (int) Float.parseFloat(brakeXmlParser.pressurePm) < 25000000 && (int) Float.parseFloat(brakeXmlParser.pressurePm) > 0) {
                                                    _activity.pmPressure = (int) Float.parseFloat(brakeXmlParser.pressurePm);
                                                }
                                            }
                                            // Check if the pmWeight is greater than 250
                                            if (_activity.pmPressure / 100000 > 250)
                                                _activity.pmPressure = 0;
                                                // Check if the pmWeight is less than 0
                                            else if (_activity.pmPressure / 100000 < 0)
                                                _activity.pmPressure = _activity.pmPressure * -1;

                                            // Same bounds as for every channel: 30000000 gives 300
                                            // and is reset to 0.
                                            if (_activity.pz6Value / 100000 > 250)
                                                _activity.pz6Value = 0;
                                            else if (_activity.pz6Value / 100000 < 0)
                                                _activity.pz6Value = _activity.pz6Value * -1;
                                        } else {
                                            _activity.pxValueEdit.setText("--");
                                        }
                                        break;

                                    case 6:
                                        if (brakeXmlParser.pressurePz7 != null) {
                                            Log.i("LiveStudioAppLogs", "ExceptionPz7");
                                            String formattedValue = String.format("%.1f", Double.parseDouble(brakeXmlParser.pressurePz7) / 100000.0);
                                            _activity.pxValueEdit.setText(formattedValue);
                                            // The seventh channel follows the same pattern.
                                            _activity.pz7Value = (int) Float.parseFloat(brakeXmlParser.pressurePz7);

                                            if (brakeXmlParser.pressurePm != null) {
                                                if (brakeXmlParser.pressurePm.matches("[0-9]+") && brakeXmlParser.pressurePm.length() > 2) {
                                                    if (Integer.parseInt(brakeXmlParser.pressurePm) < 25000000 && Integer.parseInt(brakeXmlParser.pressurePm) > 0) {
                                                        _activity.pmValues.add(Integer.parseInt(brakeXmlParser.pressurePm));
                                                    }
                                                } else if (brakeXmlParser.pressurePm.contains(".") && brakeXmlParser.pressurePm.length() > 2) {
                                                    _activity.pmValues.add((int) Float.parseFloat(brakeXmlParser.pressurePm));
                                                }
                                            }

                                            if (brakeXmlParser.pressurePz7.contains(".") && brakeXmlParser.pressurePz7.length() > 2) {
                                                // pz7Values grows only while this channel is
                                                // selected.
                                                _activity.pz7Values.add((int) Float.parseFloat(brakeXmlParser.pressurePz7));
                                            } else {
                                                _activity.pz7Values.add(Integer.parseInt(brakeXmlParser.pressurePz7));
                                            }

                                            if (brakeXmlParser.pressurePm != null) {
                                                if (brakeXmlParser.pressurePm.matches("[0-9]+") && brakeXmlParser.pressurePm.length() > 2) {
                                                    if (Integer.parseInt(brakeXmlParser.pressurePm) < 25000000 && Integer.parseInt(brakeXmlParser.pressurePm) > 0) {
                                                        _activity.pmPressure = (int) Float.parseFloat(brakeXmlParser.pressurePm);
                                                    }
                                                } else if (brakeXmlParser.pressurePm.contains(".") && brakeXmlParser.pressurePm.length() > 2
                                                        && (int) Float.parseFloat(brakeXmlParser.pressurePm) < 25000000 && (int) Float.parseFloat(brakeXmlParser.pressurePm) > 0) {
                                                    _activity.pmPressure = (int) Float.parseFloat(brakeXmlParser.pressurePm);
                                                }
                                            }
                                            // Check if the pmWeight is greater than 250
                                            if (_activity.pmPressure / 100000 > 250)
                                                _activity.pmPressure = 0;
                                                // Check if the pmWeight is less than 0
                                            else if (_activity.pmPressure / 100000 < 0)
                                                _activity.pmPressure = _activity.pmPressure * -1;

                                            // Same bounds as for every channel.
                                            if (_activity.pz7Value / 100000 > 250)
                                                _activity.pz7Value = 0;
                                            else if (_activity.pz7Value / 100000 < 0)
                                                _activity.pz7Value = _activity.pz7Value * -1;
                                        } else {
                                            _activity.pxValueEdit.setText("--");
                                        }
                                        break;

                                    case 7:
                                        if (brakeXmlParser.pressurePz8 != null) {
                                            Log.i("LiveStudioAppLogs", "ExceptionPz8");
                                            String formattedValue = String.format("%.1f", Double.parseDouble(brakeXmlParser.pressurePz8) / 100000.0);
                                            _activity.pxValueEdit.setText(formattedValue);
                                            // The eighth channel follows the same pattern.
                                            _activity.pz8Value = (int) Float.parseFloat(brakeXmlParser.pressurePz8);

                                            if (brakeXmlParser.pressurePm != null) {
                                                if (brakeXmlParser.pressurePm.matches("[0-9]+") && brakeXmlParser.pressurePm.length() > 2) {
                                                    if (Integer.parseInt(brakeXmlParser.pressurePm) < 25000000 && Integer.parseInt(brakeXmlParser.pressurePm) > 0) {
                                                        _activity.pmValues.add(Integer.parseInt(brakeXmlParser.pressurePm));
                                                    }
                                                } else if (brakeXmlParser.pressurePm.contains(".") && brakeXmlParser.pressurePm.length() > 2) {
                                                    _activity.pmValues.add((int) Float.parseFloat(brakeXmlParser.pressurePm));
                                                }
                                            }

                                            if (brakeXmlParser.pressurePz8.contains(".") && brakeXmlParser.pressurePz8.length() > 2) {
                                                // pz8Values grows only while this channel is
                                                // selected.
                                                _activity.pz8Values.add((int) Float.parseFloat(brakeXmlParser.pressurePz8));
                                            } else {
                                                _activity.pz8Values.add(Integer.parseInt(brakeXmlParser.pressurePz8));
                                            }

                                            if (brakeXmlParser.pressurePm != null) {
                                                if (brakeXmlParser.pressurePm.matches("[0-9]+") && brakeXmlParser.pressurePm.length() > 2) {
                                                    if (Integer.parseInt(brakeXmlParser.pressurePm) < 25000000 && Integer.parseInt(brakeXmlParser.pressurePm) > 0) {
                                                        _activity.pmPressure = (int) Float.parseFloat(brakeXmlParser.pressurePm);
                                                    }
                                                } else if (brakeXmlParser.pressurePm.contains(".") && brakeXmlParser.pressurePm.length() > 2
                                                        && (int) Float.parseFloat(brakeXmlParser.pressurePm) < 25000000 && (int) Float.parseFloat(brakeXmlParser.pressurePm) > 0) {
                                                    _activity.pmPressure = (int) Float.parseFloat(brakeXmlParser.pressurePm);
                                                }
                                            }
                                            // Check if the pmWeight is greater than 250
                                            if (_activity.pmPressure / 100000 > 250)
                                                _activity.pmPressure = 0;
                                                // Check if the pmWeight is less than 0
                                            else if (_activity.pmPressure / 100000 < 0)
                                                _activity.pmPressure = _activity.pmPressure * -1;

                                            // Same bounds as for every channel.
                                            if (_activity.pz8Value / 100000 > 250)
                                                _activity.pz8Value = 0;
                                            else if (_activity.pz8Value / 100000 < 0)
                                                _activity.pz8Value = _activity.pz8Value * -1;
                                        } else {
                                            _activity.pxValueEdit.setText("--");
                                        }
                                        break;

                                    case 8:
                                        if (brakeXmlParser.pressurePz9 != null) {
                                            Log.i("LiveStudioAppLogs", "ExceptionPz9");
                                            String formattedValue = String.format("%.1f", Double.parseDouble(brakeXmlParser.pressurePz9) / 100000.0);
                                            _activity.pxValueEdit.setText(formattedValue);
                                            // The ninth channel, index 8, is the last one the
                                            // switch handles.
                                            _activity.pz9Value = (int) Float.parseFloat(brakeXmlParser.pressurePz9);

                                            if (brakeXmlParser.pressurePm != null) {
                                                if (brakeXmlParser.pressurePm.matches("[0-9]+") && brakeXmlParser.pressurePm.length() > 2) {
                                                    if (Integer.parseInt(brakeXmlParser.pressurePm) < 25000000 && Integer.parseInt(brakeXmlParser.pressurePm) > 0) {
                                                        _activity.pmValues.add(Integer.parseInt(brakeXmlParser.pressurePm));
                                                    }
                                                } else if (brakeXmlParser.pressurePm.contains(".") && brakeXmlParser.pressurePm.length() > 2) {
                                                    _activity.pmValues.add((int) Float.parseFloat(brakeXmlParser.pressurePm));
                                                }
                                            }

                                            if (brakeXmlParser.pressurePz9.contains(".") && brakeXmlParser.pressurePz9.length() > 2) {
                                                // pz9Values grows only while this channel is
                                                // selected.
                                                _activity.pz9Values.add((int) Float.parseFloat(brakeXmlParser.pressurePz9));
                                            } else {
                                                _activity.pz9Values.add(Integer.parseInt(brakeXmlParser.pressurePz9));
                                            }

                                            if (brakeXmlParser.pressurePm != null) {
                                                if (brakeXmlParser.pressurePm.matches("[0-9]+") && brakeXmlParser.pressurePm.length() > 2) {
                                                    if (Integer.parseInt(brakeXmlParser.pressurePm) < 25000000 && Integer.parseInt(brakeXmlParser.pressurePm) > 0) {
                                                        _activity.pmPressure = (int) Float.parseFloat(brakeXmlParser.pressurePm);
                                                    }
                                                } else if (brakeXmlParser.pressurePm.contains(".") && brakeXmlParser.pressurePm.length() > 2
                                                        && (int) Float.parseFloat(brakeXmlParser.pressurePm) < 25000000 && (int) Float.parseFloat(brakeXmlParser.pressurePm) > 0) {
                                                    _activity.pmPressure = (int) Float.parseFloat(brakeXmlParser.pressurePm);
                                                }
                                            }
                                            // Check if the pmWeight is greater than 250
                                            if (_activity.pmPressure / 100000 > 250)
                                                _activity.pmPressure = 0;
                                                // Check if the pmWeight is less than 0
                                            else if (_activity.pmPressure / 100000 < 0)
                                                _activity.pmPressure = _activity.pmPressure * -1;

                                            // Same bounds as for every channel.
                                            if (_activity.pz9Value / 100000 > 250)
                                                _activity.pz9Value = 0;
                                            else if (_activity.pz9Value / 100000 < 0)
                                                _activity.pz9Value = _activity.pz9Value * -1;
                                        } else {
                                            _activity.pxValueEdit.setText("--");
                                        }
                                        break;

                                    // Reached for -1 and any index above 8. Nothing is shown or
                                    // recorded, and pxValueEdit keeps its previous text.
                                    default:
                                        break;
                                }
                            }
                            // axle weight: received directly or summed up from the saved wheel weights
                            if (brakeXmlParser.axleWeight != null) {
                                // A received axle weight is shown as text and stored as an int, so
                                // a dotted value such as "1250.5" becomes 1250. Unlike the wheel
                                // weights it gets no upper or lower bound.
                                Log.i("LiveStudioAppLogs", "Exception7");
                                _activity.weightAxleEdit.setText(brakeXmlParser.axleWeight);
                                if (brakeXmlParser.axleWeight.contains(".")) {
                                    _activity.axleWeight = (int) Float.parseFloat(brakeXmlParser.axleWeight);
                                } else {
                                    _activity.axleWeight = Integer.parseInt(brakeXmlParser.axleWeight);
                                }
                            } else if (brakeXmlParser.leftWheelWeight != null || brakeXmlParser.rightWheelWeight != null) {
                                Log.i("LiveStudioAppLogs", "Exception8");
                                // Without an axle weight but with at least one wheel weight, the
                                // sum of the stored wleft and wright in defaultValues is used, not
                                // this frame's wheel weights, provided neither holds -1. Example:
                                // stored 620 and 640 give 1260, which is shown, saved as waxle and
                                // kept in axleWeight.
                                if (!BrakeMeasurementActivity.defaultValues.get("wright").equals(-1) && !BrakeMeasurementActivity.defaultValues.get("wleft").equals(-1)) {
                                    int axleWeightValue = BrakeMeasurementActivity.defaultValues.get("wright") + BrakeMeasurementActivity.defaultValues.get("wleft");
                                    _activity.weightAxleEdit.setText(Integer.toString(axleWeightValue));
                                    brakeXmlParser.axleWeight = Integer.toString(axleWeightValue);
                                    BrakeMeasurementActivity.defaultValues.put("waxle", axleWeightValue);
                                    _activity.axleWeight = axleWeightValue;
                                }
                            }

                            // left wheel weight
                            if (brakeXmlParser.leftWheelWeight != null) {
                                Log.i("LiveStudioAppLogs", "Exception9");
                                _activity.weightLeftEdit.setText(brakeXmlParser.leftWheelWeight);
                                if (brakeXmlParser.leftWheelWeight.contains(".")) {
                                    // A dotted left wheel weight is truncated, so "615.8" becomes
                                    // 615; anything else goes through parseInt.
                                    _activity.leftPxValue = (int) Float.parseFloat(brakeXmlParser.leftWheelWeight);
                                } else {
                                    _activity.leftPxValue = Integer.parseInt(brakeXmlParser.leftWheelWeight);
                                }

                                // Wheel weights above 12000 are reset to 0 and negative ones made
                                // positive. Example: 12500 gives 0, -800 gives 800, and 12000
                                // itself is kept.
                                if (_activity.leftPxValue > 12000) {
                                    _activity.leftPxValue = 0;
                                } else if (_activity.leftPxValue < 0) {
                                    _activity.leftPxValue = _activity.leftPxValue * -1;
                                }
                            }
                            // right wheel weight
                            if (brakeXmlParser.rightWheelWeight != null) {
                                Log.i("LiveStudioAppLogs", "Exception10");
                                _activity.weightRightEdit.setText(brakeXmlParser.rightWheelWeight);
                                if (brakeXmlParser.rightWheelWeight.contains(".")) {
                                    _activity.rightPxValue = (int) Float.parseFloat(brakeXmlParser.rightWheelWeight);
                                } else {
                                    _activity.rightPxValue = Integer.parseInt(brakeXmlParser.rightWheelWeight);
                                }

                                // Same bounds for the right wheel: 13000 becomes 0.
                                if (_activity.rightPxValue > 12000) {
                                    _activity.rightPxValue = 0;
                                } else if (_activity.rightPxValue < 0) {
                                    _activity.rightPxValue = _activity.rightPxValue * -1;
                                }
                            }

                            // save the values if a new maximum brake force was reached
                            if (_activity.saveMaxValues) {
                                Log.i("LiveStudioAppLogs", "Exception11");
                                // Either side exceeding its stored peak saves the whole frame:
                                // both forces and every weight and pressure. Example: stored
                                // 4500/4200 with current 4400/4300 saves, because 4300 > 4200, and
                                // the stored left peak drops to 4400.
                                if (_activity.leftForce > BrakeMeasurementActivity.defaultValues.get("bfleft") || _activity.rightForce > BrakeMeasurementActivity.defaultValues.get("bfright")) {
                                    Log.i("LiveStudioAppLogs", "ExceptionMessage: ");
                                    BrakeMeasurementActivity.defaultValues.put("bfleft", _activity.leftForce);
                                    BrakeMeasurementActivity.defaultValues.put("bfright", _activity.rightForce);
                                    if (difference != null) {
                                        // bfdiff is updated only when a difference exists;
                                        // otherwise the previous bfdiff stays next to the new
                                        // forces.
                                        BrakeMeasurementActivity.defaultValues.put("bfdiff", Integer.parseInt(difference));
                                    }
                                    BrakeMeasurementActivity.defaultValues.put("wleft", _activity.leftPxValue);
                                    BrakeMeasurementActivity.defaultValues.put("wright", _activity.rightPxValue);
                                    BrakeMeasurementActivity.defaultValues.put("waxle", _activity.axleWeight);
                                    BrakeMeasurementActivity.defaultValues.put("pm", _activity.pmPressure);
                                    // px takes leftWeight and pz2 takes rightWeight, the values of
                                    // the PZ and PZ2 channels.
                                    BrakeMeasurementActivity.defaultValues.put("px", _activity.leftWeight);
                                    BrakeMeasurementActivity.defaultValues.put("pz2", _activity.rightWeight);
                                    BrakeMeasurementActivity.defaultValues.put("pz3", _activity.pz3Value);
                                    BrakeMeasurementActivity.defaultValues.put("pz4", _activity.pz4Value);
                                    BrakeMeasurementActivity.defaultValues.put("pz5", _activity.pz5Value);
                                    BrakeMeasurementActivity.defaultValues.put("pz6", _activity.pz6Value);
                                    BrakeMeasurementActivity.defaultValues.put("pz7", _activity.pz7Value);
                                    BrakeMeasurementActivity.defaultValues.put("pz8", _activity.pz8Value);
                                    BrakeMeasurementActivity.defaultValues.put("pz9", _activity.pz9Value);
                                }
                            }

                            // create two BrakeJsonData objects
                            Log.i("LiveStudioAppLogs", "Exception12");
                            // Two new objects are made for every frame, even when no force
                            // arrived. A side without a force gets no brakeForce here but still
                            // gets the timespan and, for service frames, the pressures.
                            BrakeJsonData leftBrakeJsonData = new BrakeJsonData();
                            BrakeJsonData rightBrakeJsonData = new BrakeJsonData();
                            // set the left and right brake force
                            if (brakeXmlParser.leftBrakeForce != null)
                                leftBrakeJsonData.brakeForce = brakeXmlParser.leftBrakeForce;
                            if (brakeXmlParser.rightBrakeForce != null)
                                rightBrakeJsonData.brakeForce = brakeXmlParser.rightBrakeForce;
                            // get the current time
                            float timespan = _activity.elapsedTimer.elapsedMillis() / 1000.0F;
                            // Elapsed time in seconds with two decimals. The comma is replaced
                            // because String.format follows the default locale. Example: 1234 ms
                            // gives 1.234 and then "1.23".
                            leftBrakeJsonData.timespan = String.format("%.2f", timespan).replace(",", ".");
                            rightBrakeJsonData.timespan = String.format("%.2f", timespan).replace(",", ".");
                            Log.i("LiveStudioAppLogs", "Exception13");
                            // Service frames get every pressure that is not -1, divided by 100000,
                            // so 250000 becomes "2.5", and both sides receive the same pressures.
                            // Parking frames carry only force and time and go to the parking
                            // lists.
                            if (_activity.currentOperation == commandKey) {
                                // set the pressures
                                Log.i("LiveStudioAppLogs", "Exception14");
                                if (_activity.leftWeight != -1) {
                                    leftBrakeJsonData.px = Float.toString(_activity.leftWeight / 100000F).replace(",", ".");
                                    rightBrakeJsonData.px = Float.toString(_activity.leftWeight / 100000F).replace(",", ".");
                                }
                                if (_activity.pmPressure != -1) {
                                    leftBrakeJsonData.pm = Float.toString(_activity.pmPressure / 100000F).replace(",", ".");
                                    rightBrakeJsonData.pm = Float.toString(_activity.pmPressure / 100000F).replace(",", ".");
                                }
                                // When weightTemp is set, it replaces the pm value just taken from
                                // pmPressure.
                                if (_activity.weightTemp != -1) {
                                    leftBrakeJsonData.pm = Float.toString(_activity.weightTemp / 100000F).replace(",", ".");
                                    rightBrakeJsonData.pm = Float.toString(_activity.weightTemp / 100000F).replace(",", ".");
                                }
                                // -1 marks a channel as absent: a channel never set to another
                                // value stays out of both data points.
                                if (_activity.rightWeight != -1) {
                                    leftBrakeJsonData.pz2 = Float.toString(_activity.rightWeight / 100000F).replace(",", ".");
                                    rightBrakeJsonData.pz2 = Float.toString(_activity.rightWeight / 100000F).replace(",", ".");
                                }
                                if (_activity.pz3Value != -1) {
                                    leftBrakeJsonData.pz3 = Float.toString(_activity.pz3Value / 100000F).replace(",", ".");
                                    rightBrakeJsonData.pz3 = Float.toString(_activity.pz3Value / 100000F).replace(",", ".");
                                }
                                if (_activity.pz4Value != -1) {
                                    leftBrakeJsonData.pz4 = Float.toString(_activity.pz4Value / 100000F).replace(",", ".");
                                    rightBrakeJsonData.pz4 = Float.toString(_activity.pz4Value / 100000F).replace(",", ".");
                                }
                                if (_activity.pz5Value != -1) {
                                    leftBrakeJsonData.pz5 = Float.toString(_activity.pz5Value / 100000F).replace(",", ".");
                                    rightBrakeJsonData.pz5 = Float.toString(_activity.pz5Value / 100000F).replace(",", ".");
                                }
                                if (_activity.pz6Value != -1) {
                                    leftBrakeJsonData.pz6 = Float.toString(_activity.pz6Value / 100000F).replace(",", ".");
                                    rightBrakeJsonData.pz6 = Float.toString(_activity.pz6Value / 100000F).replace(",", ".");
                                }
                                if (_activity.pz7Value != -1) {
                                    leftBrakeJsonData.pz7 = Float.toString(_activity.pz7Value / 100000F).replace(",", ".");
                                    rightBrakeJsonData.pz7 = Float.toString(_activity.pz7Value / 100000F).replace(",", ".");
                                }
                                if (_activity.pz8Value != -1) {
                                    leftBrakeJsonData.pz8 = Float.toString(_activity.pz8Value / 100000F).replace(",", ".");
                                    rightBrakeJsonData.pz8 = Float.toString(_activity.pz8Value / 100000F).replace(",", ".");
                                }
                                if (_activity.pz9Value != -1) {
                                    leftBrakeJsonData.pz9 = Float.toString(_activity.pz9Value / 100000F).replace(",", ".");
                                    rightBrakeJsonData.pz9 = Float.toString(_activity.pz9Value / 100000F).replace(",", ".");
                                }
                                // add the BrakeJsonData objects to their lists
                                _activity.leftPoints.add(leftBrakeJsonData);
                                // The left and right lists grow together, one object each per
                                // frame, so an index in one matches the same frame in the other.
                                _activity.rightPoints.add(rightBrakeJsonData);
                            } else {
                                // Parking frames are kept in separate lists, so service and
                                // parking points never mix.
                                _activity.parkingLeftPoints.add(leftBrakeJsonData);
                                _activity.parkingRightPoints.add(rightBrakeJsonData);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in the frame ends the whole measurement: the raw data and
                        // the message are logged, a toast is shown, the stream is stopped,
                        // RESULT_OK is set and the activity finishes.
                        Log.e("LiveStudioAppLogs", "BrakeMeasurementActivity BroadcastServiceReceiver data received: " + data);
                        Log.e("LiveStudioAppLogs", "BrakeMeasurementActivity BroadcastServiceReceiver: " + e.getMessage());
                        // show a toast
                        Toast.makeText(_activity, _activity.getString(R.string.datatransfer_error), Toast.LENGTH_LONG).show();
                        Log.i("LiveStudioAppLogs", "ExceptionMessage: " + e);
                        Log.i("LiveStudioAppLogs", "ExceptionMessage DataTransferError: " + e.getMessage());
                        // Stopping comes before setResult and finish, as in the livestream
                        // handler, so the stream ends while the activity is still alive.
                        _activity.stopLivestream();
                        _activity.setResult(Activity.RESULT_OK);
                        // finish the activity
                        _activity.finish();
                    }
                }
            }
        }
        // check, if there was a socket timeout
        if (intent.getAction().equals("npcapp.brakemeasurement.sockettimeout") && !_activity.streamIdle) {
            // the stream is gone: mark the stop as requested, so onPause sends none
            _activity.stopRequested = true;
            // end the measurement as Cancel does, and say why
            _activity.cancelButton.performClick();
            // The toast follows performClick, so it is shown after the cancel steps have run.
            Toast.makeText(_activity, _activity.getString(R.string.brake_tester_disconnected), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This handles the brake force display. stopRequested blocks both actions. peakHeld (max values reached)
     * blocks only the live value updates, not the peak tracking below.
     */
    private void handleBrakeForceData(Context context, Intent intent) {
        // Works like the measurement handler but without sample lists or pressures. It shows
        // forces and the difference on both the gauges and the bar views, and it tracks the peak
        // pair so the display can freeze once the force drops.
        final BrakeForceDisplayActivity _activity = (BrakeForceDisplayActivity) target;
        // check the action
        if (intent.getAction().equals("npcapp.brakemeasurement.receivelivestream") && !_activity.stopRequested) {
            // get the data from the intent
            final String data = intent.getStringExtra("Data");
            // check, if the data is "new resolution"
            if (data.equals("new resolution")) {
                // show a toast
                Toast.makeText(_activity, _activity.getString(R.string.resolution_error), Toast.LENGTH_LONG).show();
            } else {
                // check if the data is not "not available"
                if (!data.equals("not available")) {
                    // try to get the data in the UI
                    try {
                        // parse the data with the Xml parser
                        BrakeXmlParser brakeXmlParser = BrakeXmlParser.parse(data);
                        // check if the data is not null
                        if (brakeXmlParser != null && !_activity.peakHeld) {
                            // left brake force
                            if (brakeXmlParser.leftBrakeForce != null) {
                                // get the received value
                                _activity.lastLeftValue = Integer.parseInt(brakeXmlParser.leftBrakeForce);
                                // show the received value
                                _activity.leftValueEdit.setText(String.format("%.2f", Double.parseDouble(brakeXmlParser.leftBrakeForce) / 1000));
                                // The bar view shows the same text as the main value field, so the
                                // two always match for a live frame.
                                _activity.leftBarValueEdit.setText(String.format("%.2f", Double.parseDouble(brakeXmlParser.leftBrakeForce) / 1000));
                                // set gauge value
                                _activity.leftGauge.setTargetValue(BrakeForceDisplayActivity.roundToTwoDecimals(((float) Double.parseDouble(brakeXmlParser.leftBrakeForce) / 1000)));
                                // update the data to the graph
                                _activity.leftSeries.resetData(new DataPoint[]{new DataPoint(0, Double.parseDouble(brakeXmlParser.leftBrakeForce) / 1000)});
                                // One point at x 0 again, so the viewport spans -0.5 to 0.5.
                                if (_activity.leftSeries != null) {
                                    // set the visible range of the graph
                                    _activity.leftGraph.getViewport().setMinX(_activity.leftSeries.getLowestValueX() - 0.5);
                                    _activity.leftGraph.getViewport().setMaxX(_activity.leftSeries.getHighestValueX() + 0.5);
                                } else {
                                    _activity.leftGraph.getViewport().setMinX(_activity.leftSeries.getLowestValueX());
                                    _activity.leftGraph.getViewport().setMaxX(_activity.leftSeries.getHighestValueX());
                                }
                            }
                            // right brake force
                            if (brakeXmlParser.rightBrakeForce != null) {
                                // get the received value
                                _activity.lastRightValue = Integer.parseInt(brakeXmlParser.rightBrakeForce);
                                // show the received value
                                _activity.rightValueEdit.setText(String.format("%.2f", Double.parseDouble(brakeXmlParser.rightBrakeForce) / 1000));
                                _activity.rightBarValueEdit.setText(String.format("%.2f", Double.parseDouble(brakeXmlParser.rightBrakeForce) / 1000));
                                // set gauge value
                                _activity.rightGauge.setTargetValue(BrakeForceDisplayActivity.roundToTwoDecimals(((float) Double.parseDouble(brakeXmlParser.rightBrakeForce) / 1000)));
                                // update the data to the graph
                                _activity.rightSeries.resetData(new DataPoint[]{new DataPoint(0, Double.parseDouble(brakeXmlParser.rightBrakeForce) / 1000)});
                                // Same centring for the right graph.
                                if (_activity.rightSeries != null) {
                                    // set the visible range of the graph
                                    _activity.rightGraph.getViewport().setMinX(_activity.rightSeries.getLowestValueX() - 0.5);
                                    _activity.rightGraph.getViewport().setMaxX(_activity.rightSeries.getHighestValueX() + 0.5);
                                } else {
                                    _activity.rightGraph.getViewport().setMinX(_activity.rightSeries.getLowestValueX());
                                    _activity.rightGraph.getViewport().setMaxX(_activity.rightSeries.getHighestValueX());
                                }
                            }
                            // Unlike the measurement handler there is no fallback to stored values
                            // here: a frame with only one side leaves difference null and the
                            // difference views unchanged.
                            String difference = null;
                            // check if there is left AND right brakeforce data
                            if (brakeXmlParser.leftBrakeForce != null && brakeXmlParser.rightBrakeForce != null) {
                                // if both values are at most 300, the difference is 0
                                if (Integer.parseInt(brakeXmlParser.leftBrakeForce) <= 300 && Integer.parseInt(brakeXmlParser.rightBrakeForce) <= 300) {
                                    // Example: readings 200 and 250 give "0" without calling
                                    // computeDifferencePercent, while 3000 and 60 call it with 300
                                    // and 6.
                                    difference = "0";
                                } else {
                                    // count the difference
                                    difference = BrakeForceDisplayActivity.computeDifferencePercent(_activity, Integer.parseInt(brakeXmlParser.leftBrakeForce) / 10, Integer.parseInt(brakeXmlParser.rightBrakeForce) / 10);
                                }
                            }
                            // if there is a valid difference set, do something
                            if (difference != null) {
                                // show the received value
                                _activity.diffValueEdit.setText(difference);
                                _activity.diffBarValueEdit.setText(difference);
                                // update the data to the graph
                                _activity.diffSeries.resetData(new DataPoint[]{new DataPoint(0, Integer.parseInt(difference))});
                                // The bar chart graph takes the same bounds as the difference
                                // graph, both from the one diffSeries.
                                if (_activity.diffSeries != null) {
                                    // set the visible range of the graphs
                                    _activity.diffGraph.getViewport().setMinX(_activity.diffSeries.getLowestValueX() - 0.5);
                                    _activity.diffGraph.getViewport().setMaxX(_activity.diffSeries.getHighestValueX() + 0.5);

                                    _activity.diffBarChartGraph.getViewport().setMinX(_activity.diffSeries.getLowestValueX() - 0.5);
                                    _activity.diffBarChartGraph.getViewport().setMaxX(_activity.diffSeries.getHighestValueX() + 0.5);
                                } else {
                                    _activity.diffGraph.getViewport().setMinX(_activity.diffSeries.getLowestValueX());
                                    _activity.diffGraph.getViewport().setMaxX(_activity.diffSeries.getHighestValueX());

                                    _activity.diffBarChartGraph.getViewport().setMinX(_activity.diffSeries.getLowestValueX());
                                    _activity.diffBarChartGraph.getViewport().setMaxX(_activity.diffSeries.getHighestValueX());
                                }
                                // check which range the value is in (warning and error limits from the preferences)
                                if (Integer.valueOf(difference) < _activity.prefs.getInt("sb-diff-warning-value", 15)) {
                                    // An exact "0" turns both text views black and leaves the
                                    // series colour unchanged.
                                    if (difference.equals("0")) {
                                        _activity.diffValueEdit.setTextColor(Color.BLACK);
                                        _activity.diffBarValueEdit.setTextColor(Color.BLACK);
                                    } else {
                                        // set the datapoint color
                                        _activity.diffSeries.d = _activity.getResources().getColor(R.color.colorDiffGreen);
                                        // set the textview color
                                        _activity.diffValueEdit.setTextColor(_activity.getResources().getColor(R.color.colorDiffGreen));
                                        _activity.diffBarValueEdit.setTextColor(_activity.getResources().getColor(R.color.colorDiffGreen));
                                    }
                                    // check if the value is at the warning value or between the given min and max values
                                } else if (_activity.prefs.getInt("sb-diff-warning-value", 15) <= Integer.valueOf(difference) && Integer.valueOf(difference) < _activity.prefs.getInt("sb-diff-error-value", 25)) {
                                    // set the datapoint color
                                    _activity.diffSeries.d = _activity.getResources().getColor(R.color.colorDiffYellow);
                                    // set the textview color
                                    _activity.diffValueEdit.setTextColor(_activity.getResources().getColor(R.color.colorDiffYellow));
                                    _activity.diffBarValueEdit.setTextColor(_activity.getResources().getColor(R.color.colorDiffYellow));
                                    // check if the value is at or above the given error value
                                } else if (_activity.prefs.getInt("sb-diff-error-value", 25) <= Integer.valueOf(difference)) {
                                    // set the datapoint color
                                    _activity.diffSeries.d = _activity.getResources().getColor(R.color.colorDiffRed);
                                    // set the textview color
                                    _activity.diffValueEdit.setTextColor(_activity.getResources().getColor(R.color.colorDiffRed));
                                    _activity.diffBarValueEdit.setTextColor(_activity.getResources().getColor(R.color.colorDiffRed));
                                }
                            }
                        }
                        // keep track of the max values and show them once the brake force drops
                        if (_activity.saveMaxValues) {
                            // peakLeftValue and peakRightValue hold the left and right peak
                            // forces, as assigned in the else-if below. Freeze rule: when neither
                            // current reading is above its peak and either side has dropped below
                            // 75, the peaks are shown and live updates stop through
                            // peakHeld. Example: peaks 4500/4200 and readings 60/3000 give
                            // 60 < 75, so the screen freezes at 4.50 and 4.20. Only the first frozen
                            // broadcast schedules the 4 s release.
                            if (_activity.lastLeftValue <= _activity.peakLeftValue && _activity.lastRightValue <= _activity.peakRightValue) {
                                if ((_activity.lastLeftValue < 75 || _activity.lastRightValue < 75) && !_activity.peakHeld) {
                                    // peakHeld is set first, so later broadcasts skip the live
                                    // update block and this branch, which requires peakHeld to be
                                    // false.
                                    _activity.peakHeld = true;
                                    // Peaks are formatted like live values: a peak of 4500 is
                                    // shown as 4.50 in both the main and the bar views.
                                    _activity.leftValueEdit.setText(String.format("%.2f", (double) _activity.peakLeftValue / 1000));
                                    _activity.leftBarValueEdit.setText(String.format("%.2f", (double) _activity.peakLeftValue / 1000));
                                    // set gauge value
                                    _activity.leftGauge.setTargetValue(BrakeForceDisplayActivity.roundToTwoDecimals((float) _activity.peakLeftValue / 1000));

                                    _activity.rightValueEdit.setText(String.format("%.2f", (double) _activity.peakRightValue / 1000));
                                    _activity.rightBarValueEdit.setText(String.format("%.2f", (double) _activity.peakRightValue / 1000));
                                    // set gauge value
                                    _activity.rightGauge.setTargetValue(BrakeForceDisplayActivity.roundToTwoDecimals((float) _activity.peakRightValue / 1000));

                                    // The difference for the frozen peaks skips the 300 floor used
                                    // for live values, so even small peaks such as 250 and 200 go
                                    // through computeDifferencePercent with 25 and 20.
                                    String difference2 = BrakeForceDisplayActivity.computeDifferencePercent(_activity, _activity.peakLeftValue / 10, _activity.peakRightValue / 10);
                                    // show the value
                                    _activity.diffValueEdit.setText(difference2);
                                    _activity.diffBarValueEdit.setText(difference2);
                                    // update the data to the graph
                                    _activity.diffSeries.resetData(new DataPoint[]{new DataPoint(0, Integer.parseInt(difference2))});
                                    if (_activity.diffSeries != null) {
                                        // set the visible range of the graphs
                                        _activity.diffGraph.getViewport().setMinX(_activity.diffSeries.getLowestValueX() - 0.5);
                                        _activity.diffGraph.getViewport().setMaxX(_activity.diffSeries.getHighestValueX() + 0.5);

                                        _activity.diffBarChartGraph.getViewport().setMinX(_activity.diffSeries.getLowestValueX() - 0.5);
                                        _activity.diffBarChartGraph.getViewport().setMaxX(_activity.diffSeries.getHighestValueX() + 0.5);
                                    } else {
                                        _activity.diffGraph.getViewport().setMinX(_activity.diffSeries.getLowestValueX());
                                        _activity.diffGraph.getViewport().setMaxX(_activity.diffSeries.getHighestValueX());

                                        _activity.diffBarChartGraph.getViewport().setMinX(_activity.diffSeries.getLowestValueX());
                                        _activity.diffBarChartGraph.getViewport().setMaxX(_activity.diffSeries.getHighestValueX());
                                    }
                                    // check which range the value is in (warning and error limits from the preferences)
                                    if (Integer.valueOf(difference2) < _activity.prefs.getInt("sb-diff-warning-value", 15)) {
                                        if (difference2.equals("0")) {
                                            _activity.diffValueEdit.setTextColor(Color.BLACK);
                                            _activity.diffBarValueEdit.setTextColor(Color.BLACK);
                                        } else {
                                            // set the datapoint color
                                            BrakeForceDisplayActivity.getDiffSeries(_activity).k(_activity.getResources().getColor(R.color.colorDiffGreen));
                                            // set the textview color
                                            _activity.diffValueEdit.setTextColor(_activity.getResources().getColor(R.color.colorDiffGreen));
                                            _activity.diffBarValueEdit.setTextColor(_activity.getResources().getColor(R.color.colorDiffGreen));
                                        }
                                        // check if the value is at the warning value or between the given min and max values
                                    } else if (_activity.prefs.getInt("sb-diff-warning-value", 15) <= Integer.valueOf(difference2) && Integer.valueOf(difference2) < _activity.prefs.getInt("sb-diff-error-value", 25)) {
                                        // set the datapoint color
                                        BrakeForceDisplayActivity.getDiffSeries(_activity).k(_activity.getResources().getColor(R.color.colorDiffYellow));
                                        // set the textview color
                                        _activity.diffValueEdit.setTextColor(_activity.getResources().getColor(R.color.colorDiffYellow));
                                        _activity.diffBarValueEdit.setTextColor(_activity.getResources().getColor(R.color.colorDiffYellow));
                                        // check if the value is at or above the given error value
                                    } else if (_activity.prefs.getInt("sb-diff-error-value", 25) <= Integer.valueOf(difference2)) {
                                        // set the datapoint color
                                        BrakeForceDisplayActivity.getDiffSeries(_activity).k(_activity.getResources().getColor(R.color.colorDiffRed));
                                        // set the textview color
                                        _activity.diffValueEdit.setTextColor(_activity.getResources().getColor(R.color.colorDiffRed));
                                        _activity.diffBarValueEdit.setTextColor(_activity.getResources().getColor(R.color.colorDiffRed));
                                    }
                                    // run the delayed task after 4 seconds
                                    final Handler stopHandler = new Handler();
                                    // A new non-daemon Timer runs the DelayedPostTask once after
                                    // 4000 ms. It gets this receiver, a Handler bound to the
                                    // current thread's looper, and 0.
                                    new Timer(false).schedule(new DelayedPostTask(this, stopHandler, 0), 4000L);
                                }
                            } else if (_activity.lastLeftValue > 300 || _activity.lastRightValue > 300) {
                                // The else-if runs only when at least one reading is above its
                                // peak; if either is above 300, both peaks take the current pair.
                                // Example: peaks 4500/4200 with readings 4600/4100 give new peaks
                                // 4600/4100.
                                _activity.peakRightValue = _activity.lastRightValue;
                                _activity.peakLeftValue = _activity.lastLeftValue;
                            }
                        }
                    } catch (Exception e) {
                        // The raw data and the message are logged first, the only trace of the
                        // frame that failed.
                        Log.e("LiveStudioAppLogs", "BrakeForceDisplayActivity BroadcastServiceReceiver data received: " + data);
                        Log.e("LiveStudioAppLogs", "BrakeForceDisplayActivity BroadcastServiceReceiver: " + e.getMessage());
                        // show a toast
                        Toast.makeText(_activity, _activity.getString(R.string.datatransfer_error), Toast.LENGTH_LONG).show();
                        // Stops the stream before setResult and finish, as the other stream
                        // handlers do.
                        _activity.stopLiveStream();
                        _activity.setResult(Activity.RESULT_OK);
                        // finish the activity
                        _activity.finish();
                    }
                }
            }
        }

        // check, if there was a socket timeout
        if (intent.getAction().equals("npcapp.brakemeasurement.sockettimeout") && !_activity.stopRequested) {
            // keepStreamOnPause is set before onBackPressed, so it is already true when the screen
            // starts to close.
            _activity.keepStreamOnPause = true;
            // show a Toast
            Toast.makeText(_activity, _activity.getString(R.string.brake_tester_disconnected), Toast.LENGTH_LONG).show();
            // Unlike the livestream screen, this screen closes itself on a timeout through
            // onBackPressed.
            _activity.onBackPressed();
        }
    }
}
