/*
 * Runs one of several small deferred tasks, chosen by an integer tag, so each task can be posted
 * to a thread, a handler or a view as a plain Runnable. Every instance carries two untyped slots,
 * arg and target, and run() casts them to the types its tag branch expects. Tags 0 to 8 do small
 * lifecycle and UI work. Tags 9 and 10 each run one named network operation for a service, report
 * the outcome with a broadcast, and then interrupt that service's worker thread. Tags outside 0 to
 * 10 close a settings screen.
 */
package app.dispatch;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.activation.AxleData;
import app.activation.InspectionRecord;
import app.activation.AppVersionReader;
import app.activation.VisualDefect;
import app.net.PackageExchanger;
import font.cff.TypefaceTarget;
import app.net.BroadcastEntry;
import util.LogUtil;
import app.net.ProtocolClient;
import app.net.ServiceContext;
import app.typeface.TypefaceListener;
import app.util.ValueConsumer;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.selrobex.ActivationActivity;
import com.selrobex.ConnectionActivity;
import com.selrobex.NPCLivestudioService;
import com.selrobex.NetmanService;
import com.selrobex.SettingsActivity;
import com.npc_app.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single Runnable whose behaviour is picked by tag, so callers must pair each tag with the
 * argument types its branch casts to; a mismatched pair fails with a ClassCastException inside
 * run().
 */
public final class ActionRunner implements Runnable
{
    /**
     * Selects the branch in run(). Values 0 to 10 have their own case, and any other value falls
     * to the default branch, which finishes a SettingsActivity.
     */
    public final int tag;
    /**
     * First payload slot. Depending on tag it holds callbacks, a list, a typeface target, a
     * consumer, a view, an exception, a byte stream, a host address or a progress dialog.
     */
    public final Object arg;
    /**
     * Second payload slot, usually the object the branch acts on: an application, a broadcast
     * entry, a typeface, a swipe behaviour, an activity or one of the two services.
     */
    public final Object target;

