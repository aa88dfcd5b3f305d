/*
 * Runs the app's start screen, which ties together device connection, licence activation, log
 * files and version checks. onCreate resets connection preferences, starts a logcat dump into a
 * dated file, restores or creates the brake measurement record, builds the broadcast filters and
 * ends with checkActivation and updateActivationUi. The flag checkActivation sets is in place
 * before the first onResume. onResume registers the receivers and, only the first time, starts the
 * two background services, which in turn trigger activation and connection checks. Static fields
 * carry state shared with other classes, and onPause and onDestroy undo what onResume and
 * startServices set up.
 */
package com.selrobex;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.core.content.ContextCompat;

import font.cff.CffInput;

import com.npc_app.R;

import dialog.DialogBuilder;

import androidx.activity.result.ActivityResultLauncher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import app.listeners.DeviceSelectionListener;

import app.listeners.ActionClickListener;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.PermissionResultCallback;

import app.activation.InspectionRecord;
import app.activation.ConnectionTask;
import app.activation.ConnectionClickListener;
import app.activation.ConnectionBroadcastReceiver;
import app.activation.ConnectionDialogShowListener;
import app.activation.DialogDismissListener;
import app.activation.UpdateCheckTimer;
import app.activation.AppVersionReader;
import app.activation.HintSpinnerAdapter;
import app.activation.MenuItemClickListener;
import app.activation.TopInsetListener;

public class ConnectionActivity extends AppCompatActivity {
    /**
     * Loaded from the "establish_npclivestudio_communication" preference by checkActivation. It
     * decides whether onResume registers npcConnectReceiver, whether onPause unregisters it, and
     * whether onDestroy stops NPCLivestudioService.
     */
    public static boolean npcLiveStudioEnabled;
    /**
     * Cleared to false at the start of each updateConnectionState call, before the connection
     * tasks run.
     */
    public static boolean netmanReachable;

    //Logdatei
    public static String logFileName = "";

    /**
     * Replaced in onCreate, either from the intent's JSON or by an empty record, and again in
     * onActivityResult. Being static, it outlives a single activity instance.
     */
    public static InspectionRecord brakeMeasurements;
    /**
     * Read by showNetworkInfoDialog under the keys "ipaddressNetman" and "responseNetman". A null
     * map or an address of "socket timeout" shows the no-connection text instead.
     */
    public static HashMap netmanInfo;
    public static HashMap networkResponses;
    /**
     * Bound to the main looper, so runnables posted here from any thread run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    //connection activity version
    private static final String VERSION = "1.3.2";

    public TextView connectionInfoText;
    public TextView versionText;
    public TextView toolbarTitle;
    public LinearLayout brakeMeasurementLayout;
    public LinearLayout brakeForceLayout;
    public LinearLayout livestreamLayout;
    public LinearLayout reportsLayout;
    public TextView brakeMeasurementTitle;
    public TextView brakeForceTitle;
    public ImageView connectImageView;
    public ImageView menuImage;
    public boolean activated;
    public Spinner deviceSpinner;
    /**
     * Created by updateConnectionState only when a network is connected. onDestroy dismisses it if
     * it is still showing and re-enables the connect button at the same time.
     */
    public ProgressDialog progressDialog;

    //Connection
    public Thread connectThread;
    /**
     * Assigned in onCreate. updateConnectionState and the three start…Check methods dereference
     * it, so none of them may run before onCreate has set it.
     */
    public ConnectivityManager connMgr;

    //BroadcastReceiver & IntentFilter
    public IntentFilter connectionState_Filter;
    /**
     * Both filters are built in onCreate and only used in onResume, where each is paired with its
     * receiver.
     */
    public IntentFilter npcConnect_Filter;

