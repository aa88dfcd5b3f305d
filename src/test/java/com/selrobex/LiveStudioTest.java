/*
 * Runs the app's LiveStudio screens end to end against a LiveStudioStandIn that answers from a
 * data folder, with one NPCLivestudioService controller shared by every operation. A test drives a
 * screen, and runNextService takes the next service intent that screen started, hands it to that
 * shared service and waits until the service's worker thread has ended. await idles the main
 * looper in 50 ms steps, so the service's broadcasts, toasts and started activities reach the
 * screen. linkOn enables the link and starts the server and the service before each test, and stop
 * tears them down afterwards. Several tests set ConnectionActivity's static fields directly
 * instead of going through the connection screen.
 */
package com.selrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableRow;
import app.activation.InspectionRecord;
import app.activation.OptionItem;
import app.activation.VisualDefect;
import com.npc_app.R;
import host.Host;
import host.LiveStudioStandIn;
import host.NetmanStandIn;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The NPC LiveStudio jobs against the LiveStudio stand-in on its data folder. Robolectric starts no services: the
 * operations that the screens start run on one service instance, as on a device, where the service keeps the socket
 * of its login.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStudioTest {
    /**
     * Answers from the data folder; stopped in stop() and also mid-test to make the next operation
     * find no server.
     */
    private LiveStudioStandIn liveStudio;
    /**
     * Only the connection test creates it, so it stays null elsewhere and stop() checks for that.
     */
    private NetmanStandIn netman;
    /**
     * Created in linkOn with only create(); every operation, login included, reaches it through
     * startCommand, so whatever the login leaves in the service is there for later operations.
     */
    private ServiceController<NPCLivestudioService> service;

    @Before
    public void linkOn() throws Exception {
        Host.wifiOnLoopback();
        // commit() writes synchronously, so the link flag and app id are stored before any screen
        // or the service reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("establish_npclivestudio_communication", true).putString("app-id", "LSTAPP1234").commit();
        // Started before any login so the service finds the server listening.
        liveStudio = new LiveStudioStandIn("stubs/host/data/livestudio");
        service = Robolectric.buildService(NPCLivestudioService.class).create();
    }

    @After
    public void stop() {
        // The service goes first, then the servers; netman is stopped only when this test created
        // it.
        service.destroy();
        liveStudio.stop();
        if (netman != null) {
            netman.stop();
        }
    }

    @Test
    public void connectionScreenFindsAndLogsInToLiveStudio() throws Exception {
        netman = new NetmanStandIn("stubs/host/data/netman.txt");
        // Setting up the screen starts the search; its first LiveStudio operation is the login on
        // the loopback address.
        ConnectionActivity screen = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        Intent login = runNextService(screen);
        assertEquals("login", login.getStringExtra("currentoperation"));
        assertEquals("127.0.0.1", login.getStringExtra("ipAdress"));
        // Waits until the status text contains the connected message, meaning the login answer
        // reached the screen.
        await(() -> screen.connectionInfoText.getText().toString().contains(screen.getString(R.string.connected_with_npclivestudio)));
        assertTrue(ConnectionActivity.netmanReachable);
        // Waits for the screen's connection thread to end so it does not outlive the test.
        await(() -> !screen.connectThread.isAlive());
    }

    @Test
    public void testListOpensATestAndReleasesItsLock() {
        // The screen's operations need a logged-in service, so login runs before the screen is
        // built.
        login();
        TestListActivity screen = Robolectric.buildActivity(TestListActivity.class).setup().get();
        assertEquals("get testlist", runNextService(screen).getStringExtra("currentoperation"));
        // The data folder's test list has three entries.
        await(() -> screen.testListView.getAdapter().getCount() == 3);
        // test 19 is locked in the data folder; test 17 gets locked when it is opened
        shadowOf(screen.testListView).performItemClick(2);
        // Runs the open request for item 2; the answer makes the screen show the locked toast, and
        // only that one toast.
        runNextService(screen);
        await(() -> screen.getString(R.string.test_locked).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ShadowToast.shownToastCount());
        shadowOf(screen.testListView).performItemClick(0);
        // Item 0 asks for test id 17.
        assertEquals("17", runNextService(screen).getStringExtra("test_id"));
        // The loaded record lands in the static brakeMeasurements; only once it has id 17 does the
        // measurement screen start.
        await(() -> ConnectionActivity.brakeMeasurements != null && ConnectionActivity.brakeMeasurements.id == 17);
        Intent measurement = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrakeMeasurementActivity.class.getName(), measurement.getComponent().getClassName());
        assertEquals("HH-AB 123", ConnectionActivity.brakeMeasurements.plateNumber);

        // back from the measurement: the lock is released, so the reloaded list opens test 17 again
        shadowOf(screen).receiveResult(measurement, Activity.RESULT_OK, null);
        // The OK result makes the screen first release the lock and then reload the list, in that
        // order.
        assertEquals("reset lock", runNextService(screen).getStringExtra("currentoperation"));
        assertEquals("get testlist", runNextService(screen).getStringExtra("currentoperation"));
        await(() -> screen.testListView.getAdapter().getCount() == 3);
        shadowOf(screen.testListView).performItemClick(0);
        runNextService(screen);
        // This time opening test 17 starts an activity instead of showing the locked toast, which
        // shows the lock was released.
        await(() -> shadowOf(screen).getNextStartedActivity() != null);

        // With the server gone, the refresh button's reload ends in the disconnected toast.
        liveStudio.stop();
        screen.findViewById(R.id.imageButtonTLRefresh).performClick();
        runNextService(screen);
        await(() -> screen.getString(R.string.npclivestudio_disconnected).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void longPressOnATestOffersRetestWhichReturns() {
        login();
        TestListActivity screen = Robolectric.buildActivity(TestListActivity.class).setup().get();
        runNextService(screen);
        await(() -> screen.testListView.getAdapter().getCount() == 3);
        // A long press on row 0 opens a dialog; its first item finishes the screen with RESULT_OK.
        screen.testListView.getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void testDataAnswerWithoutDataSaysDisconnected() {
        // No login here: the answer arrives as a bare broadcast with an operation but no data.
        TestListActivity screen = Robolectric.buildActivity(TestListActivity.class).setup().get();
        screen.sendBroadcast(new Intent("npcapp.npclivestudiottestlist").putExtra("operation", "get testdata"));
        // One idle lets the screen's receiver handle the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.npclivestudio_disconnected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void visualDefectsWithoutTheLinkOrAnAnswerDoNotWait() {
        // With the link disabled the screen asks nothing, so no progress dialog is shown.
        ConnectionActivity.npcLiveStudioEnabled = false;
        VisualDefectsActivity screen = Robolectric.buildActivity(VisualDefectsActivity.class).setup().get();
        assertFalse(screen.progressDialog.isShowing());

        login();
        // Logged in but with the server stopped, the request gets no answer, and the dialog must
        // still close.
        liveStudio.stop();
        ConnectionActivity.npcLiveStudioEnabled = true;
        ConnectionActivity.netmanReachable = true;
        VisualDefectsActivity unanswered = Robolectric.buildActivity(VisualDefectsActivity.class).setup().get();
        runNextService(unanswered);
        await(() -> !unanswered.progressDialog.isShowing());
    }

    @Test
    public void visualDefectsOfTheRecordsListAreCheckedAndSaved() throws Exception {
        login();
        ConnectionActivity.npcLiveStudioEnabled = true;
        ConnectionActivity.netmanReachable = true;
        // The record names visual defect list 2 and already holds defect 201.
        ConnectionActivity.brakeMeasurements = InspectionRecord.fromJson(new JSONObject(
                "{\"ID\":17,\"VDListId\":\"2\",\"VisualDefects\":[{\"ID\":\"201\",\"Type\":\"value\"}]}"));
        VisualDefectsActivity screen = Robolectric.buildActivity(VisualDefectsActivity.class).setup().get();
        // First the screen asks for the lists, then for the entries of the list that the record
        // names.
        assertEquals("get vdlist", runNextService(screen).getStringExtra("currentoperation"));
        assertEquals("2", runNextService(screen).getStringExtra("vd_id"));
        // The spinner preselects the list whose code matches the record's VDListId.
        assertEquals("Lkw und Anhänger", screen.spinner.getSelectedItem().toString());
        OptionItem trucks = new OptionItem();
        trucks.label = "Lkw und Anhänger";
        trucks.code = "2";
        // The selected item equals an OptionItem built with the same label and code.
        assertEquals(trucks, screen.spinner.getSelectedItem());
        // The data folder's list fills the table with seven rows.
        await(() -> screen.table.getChildCount() == 7);
        // Row 2 is checked because its defect, 201, is in the record; row 1 shows no checkbox.
        assertTrue(checkBox(screen, 2).isChecked());
        assertEquals(View.INVISIBLE, checkBox(screen, 1).getVisibility());
        checkBox(screen, 4).setChecked(true);
        // Saving writes the checked rows back into the record in table order, so checking row 4
        // adds 203 after 201.
        screen.findViewById(R.id.buttonVDSave).performClick();
        assertEquals(screen.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertEquals("2", ConnectionActivity.brakeMeasurements.vdListId);
        List<String> saved = new ArrayList<>();
        for (Object defect : ConnectionActivity.brakeMeasurements.visualDefects) {
            saved.add(((VisualDefect) defect).id);
        }
        assertEquals(List.of("201", "203"), saved);

        // The back button returns RESULT_OK to the caller.
        screen.findViewById(R.id.imageButtonVDBackToBrakeMeasurementActivity).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void uploadSendsTheRecordAndShowsTheResult() throws Exception {
        login();
        // A record with one axle's brake forces and one visual defect, as the preview screen would
        // upload it.
        ConnectionActivity.brakeMeasurements = InspectionRecord.fromJson(new JSONObject("{\"ID\":18,\"PlateNumber\":\"HH-CD 456\","
                + "\"AxleBrakeValues\":[{\"AxleNumber\":1,\"SBBrakeForceLeft\":3600,\"SBBrakeForceRight\":3200}],"
                + "\"VisualDefects\":[{\"ID\":\"202\",\"Type\":\"value\"}]}"));
        TestPreviewActivity screen = Robolectric.buildActivity(TestPreviewActivity.class).setup().get();
        // The upload goes straight to the shared service with start id 2, after the login that
        // used id 1.
        Intent upload = new Intent(screen, NPCLivestudioService.class).putExtra("currentoperation", "update test").putExtra("ipAdress", " ");
        service.withIntent(upload).startCommand(0, 2);
        await(() -> screen.getString(R.string.saved).equals(ShadowToast.getTextOfLatestToast()));
        // The newest packet the server received is cut after "update test", four spaces, digits
        // and any spaces; the rest is parsed as the JSON body, so "update test    42 {...}" yields
        // "{...}".
        JSONObject sent = new JSONObject(liveStudio.received.get(liveStudio.received.size() - 1).split("update test {4}\\d+ *", 2)[1]);
        assertEquals(3600, sent.getJSONObject("BrakeMeasurement").getJSONArray("AxleBrakeValues").getJSONObject(0).getInt("SBBrakeForceLeft"));
        assertEquals("202", sent.getJSONObject("BrakeMeasurement").getJSONArray("VisualDefects").getJSONObject(0).getString("ID"));

        liveStudio.stop();
        // The same upload with the server stopped must end in the saving error toast.
        service.withIntent(upload).startCommand(0, 3);
        await(() -> screen.getString(R.string.error_during_saving).equals(ShadowToast.getTextOfLatestToast()));
    }

    private void login() {
        // The service's login on the loopback address, started with id 1; waiting for the worker
        // thread means the login has finished.
        service.withIntent(new Intent(RuntimeEnvironment.getApplication(), NPCLivestudioService.class)
                .putExtra("currentoperation", "login").putExtra("ipAdress", "127.0.0.1")).startCommand(0, 1);
        await(() -> !service.get().workerThread.isAlive());
    }

    private static CheckBox checkBox(VisualDefectsActivity screen, int row) {
        // The checkbox is the first child of each table row.
        return (CheckBox) ((TableRow) screen.table.getChildAt(row)).getChildAt(0);
    }

    // Runs the next LiveStudio operation that the app started (skipping the idle " " ones) on the one service.
    private Intent runNextService(Activity activity) {
        // A one-element array lets the lambda hand the found intent out.
        Intent[] next = new Intent[1];
        await(() -> {
            Intent intent;
            // Drains the started services in order; intents for other services and those with the
            // " " operation are consumed and dropped on the way.
            while ((intent = shadowOf(activity).getNextStartedService()) != null) {
                if (intent.getComponent().getClassName().equals(NPCLivestudioService.class.getName())
                        && !" ".equals(intent.getStringExtra("currentoperation"))) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        });
        // Each operation reuses start id 1.
        service.withIntent(next[0]).startCommand(0, 1);
        // Waits for the worker thread so the next step sees the finished operation.
        await(() -> !service.get().workerThread.isAlive());
        return next[0];
    }

    private static void await(BooleanSupplier condition) {
        // At most 20 s; an already true condition returns at once without idling.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Fails the test with "timed out" once the deadline has passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }
}