    /**
     * General constructor taking target first and arg second. Only the first three values are
     * stored.
     */
    public ActionRunner(Object target, Object arg, int tag, boolean y) {
        this.tag = tag;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Builds a tag 6 runner: target is the swipe behaviour whose drag helper is settling, and arg
     * is the view the runner reposts itself on each frame.
     */
    public ActionRunner(SwipeDismissBehavior target, View arg, boolean y) {
        this.tag = 6;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Builds a tag 3 runner: arg is the list of live broadcast entries and target is the entry to
     * drop from it. The context is not stored.
     */
    public ActionRunner(ServiceContext context, ArrayList arg, BroadcastEntry target) {
        this.tag = 3;
        this.arg = arg;
        this.target = target;
    }

    /**
     * Same fields as the first constructor, but arg comes first and tag second, so the argument
     * order differs between the two overloads.
     */
    public ActionRunner(Object arg, int tag, Object target) {
        this.tag = tag;
        this.arg = arg;
        this.target = target;
    }

    @Override
    public final void run() {
        // Local copies of both slots. Each case casts them to its own types.
        Object value = this.arg;
        Object value2 = this.target;

        switch (this.tag) {
            case 0: {

                // Tag 0 points the callbacks object's owner field at target. Nothing is registered
                // here.
                final ActivityCallbacks callbacks = (ActivityCallbacks) value;
                callbacks.owner = value2;
                return;
            }
            case 1: {

                final Application application = (Application) value2;
                final ActivityCallbacks callbacks = (ActivityCallbacks) value;
                // Tag 1 detaches the callbacks from the application so later activity lifecycle
                // events no longer reach them.
                application.unregisterActivityLifecycleCallbacks(callbacks);
                return;
            }
            case 2: {

                // Tag 2 stops an activity through reflection. arg is the activity and target is
                // the object the method is invoked on.
                final Object activity = value;
                try {

                    // Calls ActivityRecreator.d when it is non-null, with three arguments (the
                    // activity, false and a reason string). Otherwise it calls ActivityRecreator.e
                    // with only the activity and false. Both paths end at the return below.
                    final Method stopWithReason = ActivityRecreator.d;
                    if (stopWithReason != null) {
                        stopWithReason.invoke(value2, new Object[] { activity, false, "AppCompat recreation" });
                    }
                    else {
                        final Method stopLegacy = ActivityRecreator.e;

                        final Object activityThread = value2;
                        Object[] stopArgs = new Object[2];
                        stopArgs[0] = activity;
                        stopArgs[1] = false;
                        stopLegacy.invoke(activityThread, stopArgs);
                        return;

                    }
                }
                catch (RuntimeException obj) {

                    // Only an exception whose class is exactly RuntimeException and whose message
                    // starts with "Unable to stop" is rethrown. Subclasses and other messages are
                    // dropped here without a log line.
                    if (obj.getClass() == RuntimeException.class && obj.getMessage() != null && obj.getMessage().startsWith("Unable to stop")) {
                        throw obj;
                    }
                }
                catch (Throwable t) {
                    // Any other failure, including reflection errors, is logged and swallowed, so
                    // the runner never throws for those.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                }
                return;
            }
            case 3: {

                final ArrayList removeListenerLock = (ArrayList) value;
                final BroadcastEntry entry = (BroadcastEntry) value2;
                // The contains check makes removal happen at most once: a second run for the same
                // entry finds it gone and skips the unregister call.
                if (removeListenerLock.contains(entry)) {
                    removeListenerLock.remove(entry);
                    // Unregisters using the context held by the entry's receiver and the entry's
                    // own filter, so the filter must still be the one it was registered with.
                    LogUtil.unregister(entry.receiver.context, entry.filter);
                }
                return;
            }
            case 4: {

                final TypefaceTarget typefaceTarget = (TypefaceTarget) value;
                final Typeface typeface = (Typeface) value2;
                // Tag 4 hands the loaded typeface to the target's listener. With no listener set,
                // the typeface is dropped.
                final TypefaceListener listener = (TypefaceListener) typefaceTarget.listener;

                if (listener != null) {
                    listener.onTypefaceLoaded(typeface);
                }
                return;
            }
            case 5: {

                final ValueConsumer valueConsumer = (ValueConsumer) value;
                // Tag 5 passes target to the consumer held in arg.
                valueConsumer.accept(value2);
                return;
            }
            case 6: {

                final SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) value2;
                final androidx.customview.widget.ViewDragHelper viewDragHelper = swipeDismissBehavior.viewDragHelper;

                // continueSettling(true) reports whether the drag helper is still moving the view.
                // While it is, the runner reposts itself for the next animation frame, so it
                // repeats once per frame until settling ends or the helper is null.
                if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                    final View view = (View) value;
                    view.postOnAnimation((Runnable) this);
                    return;
                }
                return;

            }
            case 7: {

                // Tag 7 handles a failed activation connection: arg is the exception and target
                // the activation screen.
                Log.d("Error: ", "" + (Exception) value);

                final ActivationActivity activationActivity = (ActivationActivity) value2;
                // Inflates the custom toast layout, using the screen's toast root view as parent,
                // and fills its text with the connection error string.
                final View inflate = activationActivity.getLayoutInflater().inflate(R.layout.custom_toast_deactivation_fail, (ViewGroup) activationActivity.findViewById(R.id.toast_layout_root_9));
                ((TextView) inflate.findViewById(R.id.text)).setText(R.string.activation_connection_error);
                final Toast toast = new Toast(activationActivity);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(inflate);
                toast.show();
                // Re-enables the activate button so the user can try again after the failure.
                activationActivity.activateButton.setEnabled(true);
                final TextView statusView = activationActivity.infoText;
                // Drops the "connecting" line from the status text. For example, a status of
                // "Ready" plus a newline plus the connecting string becomes "Ready".
                statusView.setText(statusView.getText().toString().replace("\n" + activationActivity.getString(R.string.activation_connecting), ""));
                // Appends the error line only if it is not already there, so repeated failures
                // leave a single error line rather than stacking copies.
                if (!activationActivity.infoText.getText().toString().contains("\n" + activationActivity.getString(R.string.activation_connection_error))) {
                    activationActivity.infoText.append("\n" + activationActivity.getString(R.string.activation_connection_error));
                }
                return;
            }
            case 8: {

                final ByteArrayOutputStream byteArrayOS = (ByteArrayOutputStream) value;
                try {
                    final AppVersionReader reader = (AppVersionReader) value2;
                    // Tag 8 reads the collected output as text using the platform default charset.
                    // trim() removes the surrounding whitespace and line breaks before the value
                    // is stored as the app version.
                    final String stringBuf = byteArrayOS.toString().trim();

                    reader.activity.appVersion = stringBuf;
                    Log.d("FollowAppVersionSteps", "onCreate:  app version has been set");
                    // Closing a ByteArrayOutputStream has no effect, but the call declares
                    // IOException, which is why the catch below exists.
                    byteArrayOS.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            }
            case 9: {

                // Tag 9 runs one operation for the live studio service, chosen by its
                // currentoperation string. The work runs only if the worker thread has not already
                // been interrupted.
                final NPCLivestudioService nPCLivestudioService = (NPCLivestudioService) value2;

                if (!nPCLivestudioService.workerThread.isInterrupted()) {
                    // Each named operation ends by interrupting the worker and writing " " back as
                    // the idle marker. An unknown operation interrupts the worker but leaves the
                    // string as it was.
                    switch(nPCLivestudioService.currentoperation) {
                        default:
                            nPCLivestudioService.workerThread.interrupt();
                            break;

                        // " " is the idle value. Running while idle just stops the worker.
                        case " ":
                            if (nPCLivestudioService.workerThread.isInterrupted()) {
                                return;
                            }
                            nPCLivestudioService.workerThread.interrupt();
                            break;

                        case "login": {

                            // For login, arg carries the host address. It is kept in
                            // hostAddress and used for the socket below.
                            nPCLivestudioService.hostAddress = (String) value;

                            // ProtocolClient.send takes a two-element array: the operation name,
                            // followed by the full payload string.
                            String appAction = "connect";
                            // The connect packet is app_id and serviceName followed by the padded
                            // "connect" field, with no length field.
                            String appData = nPCLivestudioService.app_id + nPCLivestudioService.serviceName + "connect               ";

                            String[] packageData = {appAction, appData};
                            try {
                                // Login opens the socket and streams stored on the service. Every
                                // later tag 9 operation reuses these fields, so they depend on a
                                // login having run first.
                                nPCLivestudioService.socket = new Socket(nPCLivestudioService.hostAddress, nPCLivestudioService.port);

                                // Reads on the input stream time out after 2000 ms.
                                nPCLivestudioService.socket.setSoTimeout(2000);
                                nPCLivestudioService.os = nPCLivestudioService.socket.getOutputStream();
                                nPCLivestudioService.dos = new DataOutputStream(nPCLivestudioService.os);

                                nPCLivestudioService.is = nPCLivestudioService.socket.getInputStream();

                            }
                            catch (IOException e) {
                                e.printStackTrace();
                                Log.e("LiveStudioAppLogs", "NPCLivestudioService OpenSocket: " + e.toString());
                                // On a failed connect, listeners get "not connected" on the
                                // connect action, the worker is stopped and the operation is
                                // reset. The break skips the exchange below.
                                Intent connectintent = new Intent();
                                connectintent.setAction("npcapp.npclivestudioconnect");
                                connectintent.putExtra("Data", "not connected");
                                nPCLivestudioService.sendBroadcast(connectintent);
                                nPCLivestudioService.workerThread.interrupt();
                                nPCLivestudioService.currentoperation = " ";
                                break;
                            }

                            // Each operation builds a fresh ProtocolClient over the shared socket,
                            // output stream, input stream and app id.
                            ProtocolClient packageExchanger = new ProtocolClient(
                                    nPCLivestudioService.socket,
                                    nPCLivestudioService.dos,
                                    nPCLivestudioService.is,
                                    nPCLivestudioService.app_id
                            );

                            // A null reply is treated as a failed login, and any non-null reply as
                            // success.
                            String phaseResp = packageExchanger.send(packageData);

                            if (phaseResp != null) {
                                Intent connectintent = new Intent();
                                connectintent.setAction("npcapp.npclivestudioconnect");
                                connectintent.putExtra("Data", "connected");
                                nPCLivestudioService.sendBroadcast(connectintent);
                            } else {
                                Intent connectintent = new Intent();
                                connectintent.setAction("npcapp.npclivestudioconnect");
                                connectintent.putExtra("Data", "not connected");
                                nPCLivestudioService.sendBroadcast(connectintent);
                            }

                            // Stops the worker and marks the service idle, so the next operation
                            // has to restart the worker.
                            nPCLivestudioService.workerThread.interrupt();
                            nPCLivestudioService.currentoperation = " ";
                            break;
                        }
                        case "get vdlist": {

                            // The command field is padded to 15 characters. "get vdlist" is 10
                            // characters plus 5 spaces. This request carries no length field or
                            // body.
                            String vdlistData = nPCLivestudioService.app_id + nPCLivestudioService.serviceName + "get vdlist     ";
                            String[] exchangeMessage = {"get vdlist", vdlistData};
                            ProtocolClient singleExchange = new ProtocolClient(
                                nPCLivestudioService.socket,
                                nPCLivestudioService.dos,
                                nPCLivestudioService.is,
                                nPCLivestudioService.app_id
                            );
                            String presp = singleExchange.send(exchangeMessage);

                            if (presp != null) {
                                Intent ttvdintent = new Intent();
                                // The vdlist, vds and update test results all go out on the same
                                // action, so receivers tell them apart by the "operation" extra. A
                                // null reply is reported as "not available".
                                ttvdintent.setAction("npcapp.npclivestudiotvd");
                                ttvdintent.putExtra("data", presp);
                                ttvdintent.putExtra("operation", "get vdlist");
                                nPCLivestudioService.sendBroadcast(ttvdintent);
                            } else {

                                Intent ttvdintent = new Intent();
                                ttvdintent.setAction("npcapp.npclivestudiotvd");
                                ttvdintent.putExtra("data", "not available");
                                ttvdintent.putExtra("operation", "get vdlist");
                                nPCLivestudioService.sendBroadcast(ttvdintent);
                            }

                            nPCLivestudioService.workerThread.interrupt();
                            nPCLivestudioService.currentoperation = " ";
                            break;
                        }

                        case "get vds": {

                            String vdId = nPCLivestudioService.vd_id;
                            // Builds a 6-character decimal length field: the count is padded with
                            // spaces, then cut to 6. For example, an id of 8 characters gives "8"
                            // plus 5 spaces. The count is in chars, not bytes.
                            String vdIdLength = vdId.length() + "      ";
                            vdIdLength = vdIdLength.substring(0, 6);
                            // The layout is app_id, serviceName, the 15-character command, the
                            // 6-character length and then the id itself.
                            String vdlistData = nPCLivestudioService.app_id + nPCLivestudioService.serviceName + "get vds        " + vdIdLength + nPCLivestudioService.vd_id;
                            String[] packages = {"get vds", vdlistData};
                            ProtocolClient exchange = new ProtocolClient(
                                    nPCLivestudioService.socket,
                                    nPCLivestudioService.dos,
                                    nPCLivestudioService.is,
                                    nPCLivestudioService.app_id
                            );
                            String presp = exchange.send(packages);

                            if (presp != null) {
                                Intent ttvdintent = new Intent();
                                ttvdintent.setAction("npcapp.npclivestudiotvd");
                                ttvdintent.putExtra("data", presp);
                                ttvdintent.putExtra("operation", "get vds");
                                nPCLivestudioService.sendBroadcast(ttvdintent);
                            } else {
                                Intent ttvdintent = new Intent();
                                ttvdintent.setAction("npcapp.npclivestudiotvd");
                                ttvdintent.putExtra("data", "not available");
                                ttvdintent.putExtra("operation", "get vds");
                                nPCLivestudioService.sendBroadcast(ttvdintent);
                            }

                            nPCLivestudioService.workerThread.interrupt();
                            nPCLivestudioService.currentoperation = " ";
                            break;
                        }

                        case "update test": {

                            // Reads the shared record from ConnectionActivity, which must be
                            // populated before this operation runs, because its fields are read
                            // directly.
                            InspectionRecord brakeMeasurements = ConnectionActivity.brakeMeasurements;

                            JSONObject jsonObject = new JSONObject();
                            JSONObject brakeObject = new JSONObject();

                            try {
                                // Numeric fields use -1 to mean "unset" and text fields use "",
                                // and unset fields are left out of the JSON. For example, a record
                                // with id 5 and axleAmount -1 yields an "ID" key but no
                                // "AxleAmount" key.
                                if (brakeMeasurements.id != -1) {
                                    brakeObject.put("ID", brakeMeasurements.id);
                                }
                                if (brakeMeasurements.axleAmount != -1) {
                                    brakeObject.put("AxleAmount", brakeMeasurements.axleAmount);
                                }
                                if (brakeMeasurements.maxWeight != -1){
                                    brakeObject.put("MaxWeight", brakeMeasurements.maxWeight);
                                }
                                if (!"".equals(brakeMeasurements.company)){
                                    brakeObject.put("Company", brakeMeasurements.company);
                                }
                                if (!"".equals(brakeMeasurements.customerName)){
                                    brakeObject.put("CustomerName", brakeMeasurements.customerName);
                                }
                                if (!"".equals(brakeMeasurements.address)){
                                    brakeObject.put("Address", brakeMeasurements.address);
                                }
                                if (!"".equals(brakeMeasurements.postCode)){
                                    brakeObject.put("PostCode", brakeMeasurements.postCode);
                                }
                                if (!"".equals(brakeMeasurements.location)){
                                    brakeObject.put("Location", brakeMeasurements.location);
                                }
                                if (!"".equals(brakeMeasurements.vin)){
                                    brakeObject.put("Vin", brakeMeasurements.vin);
                                }
                                if (!"".equals(brakeMeasurements.plateNumber)){
                                    brakeObject.put("PlateNumber", brakeMeasurements.plateNumber);
                                }
                                if (!"".equals(brakeMeasurements.mileage)){
                                    brakeObject.put("Mileage", brakeMeasurements.mileage);
                                }
                                if (!"".equals(brakeMeasurements.vehicleNumber)){
                                    brakeObject.put("VehicleNumber", brakeMeasurements.vehicleNumber);
                                }
                                if (!"".equals(brakeMeasurements.testerName)){
                                    brakeObject.put("TesterName", brakeMeasurements.testerName);
                                }
                                if (!"".equals(brakeMeasurements.fileEnd)){
                                    brakeObject.put("FileEnd", brakeMeasurements.fileEnd);
                                }
                                if (!"".equals(brakeMeasurements.date)){
                                    brakeObject.put("Date", brakeMeasurements.date);
                                }
                                if (!"".equals(brakeMeasurements.vdListId)){
                                    brakeObject.put("VDListId", brakeMeasurements.vdListId);
                                }

                                // The axle array is attached only when the list exists and is
                                // non-empty, so a null or empty list omits the "AxleBrakeValues"
                                // key entirely.
                                JSONArray axleBrakeValues = new JSONArray();
                                if (brakeMeasurements.axleBrakeValues != null) {
                                    if (brakeMeasurements.axleBrakeValues.size() > 0) {
                                        for (Object data : brakeMeasurements.axleBrakeValues) {
                                            // Each element is cast to AxleData, so the list must
                                            // hold only that type. Each element contributes its
                                            // own toJson() object.
                                            axleBrakeValues.put(((AxleData) data).toJson());
                                        }
                                        brakeObject.put("AxleBrakeValues", axleBrakeValues);
                                    }
                                }
                                JSONArray visualDefects = new JSONArray();

                                if (brakeMeasurements.visualDefects != null){
                                    if (brakeMeasurements.visualDefects.size() > 0){
                                        for (Object vd : brakeMeasurements.visualDefects){
                                            // Visual defects follow the same rule: each element is
                                            // cast to VisualDefect and the key is added only when
                                            // the list is non-empty.
                                            visualDefects.put(((VisualDefect) vd).toJson());
                                        }
                                        brakeObject.put("VisualDefects", visualDefects);
                                    }
                                }
                                jsonObject.put("BrakeMeasurement", brakeObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String updateData = jsonObject.toString();
                            // The same 6-character length field as for ids, but counting the JSON
                            // text. A 120-character body gives "120" followed by 3 spaces.
                            String updateLength = updateData.length() + "      ";
                            updateLength = updateLength.substring(0, 6);
                            String infoData = nPCLivestudioService.app_id + nPCLivestudioService.serviceName + "update test    " + updateLength + updateData;

                            String[] updatePackages = {"update test", infoData};
                            ProtocolClient exchangeInterface = new ProtocolClient(
                                    nPCLivestudioService.socket,
                                    nPCLivestudioService.dos,
                                    nPCLivestudioService.is,
                                    nPCLivestudioService.app_id
                            );

                            String updateResp = exchangeInterface.send(updatePackages);
                            if (updateResp != null) {
                                Intent updateIntent = new Intent();
                                updateIntent.setAction("npcapp.npclivestudiotvd");
                                updateIntent.putExtra("data", updateResp);
                                updateIntent.putExtra("operation", "update test");
                                nPCLivestudioService.sendBroadcast(updateIntent);
                            } else {
                                Intent updateIntent = new Intent();
                                updateIntent.setAction("npcapp.npclivestudiotvd");
                                updateIntent.putExtra("data", "not available");
                                updateIntent.putExtra("operation", "update test");
                                nPCLivestudioService.sendBroadcast(updateIntent);
                            }

                            nPCLivestudioService.workerThread.interrupt();
                            nPCLivestudioService.currentoperation = " ";
                            break;
                        }

                        case "get testlist": {

                            // Test list and test data results use their own broadcast action,
                            // which is separate from the vd list action.
                            String vdlistData = nPCLivestudioService.app_id + nPCLivestudioService.serviceName + "get testlist   ";
                            String[] commands = {"get testlist", vdlistData};
                            ProtocolClient packageEx = new ProtocolClient(
                                    nPCLivestudioService.socket,
                                    nPCLivestudioService.dos,
                                    nPCLivestudioService.is,
                                    nPCLivestudioService.app_id
                            );

                            String response = packageEx.send(commands);
                            if (response != null) {
                                Intent callback = new Intent();
                                callback.setAction("npcapp.npclivestudiottestlist");
                                callback.putExtra("data", response);
                                callback.putExtra("operation", "get testlist");
                                nPCLivestudioService.sendBroadcast(callback);
                            } else {
                                Intent callback = new Intent();
                                callback.setAction("npcapp.npclivestudiottestlist");
                                callback.putExtra("data", "not available");
                                callback.putExtra("operation", "get testlist");
                                nPCLivestudioService.sendBroadcast(callback);
                            }

                            nPCLivestudioService.workerThread.interrupt();
                            nPCLivestudioService.currentoperation = " ";
                            break;
                        }

                        case "get testdata": {

                            // Uses the service's test_id with the same length-prefixed layout as
                            // "get vds". test_id must be set before this operation runs.
                            String testInfoId = nPCLivestudioService.test_id;
                            String testIdLength = testInfoId.length() + "      ";
                            testIdLength = testIdLength.substring(0, 6);
                            String vdlistData = nPCLivestudioService.app_id + nPCLivestudioService.serviceName + "get testdata   " + testIdLength + nPCLivestudioService.test_id;
                            String[] packages = {"get testdata", vdlistData};
                            ProtocolClient exchair = new ProtocolClient(
                                    nPCLivestudioService.socket,
                                    nPCLivestudioService.dos,
                                    nPCLivestudioService.is,
                                    nPCLivestudioService.app_id
                            );

                            String presp = exchair.send(packages);

                            // Three outcomes: a normal reply is forwarded as is, the literal reply
                            // "locked" is forwarded as "locked", and a null reply becomes "not
                            // available".
                            if (presp != null && !presp.equals("locked")) {
                                Intent testdata = new Intent();
                                testdata.setAction("npcapp.npclivestudiottestlist");
                                testdata.putExtra("data", presp);
                                testdata.putExtra("operation", "get testdata");
                                nPCLivestudioService.sendBroadcast(testdata);
                            } else if (presp != null && presp.equals("locked")) {
                                Intent testdata = new Intent();
                                testdata.setAction("npcapp.npclivestudiottestlist");
                                testdata.putExtra("data", "locked");
                                testdata.putExtra("operation", "get testdata");
                                nPCLivestudioService.sendBroadcast(testdata);
                            } else {
                                Intent testdata = new Intent();
                                testdata.setAction("npcapp.npclivestudiottestlist");
                                testdata.putExtra("data", "not available");
                                testdata.putExtra("operation", "get testdata");
                                nPCLivestudioService.sendBroadcast(testdata);
                            }

                            nPCLivestudioService.workerThread.interrupt();
                            nPCLivestudioService.currentoperation = " ";
                            break;
                        }

                        case "reset lock": {

                            // Sends the same length-prefixed test_id as "get testdata", under the
                            // "reset lock" command. The reply or "not available" is broadcast on
                            // the test list action.
                            String testInfoId = nPCLivestudioService.test_id;
                            String testIdLength = testInfoId.length() + "      ";
                            testIdLength = testIdLength.substring(0, 6);
                            String vdlistData = nPCLivestudioService.app_id + nPCLivestudioService.serviceName + "reset lock     " + testIdLength + nPCLivestudioService.test_id;
                            String[] packages = {"reset lock", vdlistData};
                            ProtocolClient exchair = new ProtocolClient(
                                    nPCLivestudioService.socket,
                                    nPCLivestudioService.dos,
                                    nPCLivestudioService.is,
                                    nPCLivestudioService.app_id
                            );

                            String presp = exchair.send(packages);

                            if (presp != null) {
                                Intent resetlock = new Intent();
                                resetlock.setAction("npcapp.npclivestudiottestlist");
                                resetlock.putExtra("data", presp);
                                resetlock.putExtra("operation", "reset lock");
                                nPCLivestudioService.sendBroadcast(resetlock);
                            } else {
                                Intent resetlock = new Intent();
                                resetlock.setAction("npcapp.npclivestudiottestlist");
                                resetlock.putExtra("data", "not available");
                                resetlock.putExtra("operation", "reset lock");
                                nPCLivestudioService.sendBroadcast(resetlock);
                            }

                            nPCLivestudioService.workerThread.interrupt();
                            nPCLivestudioService.currentoperation = " ";
                            break;
                        }

                        case "logout": {

                            // Logout sends nothing over the socket. It only stops the worker and
                            // marks the service idle.
                            nPCLivestudioService.workerThread.interrupt();
                            nPCLivestudioService.currentoperation = " ";
                            break;
                        }

                    }
                }

                return;
            }
            case 10: {
                /**-----------------------------------------------NetmanService---------------------------------------------- */

                final NetmanService nmservice = (NetmanService) value2;
                // Tag 10 mirrors tag 9 for the NetmanService: it acts only if the worker has not
                // been interrupted, and dispatches on currentOperation.
                if (!nmservice.worker.isInterrupted()) {
                    switch(nmservice.currentOperation) {

                        default:

                            // An unknown operation also clears the streaming flag before stopping
                            // the worker, and leaves currentOperation unchanged.
                            nmservice.streaming = false;
                            nmservice.worker.interrupt();
                            break;

                        case " ":
                            if (nmservice.worker.isInterrupted()) {
                                return;
                            }
                            else {
                                nmservice.worker.interrupt();
                                break;
                            }

                        case "stop livestream": {

                            // Clears the streaming flag before calling stopLivestream, so anything
                            // polling the flag sees streaming end first.
                            nmservice.streaming = false;
                            nmservice.stopLivestream();
                            nmservice.worker.interrupt();
                            nmservice.currentOperation = " ";
                            break;
                        }

                        case "netman login": {

                            Log.i("LiveStudioAppLogs", "NetmanService aktuelle Operation: " + nmservice.currentOperation);
                            // arg carries the device address for the connection opened below.
                            nmservice.deviceAddress = (String) value;
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                            String dtFormat = format.format(new Date());

                            // The app id comes from private preferences and is null if it was
                            // never saved. It is passed into the packet as is.
                            SharedPreferences sharedPreferences = nmservice.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE);

                            // The login pair is the operation name plus a packet built by
                            // LogUtil.buildPacket from a fixed header, the app id and a fixed
                            // body.
                            String[] netmanloginPackages = new String[]{"netman login", LogUtil.buildPacket("L01.75LIVESTREAM",
                                    sharedPreferences.getString("app-id", null),
                                    "11111111111111C0117APP_KEY_PLACEHOLDER011111111111111asanetwork Live Stream                                                          ")};

                            try {
                                // Connects to the device on port 23232 with a 10 second read
                                // timeout, and stores the socket and streams on the service for
                                // the later operations.
                                nmservice.socket = new Socket(nmservice.deviceAddress, 23232);
                                nmservice.socket.setSoTimeout(10000);
                                nmservice.outputStream = nmservice.socket.getOutputStream();
                                nmservice.dataOutput = new DataOutputStream(nmservice.outputStream);
                                nmservice.inputStream = nmservice.socket.getInputStream();

                            }
                            catch (IOException e) {
                                e.printStackTrace();

                                // On connect failure, listeners get "not connected" on the
                                // connection state action, and the break skips the login exchange.
                                Log.e("LiveStudioAppLogs", "NetmanService OpenSocket: " + e.toString());
                                Intent intet = new Intent();
                                intet.setAction("npcapp.connectionstate");
                                intet.putExtra("Data", "not connected");
                                nmservice.sendBroadcast(intet);

                                nmservice.worker.interrupt();
                                nmservice.currentOperation = " ";
                                break;
                            }

                            PackageExchanger exchange = new PackageExchanger(nmservice.socket, nmservice.dataOutput, nmservice.inputStream, 10);
                            // lastResult stays null unless the login exchange answered. "load
                            // devices" checks it and does nothing without a session.
                            nmservice.lastResult = exchange.exchange(netmanloginPackages);
                            if (nmservice.lastResult != null) {
                                Intent intent = new Intent();
                                intent.setAction("npcapp.connectionstate");
                                intent.putExtra("Data", "connected");
                                nmservice.sendBroadcast(intent);
                            } else {

                                Intent intent = new Intent();
                                intent.setAction("npcapp.connectionstate");
                                intent.putExtra("Data", "not connected");
                                nmservice.sendBroadcast(intent);
                            }

                            nmservice.worker.interrupt();
                            nmservice.currentOperation = " ";
                            break;
                        }

                        case "netman logout": {
                            Log.i("LiveStudioAppLogs", "NetmanService aktuelle Operation: " + nmservice.currentOperation);
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                            String dtFormat = format.format(new Date());

                            SharedPreferences sharedPreferences = nmservice.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE);

                            String[] logoutNetman = new String[]{"netman logout", LogUtil.buildPacket("L01.75LIVESTREAM",
                                    sharedPreferences.getString("app-id", null),
                                    "11111111111111D0117APP_KEY_PLACEHOLDER011111111111111asanetwork Live Stream                                                          ")};

                            // Logout reuses the socket from the last login and ignores the reply.
                            // Worker stop and idle reset follow whatever happens.
                            PackageExchanger exchange = new PackageExchanger(nmservice.socket, nmservice.dataOutput, nmservice.inputStream, 10);

                            exchange.exchange(logoutNetman);


                            nmservice.worker.interrupt();
                            nmservice.currentOperation = " ";
                            break;
                        }

                        case "load devices": {

                            Log.i("LiveStudioAppLogs", "NetmanService aktuelle Operation: " + nmservice.currentOperation);

                            if (nmservice.lastResult != null) {

                                // The length prefix is "00" followed by the decimal length. For
                                // example, a 57-character command gives "0057".
                                String stopTransferCmd = nmservice.CreateXMLString("stop transfer", "");
                                String dataSize = "00" + stopTransferCmd.length();
                                String[] header = new String[2];
                                header[0] = "R package";
                                SharedPreferences sharedPreferences = nmservice.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE);
                                String appId = sharedPreferences.getString("app-id", null);
                                String packageType = "S01.75LIVESTREAM" + appId
                                        + "11111111111111UL                                                                                                                                                          D"
                                        + dataSize + stopTransferCmd;
                                // The chained assignment puts the receive packet both into
                                // header[1] and into receiveHeaderPackage, which is sent again
                                // further down.
                                String receiveHeaderPackage = header[1] = LogUtil.buildPacket("R01.75LIVESTREAM", appId, "11111111111111111111111111111");

                                PackageExchanger sendt = new PackageExchanger(nmservice.socket, nmservice.dataOutput, nmservice.inputStream, 10);

                                // The stop-transfer packet is sent only when the first receive
                                // exchange returned a reply.
                                if (sendt.exchange(header) != null) {

                                    Log.i("LiveStudioAppLogs", "NetmanService LoadDevices R-Paket wurde verschickt");

                                    PackageExchanger stop = new PackageExchanger(nmservice.socket, nmservice.dataOutput, nmservice.inputStream, 10);

                                    // Uses the two-argument exchange form, naming the operation
                                    // and passing the S packet that carries the stop-transfer
                                    // command.
                                    stop.exchange("stop livestream", packageType);

                                    Log.i("LiveStudioAppLogs", "NetmanService LoadDevices S-Paket (Stopt die Datenuebertragung) wurde verschickt");

                                }

                                // Query packet with an empty body. It follows a second receive
                                // packet in the sequence below.
                                String[] sendHeaderPackage = {"send s-package", LogUtil.buildPacket("S01.75LIVESTREAM", appId,
                                        "11111111111111QV                                                                                                                                                          D0000")};

                                // This receive packet is sent whether or not the earlier exchange
                                // succeeded.
                                new PackageExchanger(nmservice.socket, nmservice.dataOutput, nmservice.inputStream, 10).exchange("R package", receiveHeaderPackage);

                                Log.i("LiveStudioAppLogs", "NetmanService LoadDevices R-Paket wurde verschickt");

                                new PackageExchanger(nmservice.socket, nmservice.dataOutput, nmservice.inputStream, 10).exchange(sendHeaderPackage);

                                Log.i("LiveStudioAppLogs", "NetmanService LoadDevices S-Paket (Abfrage nach den Ger\u00e4tenamen) wurde verschickt");

                                // Clears the buffer so ReceiveBPackage fills it from scratch for
                                // this request.
                                nmservice.bPackageData = "";
                                nmservice.ReceiveBPackage();

                                // The device list is broadcast only when ReceiveBPackage has put a
                                // different string into the field than the "" set just above.
                                // Otherwise "not available" is sent.
                                if (nmservice.bPackageData != "") {
                                    Intent deviceintent = new Intent();
                                    deviceintent.setAction("npcapp.devicelist");
                                    deviceintent.putExtra("Data", nmservice.bPackageData);
                                    nmservice.sendBroadcast(deviceintent);
                                } else {
                                    Intent deviceintent = new Intent();
                                    deviceintent.setAction("npcapp.devicelist");
                                    deviceintent.putExtra("Data", "not available");
                                    nmservice.sendBroadcast(deviceintent);
                                }
                            }

                            // Without a login session, nothing is sent or broadcast, but the
                            // worker is still stopped and the service reset to idle.
                            nmservice.worker.interrupt();
                            nmservice.currentOperation = " ";
                            break;
                        }

                        case "receive resolution": {

                            Log.i("LiveStudioAppLogs", "NetmanService aktuelle Operation: " + nmservice.currentOperation);

                            // connecting is true only while this branch runs and is cleared before
                            // the worker is stopped.
                            nmservice.connecting = true;
                            SharedPreferences sharedPreferences = nmservice.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE);
                            String checkedDevice = sharedPreferences.getString("connectedbrakedevice",
                                null);

                            Log.i("LiveStudioAppLogs", "NetmanService ReceiveResolution die Datenuebertragung fertig. ThreadId: " + Thread.currentThread().getId());
                            nmservice.currentOperation = " ";

                            nmservice.connecting = false;
                            nmservice.worker.interrupt();
                            break;
                        }

                        case "receive livestream": {

                            // streaming is true and transferFinished is false for the whole
                            // ReceiveLivestream call on the worker thread.
                            nmservice.streaming = true;
                            nmservice.transferFinished=false;

                            nmservice.ReceiveLivestream();
                            // currentOperation is reset before transferFinished becomes true, so
                            // an observer that waits on transferFinished already sees the idle
                            // marker.
                            nmservice.currentOperation = " ";
                            nmservice.transferFinished=true;


                            nmservice.worker.interrupt();
                            break;
                        }
                    }
                }

                /**-----------------------------------------------NetmanService---------------------------------------------- */
                return;
            }
            default: {
                // Any tag other than 0 to 10 lands here: target must be a SettingsActivity and arg
                // a ProgressDialog. The screen reports RESULT_OK and finishes before the dialog is
                // dismissed.
                final Activity activity = (SettingsActivity) value2;
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                ((ProgressDialog) value).dismiss();
                return;
            }
        }
    }
}