    /**
     * Source for the spinner contents. Null or empty marks noDevices, one entry uses the plain
     * adapter, and more entries use HintSpinnerAdapter.
     */
    public ArrayList<String> deviceList;
    public ArrayAdapter deviceAdapter;
    /**
     * The deviceAdapter built in onActivityResult and updateConnectionState is backed by this very
     * list, so changes made through the adapter also change this list.
     */
    public ArrayList<String> deviceNames;
    /**
     * Set the first time onResume runs, so the services are started at most once per activity
     * instance even though onResume repeats.
     */
    public boolean startupDone = false;
    public boolean initialized = false;
    /**
     * Registered in a field initializer, which runs before the activity is started, as
     * registerForActivityResult requires. The permission result goes to PermissionResultCallback.
     */
    public final ActivityResultLauncher<String> localNetworkPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultCallback(this));
    public String currentOperation = " ";
    public String netmanIpAddress = null;
    public String npcIpAddress = null;
    /**
     * Both no-argument Handlers bind to the looper of the thread that constructs the activity,
     * which is the main thread.
     */
    public final Handler secondaryHandler = new Handler();
    public final Handler uiHandler = new Handler();
    public Boolean deviceListLoaded = false;
    public Boolean resultOk = false;
    public Boolean noDevices = false;
    public boolean reconnectPending = false;
    public Boolean connectionFailed = false;
    public String appVersion = "0.0";
    public Boolean newVersionAvailable = false;
    /**
     * These helper instances are told apart only by the integer given with this activity.
     */
    public final MenuItemClickListener menuItemClick = new MenuItemClickListener(this, 1);
    public final ConnectionTask updateTask = new ConnectionTask(this, 3);
    public final ConnectionTask npcConnectTask = new ConnectionTask(this, 4);

    //OnClickListener für die Layouts
    public final ConnectionClickListener brakeMeasurement = new ConnectionClickListener(this, 0);
    /**
     * One listener per tile, differing only in their integer. onCreate attaches them to the
     * layouts and the connect image.
     */
    public final ConnectionClickListener brakeForce = new ConnectionClickListener(this, 1);
    public final ConnectionClickListener livestream = new ConnectionClickListener(this, 2);
    public final ConnectionClickListener reports = new ConnectionClickListener(this, 3);
    public final ConnectionClickListener connect = new ConnectionClickListener(this, 4);

    /**
     * Registered in onResume and unregistered in onPause. The first receiver listens for the
     * connection-state and device-list actions, the second for the npclivestudio connect action.
     */
    public final ConnectionBroadcastReceiver connectionStateReceiver = new ConnectionBroadcastReceiver(this, 0);
    public final ConnectionBroadcastReceiver npcConnectReceiver = new ConnectionBroadcastReceiver(this, 1);

    //padToTriple//
    public static String padToTriple(String licence) {
        // Prepends one "0" per recursive call until the length is a multiple of three. For example
        // "7265" (4) becomes "07265" (5) and then "007265" (6). An empty string is returned as it
        // is, since 0 % 3 == 0. checkActivation relies on this to restore leading zeros lost by
        // BigInteger.toString before it cuts the digits into triples.
        String padded = new String(licence);
        if (padded.length() % 3 == 0) {
            return padded;
        } else {
            return padToTriple("0" + padded);
        }
    }

    /**
     * Parses both strings with the given format and subtracts the time of dateToShowUpdate from
     * that of dateToday. The millisecond difference is divided by 86,400,000 (1000*60*60*24, which
     * fits an int) and truncated toward zero, so a gap of 36 hours gives 1 and a gap of minus 36
     * hours gives -1. If either parse throws, the stack trace is printed and 0 is returned.
     */
    public static long daysBetween(SimpleDateFormat sdf, String dateToShowUpdate, String dateToday) {

        long days = 0;
        try {
            Date dateToShow = sdf.parse(dateToday);
            Date today = sdf.parse(dateToShowUpdate);

            long diff = dateToShow.getTime() - today.getTime();
            days = (diff / (1000 * 60 * 60 * 24));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }

    public static void tintCompoundDrawables(TextView textView, int colorRes) {
        // getCompoundDrawables returns the start, top, end and bottom slots. Empty slots are null
        // and are skipped.
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                // SRC_IN replaces each drawable's colours with the resolved colour resource while
                // keeping its alpha shape, so icons take on the same colour as the title text.
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), colorRes),
                        PorterDuff.Mode.SRC_IN));
            }
        }
    }

    // Binds the process to a WiFi or cellular network unless it is already bound to one; the first
    // WiFi network ends the search, so the local devices stay reachable
    public static void bindToValidNetwork(ConnectivityManager manager) {
        Network activeNetwork = manager.getBoundNetworkForProcess();

        if (activeNetwork != null) {
            manager.getLinkProperties(activeNetwork);
            NetworkCapabilities nc = manager.getNetworkCapabilities(activeNetwork);

            if (nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))) {
                return;
            }
        }

        // A cellular match is bound but the loop keeps going, so a later WiFi network replaces it.
        // If only cellular networks exist, the last one seen stays bound, and if none match, the
        // process binding is left as it was.
        Network[] networks = manager.getAllNetworks();
        if (networks != null) {
            for (Network network : networks) {
                manager.getLinkProperties(network);
                NetworkCapabilities nc = manager.getNetworkCapabilities(network);

                if (nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))) {
                    manager.bindProcessToNetwork(network);
                    if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        break;
                    }
                }
            }
        }
    }

    //InfoDialogOkView//
    public final void showInfoDialog(int dialogType, String dialogTitle, String dialogInfo, String buttonLable) {
        // All fields are set on the builder before show(). The button listener is built from the
        // same dialogType and this activity.
        DialogBuilder customDialog = new DialogBuilder(this);
        customDialog.dialogType = dialogType;
        customDialog.showButton = true;
        customDialog.title = dialogTitle;
        customDialog.message = dialogInfo;

        CffInput okButtonListener = new CffInput(dialogType, ConnectionActivity.this);
        customDialog.buttonText = buttonLable;
        customDialog.buttonListener = okButtonListener;

        customDialog.show();
    }

    public final void checkAppVersion() {
        // Called by all three start…Check methods after bindToValidNetwork, so the version request
        // goes over the network just bound.
        Log.d("FollowAppVersionSteps", "onCreate:  read app version on server");
        AppVersionReader setup = new AppVersionReader(this);
        setup.start();
    }

    /**
     * Builds a custom AlertDialog that shows the netman connection state, a manual link and the
     * screen version. The dialog is created before the OK listener is attached because
     * DialogDismissListener needs the dialog instance.
     */
    public final void showNetworkInfoDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(ConnectionActivity.this);

        LayoutInflater inflater = getLayoutInflater();
        View infoView = inflater.inflate(R.layout.custom_alert_dialog, null);

        final TextView networkInfoTV = infoView.findViewById(R.id.networkInfoTV);

        if (netmanInfo != null) {
            // Only a real address string counts as connected. "socket timeout" is stored in the
            // same key to mark a failed attempt.
            if (!netmanInfo.get("ipaddressNetman").equals("socket timeout")) {
                networkInfoTV.setText(
                        getString(R.string.connected_with_netman) + "\n"
                                + netmanInfo.get("ipaddressNetman") + "\n"
                                + netmanInfo.get("responseNetman"));
            } else {
                networkInfoTV.setText(R.string.network_dialog_no_connection);
            }
        } else {
            networkInfoTV.setText(R.string.network_dialog_no_connection);
        }

        final TextView operationManual = infoView.findViewById(R.id.linkToOperationManual);
        operationManual.setText(getResources().getString(R.string.operation_manual) + "\nhttp://downloads.example/ba-npc-app");
        // Linkify turns the URL in the text into a clickable web link. Without it the address
        // would be plain text.
        Linkify.addLinks(operationManual, Linkify.WEB_URLS);

        final TextView version = (TextView) infoView.findViewById(R.id.textViewVersionAD);
        // Uses this screen's own VERSION constant, not the app version read from the server into
        // appVersion.
        String versionText = getString(R.string.version) + " " + VERSION;
        version.setText(versionText);

        final ImageView infoButton = infoView.findViewById(R.id.custom_alert_info);
        infoButton.setOnClickListener(new ConnectionClickListener(this, 5));

        alert.setView(infoView);
        final AlertDialog _dialog = alert.create();
        _dialog.setOnShowListener(new ConnectionDialogShowListener(this, _dialog));

        infoView.findViewById(R.id.okButton).setOnClickListener(new DialogDismissListener(_dialog, 0));

        _dialog.show();
    }

    public final void startServices() {
        // Both services get the same extras, with "currentoperation" set to a blank and
        // "currentActivity" naming this screen. The key "ipAdress" is spelled as the receiving
        // side must read it. The addresses may still be null at this point.
        Intent netmanServiceIntent = new Intent(ConnectionActivity.this, NetmanService.class);
        netmanServiceIntent.putExtra("currentoperation", " ");
        netmanServiceIntent.putExtra("currentActivity", "ConnectionActivity");
        netmanServiceIntent.putExtra("ipAdress", netmanIpAddress);
        startService(netmanServiceIntent);

        Intent npcLiveStudioServiceIntent = new Intent(ConnectionActivity.this, NPCLivestudioService.class);
        npcLiveStudioServiceIntent.putExtra("currentoperation", " ");
        npcLiveStudioServiceIntent.putExtra("currentActivity", "ConnectionActivity");
        npcLiveStudioServiceIntent.putExtra("ipAdress", npcIpAddress);
        startService(npcLiveStudioServiceIntent);

        // Runs after both services have been asked to start. updateConnectionState then launches
        // the connection tasks and shows the progress dialog.
        checkActivation();
        updateConnectionState();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 11 is handled. Cancelling it closes the screen, while success rebuilds the
        // record, the spinner and the connection and activation state. Any other code falls
        // through and does nothing here.
        final int SDPermissionRequestID = 11;

        if ((resultCode == RESULT_CANCELED) && (requestCode == SDPermissionRequestID)) {
            finish();
        } else if (resultCode == RESULT_OK && requestCode == SDPermissionRequestID) {
            resultOk = true;

            brakeMeasurements = new InspectionRecord();

            connectionInfoText.setText("");

            // The adapter wraps deviceNames directly, so filling deviceNames below fills the
            // adapter as well.
            deviceNames = new ArrayList<>();
            deviceAdapter = new ArrayAdapter<>(this, R.layout.contact_spinner_row_item_selected, deviceNames);
            deviceAdapter.setDropDownViewResource(R.layout.contact_spinner_row_nothing_selected);

            if (deviceList != null) {
                if (deviceList.size() == 0) {
                    noDevices = true;
                } else {
                    deviceNames.addAll(deviceList);
                    if (deviceList.size() == 1) {
                        deviceSpinner.setAdapter(deviceAdapter);
                    } else {
                        HintSpinnerAdapter hintSpinnerAdapter = new HintSpinnerAdapter(deviceAdapter, this);
                        deviceSpinner.setAdapter(hintSpinnerAdapter);
                    }
                }
            } else {
                noDevices = true;
            }

            // Mode 0 is Context.MODE_PRIVATE. All preferences of this screen live in the same
            // "NPCAppPrefs" file.
            SharedPreferences brakedevice = getSharedPreferences("NPCAppPrefs", 0);
            String connectedBrakedevice = brakedevice.getString("connectedbrakedevice", null);

            // The saved device is looked up by name. If it is missing from the list, the current
            // spinner selection is kept.
            if (deviceList != null && deviceList.contains(connectedBrakedevice)) {
                Log.d("SpinnerPositionTest",String.format("Spinner at position: %d",deviceSpinner.getSelectedItemPosition()));

                int deviceIndex = deviceAdapter.getPosition(connectedBrakedevice);
                // The spinner row is the adapter index plus one. A device at adapter index 2
                // selects spinner row 3, and this offset is applied whether the plain or the hint
                // adapter was set.
                deviceSpinner.setSelection(deviceIndex + 1);
            }

            updateConnectionState();

            checkActivation();
            updateActivationUi();
        }
    }

    //onCreate//
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection);
        Log.d("TAG", "OnCreate called");
        connectionInfoText = findViewById(R.id.textViewConnectionInfo);
        versionText = findViewById(R.id.textViewVersion);
        brakeMeasurementLayout = findViewById(R.id.brakeMeasurementLayout);
        brakeMeasurementTitle = findViewById(R.id.brakeMeasurementTitle);
        brakeForceLayout = findViewById(R.id.brakeForceDisplayLayout);
        brakeForceTitle = findViewById(R.id.brakeForceTitle);
        livestreamLayout = findViewById(R.id.livestreamLayout);
        TextView livestreamTitle = findViewById(R.id.livestreamTitle);
        reportsLayout = findViewById(R.id.reportsLayout);
        TextView reportsTitle = findViewById(R.id.reportsTitle);
        connectImageView = findViewById(R.id.imageViewConnect);
        ImageView closeAppImage = findViewById(R.id.imageViewCloseApp);
        ListView bpsListView = findViewById(R.id.listViewBPS);
        deviceSpinner = findViewById(R.id.deviceListSpinner);
        menuImage = findViewById(R.id.menuImageView);

        //OnClickListener für MainView
        brakeMeasurementLayout.setOnClickListener(brakeMeasurement);
        brakeForceLayout.setOnClickListener(brakeForce);
        livestreamLayout.setOnClickListener(livestream);
        connectImageView.setOnClickListener(connect);
        reportsLayout.setOnClickListener(reports);
        closeAppImage.setOnClickListener(new ConnectionClickListener(this, 6));

        toolbarTitle = findViewById(R.id.toolbarTitle);

        versionText.setText(getString(R.string.version) + " " + VERSION);

        // At every create, the remembered brake device is cleared and "keepMeasuring" reset to
        // "false". commit() writes synchronously, so later reads in this method already see the
        // reset.
        SharedPreferences sharedPref = getSharedPreferences("NPCAppPrefs", 0);
        SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
        sharedPrefEditor.putString("connectedbrakedevice", null);

        sharedPrefEditor.putString("keepMeasuring", "false");
        sharedPrefEditor.commit();

        // Request external write permission
        if (Build.VERSION.SDK_INT < 29) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            }
        }

        //check if external storage is available at first
        String state;
        state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            String timeLog = new SimpleDateFormat("yyyyMMdd").format(new Date());
            // The file name depends only on the date, so all launches on the same day append to
            // the same log file. If storage is not mounted, the name stays an empty string.
            logFileName = "log_" + timeLog + ".txt";

            File dirFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "npc_log");
            // The folder is listed before it is created. On a first run listFiles returns null and
            // the pruning below is skipped.
            File[] files = dirFile.listFiles();

            //check if npc_log folder exists in documents folder
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }

            //delete log files that exist since more than 10 days
            if (files != null && files.length > 0) {
                // The cutoff is ten days before the current moment and is recomputed for each
                // file. Every file last modified before it is deleted. A failure on one file is
                // printed and the loop moves on to the next.
                for (int i = 0; i < files.length; i++) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_YEAR, -10);
                        Date beforTenDaysDate = calendar.getTime();

                        Date d = new Date(files[i].lastModified());

                        if (d.compareTo(beforTenDaysDate) < 0) {
                            files[i].delete();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            try {
                // Clearing the logcat buffer first keeps older entries out of the new dump.
                Runtime.getRuntime().exec("logcat -c");

                File dir = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "npc_log");
                File output = new File(dir, logFileName);

                // Starts a logcat process that writes to the dated file. The filter keeps every
                // level of the "LiveStudioAppLogs" tag and silences all other tags, so only lines
                // logged with that tag reach the file.
                Runtime.getRuntime().exec(new String[]{"logcat", "-f", output.getPath(),
                        "LiveStudioAppLogs:V", "*:S"});
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
        } else {
            // We can neither read nor write
        }

        // An app id is made only once and then kept in preferences. nextInt(8999) yields 0 to
        // 8998, and adding 1000 gives four digits from 1000 to 9998, so a draw of 3321 produces
        // "LSTAPP4321".
        if (sharedPref.getString("app-id", null) == null)
        {
            Random rand = new Random();
            int randNumber = rand.nextInt(8999) + 1000;
            String appID = "LSTAPP" + randNumber;
            sharedPrefEditor.putString("app-id", appID);
            sharedPrefEditor.commit();
        }

        Intent intent = getIntent();

        // The extra must be a JSON object holding a "BrakeMeasurement" object. If the string or
        // that key fails to parse, the static field keeps whatever value it held before this
        // create.
        if (intent.hasExtra("BrakeMeasurement")) {
            String brakeMeasurementString = intent.getStringExtra("BrakeMeasurement");
            if (brakeMeasurementString != null) {
                try {
                    JSONObject jsonObject = new JSONObject(brakeMeasurementString);
                    JSONObject measurementJSON = jsonObject.getJSONObject("BrakeMeasurement");
                    brakeMeasurements = new InspectionRecord();
                    brakeMeasurements = InspectionRecord.fromJson(measurementJSON);
                    Log.i("LiveStudioAppLogs", "ConnectionActivity BremsMesswerte " + measurementJSON);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                brakeMeasurements = new InspectionRecord();
            }

        } else {
            brakeMeasurements = new InspectionRecord();
        }

        // The first filter covers both connection-state and device-list broadcasts, which are
        // handled by the same receiver.
        connectionState_Filter = new IntentFilter();
        connectionState_Filter.addAction("npcapp.connectionstate");
        connectionState_Filter.addAction("npcapp.devicelist");

        npcConnect_Filter = new IntentFilter();
        npcConnect_Filter.addAction("npcapp.npclivestudioconnect");

        connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        Log.i("LiveStudioAppLogs", "ConnectionActivity onCreate fertig");

        menuImage.setOnClickListener(new ActionClickListener(4, this));

        // Spinner selections go to DeviceSelectionListener, which receives this activity.
        deviceSpinner.setOnItemSelectedListener(new DeviceSelectionListener(this));

        SharedPreferences preferences = getSharedPreferences("NPCAppPrefs", 0);
        String dateWhereAlertWasIgnored = preferences.getString("dateWhereAlertIgnored", null);
        String dateToShowUpdate = preferences.getString("dateToShowUpdate", null);

        //get todays date
        new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime());

        if (dateWhereAlertWasIgnored != null && dateToShowUpdate != null) {
            Log.d("FollowAppVersionSteps", "onCreate: dateWhereAlertIgnored: " + dateWhereAlertWasIgnored
                    + ", dateToShowUpdate: " + dateToShowUpdate);
        }

        //Show showcase
        Log.d("FollowAppVersionSteps", "onCreate: check if showcase already shown");
        Boolean targetViewShown = preferences.getBoolean("targetViewShown", false);
        Log.d("FollowAppVersionSteps", "onCreate: TargetViewShown: " + targetViewShown);

        // On the first launch the showcase flag is set and no update check runs. Every later
        // launch calls startLocalCheck, which needs connMgr assigned above.
        if (!targetViewShown) {
            Log.d("FollowAppVersionSteps", "onCreate: showcase not shown... show showcase now");
            preferences.edit().putBoolean("targetViewShown", true).apply();
        } else {
            //check app version to notice if updated
            startLocalCheck();
        }

        View headerLayout = findViewById(R.id.headerLayout);

        // The header's original top padding is captured before any insets are applied, so the
        // listener can add the inset to that base value.
        TopInsetListener listener = new TopInsetListener(headerLayout.getPaddingTop());
        ViewCompat.setOnApplyWindowInsetsListener(headerLayout, listener);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));

        // Runs before the first onResume, so npcLiveStudioEnabled is already loaded when onResume
        // decides which receivers to register.
        checkActivation();
        updateActivationUi();
    }

    //onDestroy//
    @Override
    public final void onDestroy() {
        // An open progress dialog is dismissed here, and the connect button it had disabled is
        // enabled again.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            connectImageView.setEnabled(true);
        }

        // NetmanService is always stopped. NPCLivestudioService is stopped only while the flag is
        // set, matching the gate used in onResume and onPause.
        stopService(new Intent(this, NetmanService.class));

        if (npcLiveStudioEnabled) {
            stopService(new Intent(this, NPCLivestudioService.class));
        }

        Log.i("LiveStudioAppLogs", "ConnectionActivity onDestroy: alle Services wurden gestoppt.");

        super.onDestroy();
    }

    //onPause//
    @Override
    public final void onPause() {
        // Unregistering must mirror the registrations made in onResume. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(connectionStateReceiver);
        if (npcLiveStudioEnabled) {

            unregisterReceiver(npcConnectReceiver);
        }
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)
        {
            case 2:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                }
        }
    }

    //onResume//
    @Override
    public final void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED limits both receivers to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, connectionStateReceiver, connectionState_Filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        if (npcLiveStudioEnabled) {
            ContextCompat.registerReceiver(this, npcConnectReceiver, npcConnect_Filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        // The services are started once; from API 37 on the local network permission is needed first
        if (!startupDone) {
            startupDone = true;
            if (Build.VERSION.SDK_INT >= 37) {
                if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_LOCAL_NETWORK") == PackageManager.PERMISSION_GRANTED) {
                    startServices();
                    return;
                }
                // startupDone is already true at this point, so later onResume calls do not ask
                // again. The services then start only through the launcher's callback.
                localNetworkPermissionLauncher.launch("android.permission.ACCESS_LOCAL_NETWORK");
                return;
            }
            startServices();
        }
    }

    /**************************************************************************************************************
     * Show menu
     **************************************************************************************************************/
    public void showMenu(View view) {
        // The popup is anchored to the view passed in, and item clicks go to the shared
        // menuItemClick listener.
        final PopupMenu popup = new PopupMenu(this, view);
        popup.setOnMenuItemClickListener(menuItemClick);

        popup.inflate(R.menu.options_menu);
        popup.show();
    }

    //checkActivation//
    public final void checkActivation() {
        SharedPreferences sharedPref = getSharedPreferences("NPCAppPrefs", 0);
        String invoice = sharedPref.getString("invoice", null);
        String licence = sharedPref.getString("license", null);
        String deviceSerial = sharedPref.getString("device-serial", null);
        // The flag is loaded before any validation, so it is updated even when activation fails.
        npcLiveStudioEnabled = sharedPref.getBoolean("establish_npclivestudio_communication", false);
        if (invoice == null || licence == null) {
            // The not-activated line is appended only if it is not already in the text, so
            // repeated checks do not stack copies of it.
            if (!connectionInfoText.getText().toString().contains("\n" + getString(R.string.activation_not_activated))) {
                connectionInfoText.setText(connectionInfoText.getText() + "\n" + getString(R.string.activation_not_activated));
            }
            activated = false;
        } else {

            sharedPref = getSharedPreferences("NPCAppPrefs", 0);
            String firstDeviceSerial = sharedPref.getString("first-device-serial", null);

            // Once stored, the first serial is reused on every later call, so the reflection
            // lookup below runs only until a value has been saved.
            if (firstDeviceSerial != null) {
                firstDeviceSerial = sharedPref.getString("first-device-serial", null);
            } else {
                String serial = "";
                try {
                    // android.os.SystemProperties is reached by reflection, calling its get(key,
                    // default) with "error" as the default. Four properties are tried in order,
                    // and ANDROID_ID is the fallback. If an exception occurs, serial keeps its
                    // last value, which may be "", and that value is still saved.
                    Class serialClass = Class.forName("android.os.SystemProperties");

                    Method get = serialClass.getMethod("get",String.class, String.class);

                    serial = (String) get.invoke(serialClass, "sys.serialnumber", "error");
                    if (serial.equals("error")) {
                        serial = (String) get.invoke(serialClass, "ril.serialnumber", "error");
                    }
                    if (serial.equals("error")) {
                        serial = (String) get.invoke(serialClass, "ro.serialnumber", "error");
                    }
                    if (serial.equals("error")) {
                        serial = (String) get.invoke(serialClass, "gsm.sn1", "error");
                    }
                    if (serial.equals("error")) {
                        serial = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                firstDeviceSerial = serial;
                SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
                sharedPrefEditor.putString("first-device-serial", firstDeviceSerial);
                sharedPrefEditor.commit();
            }

            Log.d("Test123", "SerialNumber: " + firstDeviceSerial);

            // This identifier is only logged. The check below compares against the stored first
            // serial.
            String newSerial = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            Log.d("Test123", "NewSerialNumber: " + newSerial);

            // Activation needs the stored "device-serial" preference to match the serial first
            // recorded on this device. Otherwise the licence is not even decoded.
            if (deviceSerial.equals(firstDeviceSerial)) {
                // The licence divided by the digit sum of the invoice's char codes
                // gives the device serial as three-digit char codes
                char[] key = invoice.toCharArray();

                String newKey = "";
                for (char c : key) {
                    // Each character is replaced by its decimal code, so an invoice "AB" becomes
                    // "6566".
                    newKey += (int) c;
                }

                int sum = 0;

                // substring(i, ++i) takes one digit and advances i in the same step, so this adds
                // up single digits. For "6566" the sum is 6+5+6+6 = 23. An empty invoice gives 0,
                // and BigInteger.divide throws ArithmeticException when divided by zero.
                for (int i = 0; i < newKey.length(); ) {
                    String number = newKey.substring(i, ++i);
                    sum += Integer.valueOf(number);
                }
                // BigInteger allows licences longer than a long can hold. divide truncates, so a
                // licence that is not an exact multiple still gives a quotient.
                BigInteger biLicence = new BigInteger(licence);
                biLicence = biLicence.divide(BigInteger.valueOf(sum));
                licence = biLicence.toString();

                licence = padToTriple(licence);

                String letters = "";
                // padToTriple guarantees a length that is a multiple of three, so stepping by 3
                // lands exactly on the end. For example, licence "1496127" with sum 23 gives
                // 65049, which is padded to "065049" and split into 065 and 049, turning into the
                // letters "A1".
                for (int i = 0; i != licence.length(); i += 3) {
                    int number = Integer.parseInt(licence.substring(i, i + 3));
                    Character myChar = (char) number;
                    letters += myChar;
                }

                // The decoded letters must equal the stored device serial exactly, including
                // length and case.
                if (deviceSerial.equals(letters)) {
                    activated = true;
                } else {
                    if (!connectionInfoText.getText().toString().contains("\n" + getString(R.string.activation_not_activated))) {
                        connectionInfoText.setText(connectionInfoText.getText() + "\n" + getString(R.string.activation_not_activated));
                    }

                    activated = false;
                }
            } else {
                if (!connectionInfoText.getText().toString().contains("\n" + getString(R.string.activation_not_activated))) {
                    connectionInfoText.setText(connectionInfoText.getText() + "\n" + getString(R.string.activation_not_activated));
                }
                activated = false;
            }
        }

        Log.d("AppActivation", "Is app activated? " + activated);
    }

    public final void updateConnectionState() {
        // The info text is cleared first, so a not-activated line appended earlier by
        // checkActivation is removed until checkActivation runs again.
        connectionInfoText.setText("");
        netmanReachable = false;
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected()) {
            // The connect button stays disabled until something dismisses the dialog, such as
            // onDestroy here.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.connecting));
            connectImageView.setEnabled(false);
            Handler h = new Handler();
            // One ConnectionTask is posted to run on the main thread after 10 seconds, while
            // another runs on a new background thread straight away.
            h.postDelayed(new ConnectionTask(this, 0), 10000);
            connectThread = new Thread(new ConnectionTask(this, 1));
            connectThread.start();

            if (deviceListLoaded) {
                if (deviceAdapter != null) {
                    // A copy is needed because the adapter is backed by deviceNames itself.
                    // clear() would empty that list before addAll could read it back.
                    ArrayList<String> names = new ArrayList<>(deviceNames);
                    deviceAdapter.clear();
                    deviceAdapter.addAll(names);
                    deviceAdapter.notifyDataSetChanged();
                }
            }
        } else {
            Log.d("Bugfix", "Jumps in here1");
            // With no connected network, the spinner is rebuilt from deviceList just as in
            // onActivityResult, including the plus-one selection offset.
            deviceNames = new ArrayList<>();
            deviceAdapter = new ArrayAdapter<>(this, R.layout.contact_spinner_row_item_selected, deviceNames);
            deviceAdapter.setDropDownViewResource(R.layout.contact_spinner_row_nothing_selected);
            toolbarTitle.setText(R.string.no_connection_to_netman);

            if (deviceList != null) {
                if (deviceList.size() == 0) {
                    noDevices = true;
                } else {
                    deviceNames.addAll(deviceList);
                    if (deviceList.size() == 1) {
                        deviceSpinner.setAdapter(deviceAdapter);
                    } else {
                        HintSpinnerAdapter hintSpinnerAdapter = new HintSpinnerAdapter(deviceAdapter, this);
                        deviceSpinner.setAdapter(hintSpinnerAdapter);
                    }
                }
            } else {
                noDevices = true;
            }

            SharedPreferences brakedevice = getSharedPreferences("NPCAppPrefs", 0);
            String connectedBrakedevice = brakedevice.getString("connectedbrakedevice", null);

            if (deviceList != null) {

                if (deviceList.contains(connectedBrakedevice)) {
                    Log.d("SpinnerPositionTest",String.format("Spinner at position: %d",deviceSpinner.getSelectedItemPosition()));

                    int deviceIndex = deviceAdapter.getPosition(connectedBrakedevice);
                    deviceSpinner.setSelection(deviceIndex + 1);
                }
            } else {
                noDevices = true;
            }

            connectionInfoText.setText(getString(R.string.check_wifi_state));

            // The plain toast appears only while an earlier progress dialog is still showing. The
            // custom toast below is shown in every offline case.
            if (progressDialog != null && progressDialog.isShowing()) {
                Toast.makeText(this, getString(R.string.check_wifi_state), Toast.LENGTH_LONG).show();
            }

            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_toast_connection_to_netman_failed,
                    (ViewGroup) findViewById(R.id.toast_layout_root_10));

            TextView text = layout.findViewById(R.id.text);
            text.setText(R.string.check_wifi_state);

            Toast toast = new Toast(ConnectionActivity.this);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();

            // This is set in every offline case, even when deviceList held devices.
            noDevices = true;
        }
    }

    /**
     * Reads the activated field, so it has to follow checkActivation to show the current result.
     * Activated tiles get the normal background, grey 22 sp titles and their images, with all four
     * red info icons hidden. Otherwise the tiles get the disabled background, 16 sp titles in the
     * disabled colour and only the first two info icons.
     */
    public final void updateActivationUi() {
        if (activated) {
            brakeMeasurementLayout.setBackground(getDrawable(R.drawable.layout_bg));
            brakeMeasurementTitle.setTextColor(getColor(R.color.grayTest));
            brakeMeasurementTitle.setTextSize(22);
            tintCompoundDrawables(brakeMeasurementTitle, R.color.grayTest);

            brakeForceLayout.setBackground(getDrawable(R.drawable.shadow_linearlayout));
            brakeForceLayout.setBackground(getDrawable(R.drawable.layout_bg));
            brakeForceTitle.setTextColor(getColor(R.color.grayTest));
            brakeForceTitle.setTextSize(22);
            tintCompoundDrawables(brakeForceTitle, R.color.grayTest);

            ((ImageView) findViewById(R.id.infoRedImageButton)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.infoRedImageButton2)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.infoRedImageButton3)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.infoRedImageButton4)).setVisibility(View.GONE);

            ((ImageView) findViewById(R.id.brakeTestImageView)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.brakeForceImageView)).setVisibility(View.VISIBLE);
        } else {
            brakeMeasurementLayout.setBackground(getDrawable(R.drawable.layout_bg_button_disabled));
            brakeMeasurementTitle.setTextColor(getColor(R.color.disabledButtonTextColor));
            brakeMeasurementTitle.setTextSize(16);
            tintCompoundDrawables(brakeMeasurementTitle, R.color.disabledButtonTextColor);

            brakeForceLayout.setBackground(getDrawable(R.drawable.layout_bg_button_disabled));
            brakeForceTitle.setTextColor(getColor(R.color.disabledButtonTextColor));
            brakeForceTitle.setTextSize(16);
            tintCompoundDrawables(brakeForceTitle, R.color.disabledButtonTextColor);

            ((ImageView) findViewById(R.id.infoRedImageButton)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.infoRedImageButton2)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.infoRedImageButton3)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.infoRedImageButton4)).setVisibility(View.GONE);

            ((ImageView) findViewById(R.id.brakeTestImageView)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.brakeForceImageView)).setVisibility(View.GONE);
        }
    }

    /**
     * Runs only with a connected network. It binds the process to WiFi or cellular, reads the
     * server version and starts an UpdateCheckTimer with selector 1, doing nothing at all while
     * offline.
     */
    public final void startLocalCheck() {
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            bindToValidNetwork(connMgr);
            checkAppVersion();
            UpdateCheckTimer timer = new UpdateCheckTimer(this, 1);
            timer.start();
        }
    }

    /**
     * Same sequence as startLocalCheck but with selector 0. It is the only one of the three that
     * tells the user about a missing network, through a type-2 info dialog with an OK button.
     */
    public final void startCheckOrShowError() {
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            bindToValidNetwork(connMgr);
            checkAppVersion();
            UpdateCheckTimer timer = new UpdateCheckTimer(this, 0);
            timer.start();
            return;
        }
        showInfoDialog(2, getResources().getString(R.string.prompt_dialog_error_title),
                getResources().getString(R.string.prompt_dialog_error_info), "OK");
    }

    /**
     * Same online-only sequence with selector 2. Like startLocalCheck, it is silent when no
     * network is connected.
     */
    public final void startRemoteCheck() {

        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            bindToValidNetwork(connMgr);
            checkAppVersion();
            UpdateCheckTimer timer = new UpdateCheckTimer(this, 2);
            timer.start();
        }
    }
}
