/*
 * Drives BrakeMeasurementActivity against NetmanStandIn, which answers from
 * stubs/host/data/brake-measurement.txt, after a real NetmanService instance has logged in to it.
 * The screen asks for work by starting NetmanService with a currentoperation extra. serve() hands
 * each such intent to the single service instance in turn and waits for its worker. until() runs
 * main-looper tasks one at a time, so the screen can be checked after an exact number of readings.
 * Tests measure axles and brake types and save them into the static
 * ConnectionActivity.brakeMeasurements record. They check the difference colours, the stored
 * values, and the cancel, back, lost-tester and data-error paths.
 */
package com.selrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import app.activation.AxleData;
import app.activation.InspectionRecord;
import com.npc_app.R;
import host.NetmanStandIn;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrakeMeasurementActivityTest {
    private NetmanStandIn netman;
    private ServiceController<NetmanService> service;
    /**
     * Each startCommand gets a new start id, taken here in setup and in serve.
     */
    private int startId = 1;
    private Application app;

    @Before
    public void loginToNetman() throws Exception {
        netman = new NetmanStandIn("stubs/host/data/brake-measurement.txt");
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE).edit().putString("app-id", "LSTAPP1234").commit();
        // brakeMeasurements is static, so each test starts with an empty record.
        ConnectionActivity.brakeMeasurements = new InspectionRecord();
        // as the connection screen does: "netman login" opens the service's socket to the Netman
        Intent login = new Intent(app, NetmanService.class).putExtra("currentoperation", "netman login")
                .putExtra("currentActivity", "ConnectionActivity").putExtra("ipAdress", "127.0.0.1");
        service = Robolectric.buildService(NetmanService.class, login).create().startCommand(0, startId++);
        // The login runs on the service's worker thread. Waiting for it and finding lastResult set
        // shows that the login ended before any test begins.
        service.get().worker.join(5000);
        assertTrue(service.get().lastResult != null);
    }

    @After
    public void stop() {
        service.destroy();
        netman.stop();
    }

    /** The screen as the connection screen's tile starts it, with the tester chosen in the device list. */
    private BrakeMeasurementActivity open(String tester) throws Exception {
        // The tester name is stored padded to ten characters with %-10s, so BM-1 becomes BM-1
        // followed by six spaces.
        app.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE).edit()
                .putString("connectedbrakedevice", String.format("%-10s", tester)).commit();
        BrakeMeasurementActivity screen = Robolectric.buildActivity(BrakeMeasurementActivity.class).setup().get();
        // setup() starts the services the screen asks for on start-up, and serve runs them.
        serve();
        return screen;
    }

    /** Runs the commands the app sent to NetmanService on the one service instance, one worker after the other. */
    private void serve() throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            // The worker from before this command. For a stop it is still the stream's thread,
            // which must end before the test goes on.
            Thread stream = service.get().worker;
            service.withIntent(next).startCommand(0, startId++);
            // receive livestream keeps its worker running for the whole stream, so it is not
            // joined here. until() consumes its broadcasts instead.
            if (!"receive livestream".equals(next.getStringExtra("currentoperation"))) {
                service.get().worker.join(5000);
                // Once a command has ended streaming, the previous stream thread gets up to 12 s
                // to finish, so its last broadcasts are queued before the next intent.
                if (!service.get().streaming) {
                    stream.join(12000);
                }
            }
        }
    }

    /** Delivers the stream's broadcasts one by one until the condition holds (bounded). */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Runs one main-looper task per turn, so a condition such as five readings is seen before
        // the sixth broadcast is handled. When the looper is idle, it sleeps 5 ms to let the
        // stream thread post more. The whole wait is bounded at 20 s.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Fails when the 20 s ran out before the condition held.
        assertTrue(condition.getAsBoolean());
    }

    private void save(BrakeMeasurementActivity screen) throws Exception {
        screen.saveButton.performClick();
        serve();
        // the stream's last broadcasts arrive while the screen is idle again
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean netmanGotStop() {
        // Packets are added to received while the test runs, so it is read under its lock.
        synchronized (netman.received) {
            return netman.received.stream().anyMatch(packet -> packet.contains("value=\"stop\""));
        }
    }

    @Test
    public void twoAxlesServiceAndParkingGoIntoTheRecord() throws Exception {
        BrakeMeasurementActivity screen = open("BM-1");
        // With the default channel the label reads Pz alone. pxAscButton switches it to Pz 2.
        assertEquals("Pz", screen.pxNumberText.getText().toString());

        // axle 1, service brake, channel Pz 2: five readings, then save
        screen.pxAscButton.performClick();
        screen.startButton.performClick();
        serve();
        until(() -> screen.leftValues.size() == 5);
        // The fifth reading is 4000 N left and 3300 N right, shown in kN with two decimals.
        assertEquals("4.00", screen.valueLeftEdit.getText().toString());
        assertEquals("3.30", screen.valueRightEdit.getText().toString());
        assertEquals(4.0, screen.leftSeries.values()[0].getY(), 0.001);
        // (4000 − 3300) / 4000 = 17.5 %, rounded to 18. That is above the default warning limit 15
        // but below the default error limit, so the figure is yellow.
        assertEquals("18", screen.valueDiffEdit.getText().toString());
        assertEquals(screen.getColor(R.color.colorDiffYellow), screen.valueDiffEdit.getCurrentTextColor());
        assertEquals("6.4", screen.pmValueEdit.getText().toString());
        assertEquals("3.1", screen.pxValueEdit.getText().toString());
        assertEquals("805", screen.weightAxleEdit.getText().toString());
        // Saving ends the measurement, so keepMeasuring becomes "false".
        save(screen);
        assertEquals("false", app.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE).getString("keepMeasuring", null));

        // axle 2, parking brake: three readings, then save
        screen.axleAscButton.performClick();
        screen.brakeTypeAscButton.performClick();
        assertEquals(screen.getString(R.string.value_parking_brake), screen.brakeTypeText.getText().toString());
        // Switching the axle and brake type clears the live values to --.
        assertEquals("--", screen.valueLeftEdit.getText().toString());
        screen.startButton.performClick();
        serve();
        until(() -> screen.parkingLeftPoints.size() == 3);
        // Axle 2's parking difference is 40 %, as the record below shows, which is red.
        assertEquals(screen.getColor(R.color.colorDiffRed), screen.valueDiffEdit.getCurrentTextColor());
        save(screen);

        InspectionRecord record = ConnectionActivity.brakeMeasurements;
        AxleData one = record.axleBrakeValues.get(0);
        assertEquals(1, one.axleNumber);
        assertEquals(4000, one.sbBrakeForceLeft);
        assertEquals(3300, one.sbBrakeForceRight);
        assertEquals(18, one.sbBrakeForceDiff);
        assertEquals(805, one.sbAxleWeight);
        assertEquals(410, one.sbWheelWeightLeft);
        assertEquals(6.4f, one.pm, 0.001f);
        assertEquals(3.1f, one.pz2, 0.001f);
        assertEquals(1, one.pxSelected);
        // The graph and pressure lists keep every reading in order, five each, and each graph
        // point keeps its pressure text too.
        assertEquals(Arrays.asList(500, 1500, 2500, 3500, 4000), one.sbBrakeGraphLeftValues);
        assertEquals(Arrays.asList(150000, 190000, 230000, 270000, 310000), one.pressurePz2Values);
        assertEquals(Arrays.asList(600000, 610000, 620000, 630000, 640000), one.pressureValues);
        assertEquals("3.1", one.sbBrakeGraphLeft.get(4).pz2);
        AxleData two = record.axleBrakeValues.get(1);
        assertEquals(2, two.axleNumber);
        assertEquals(2500, two.pbBrakeForceLeft);
        assertEquals(40, two.pbBrakeForceDiff);
        assertEquals(805, two.pbAxleWeight);
        // Three parking readings give three graph points per side, and brakeForce is stored as
        // text.
        assertEquals(3, two.pbBrakeGraphLeft.size());
        assertEquals("1300", two.pbBrakeGraphRight.get(1).brakeForce);

        // back on axle 1's service brake: its stored values, and its channel is measured again
        screen.axleDescButton.performClick();
        screen.brakeTypeDescButton.performClick();
        // Going back to a stored axle and brake type shows its saved values and colour, and
        // selects the channel it was measured on: Pz 2 at pxIndex 1.
        assertEquals("4.00", screen.valueLeftEdit.getText().toString());
        assertEquals("18", screen.valueDiffEdit.getText().toString());
        assertEquals(screen.getColor(R.color.colorDiffYellow), screen.valueDiffEdit.getCurrentTextColor());
        assertEquals("Pz 2", screen.pxNumberText.getText().toString());
        assertEquals(1, screen.pxIndex);
    }

    @Test
    public void aLiveDifferenceAtALimitTakesThatLimitsColour() throws Exception {
        // the default warning limit 15; after a red 40 the fourth reading is at it, the fifth at the error limit 18
        app.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE).edit().putInt("sb-diff-error-value", 18).commit();
        BrakeMeasurementActivity screen = open("BM-1");
        screen.startButton.performClick();
        serve();
        until(() -> screen.leftValues.size() == 4);
        // A difference equal to the warning limit is already yellow.
        assertEquals("15", screen.valueDiffEdit.getText().toString());
        assertEquals(screen.getColor(R.color.colorDiffYellow), screen.valueDiffEdit.getCurrentTextColor());
        until(() -> screen.leftValues.size() == 5);
        assertEquals("18", screen.valueDiffEdit.getText().toString());
        // A difference equal to the error limit is red.
        assertEquals(screen.getColor(R.color.colorDiffRed), screen.valueDiffEdit.getCurrentTextColor());
    }

    @Test
    public void storedAxlesShowTheirOwnColoursAndPressures() throws Exception {
        // Axles built by hand. A pressure left at 0 is shown as --, as with axle 2's Pm and axle
        // 3's Pz.
        AxleData one = new AxleData(), two = new AxleData(), three = new AxleData();
        one.axleNumber = 1;
        one.sbBrakeForceDiff = 10;
        one.pm = 6.4f;
        two.axleNumber = 2;
        two.sbBrakeForceDiff = 15;
        two.pz2 = 3.1f;
        three.axleNumber = 3;
        three.sbBrakeForceDiff = 25;
        three.pbBrakeForceDiff = 15;
        three.pm = 5.0f;
        // Stored in the static record before the screen opens, so axle 1 shows straight away.
        ConnectionActivity.brakeMeasurements.axleBrakeValues = new ArrayList<>(Arrays.asList(one, two, three));
        BrakeMeasurementActivity screen = open("BM-1");
        assertEquals("6.4", screen.pmValueEdit.getText().toString());

        // axle 2: the warning limit is yellow; its Pz 2 pressure and no Pm
        screen.axleAscButton.performClick();
        assertEquals(screen.getColor(R.color.colorDiffYellow), screen.valueDiffEdit.getCurrentTextColor());
        assertEquals("3.1", screen.pxValueEdit.getText().toString());
        assertEquals("--", screen.pmValueEdit.getText().toString());

        // axle 3: the error limit is red; only Pm; its parking brake at the warning limit is yellow
        screen.axleAscButton.performClick();
        assertEquals(screen.getColor(R.color.colorDiffRed), screen.valueDiffEdit.getCurrentTextColor());
        assertEquals("--", screen.pxValueEdit.getText().toString());
        assertEquals("5.0", screen.pmValueEdit.getText().toString());
        screen.brakeTypeAscButton.performClick();
        assertEquals(screen.getColor(R.color.colorDiffYellow), screen.valueDiffEdit.getCurrentTextColor());
    }

    @Test
    public void saveMaxValuesKeepsThePeaks() throws Exception {
        // With save-max-values, the saved axle keeps each side's peak while the live value falls
        // back.
        app.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE).edit().putBoolean("save-max-values", true).commit();
        BrakeMeasurementActivity screen = open("BM-1");
        screen.startButton.performClick();
        serve();
        until(() -> screen.leftValues.size() == 8);
        // The eighth reading is 1500 N on the left, lower than the 4000 N peak.
        assertEquals("1.50", screen.valueLeftEdit.getText().toString());
        save(screen);
        AxleData axle = ConnectionActivity.brakeMeasurements.axleBrakeValues.get(0);
        // The peaks 4000 / 3300 N and their difference 18 are saved rather than the last reading.
        // The graph still keeps all eight readings.
        assertEquals(4000, axle.sbBrakeForceLeft);
        assertEquals(3300, axle.sbBrakeForceRight);
        assertEquals(18, axle.sbBrakeForceDiff);
        assertEquals(4.0f, axle.px, 0.001f);
        assertEquals(6.4f, axle.pm, 0.001f);
        assertEquals(805, axle.sbAxleWeight);
        assertEquals(8, axle.sbBrakeGraphLeftValues.size());
    }

    @Test
    public void cancelStopsAndClears() throws Exception {
        BrakeMeasurementActivity screen = open("BM-1");
        screen.startButton.performClick();
        serve();
        until(() -> screen.leftValues.size() == 2);
        // While measuring, the start button is hidden and the axle cannot be changed.
        assertEquals(View.GONE, screen.startButton.getVisibility());
        assertFalse(screen.axleAscButton.isEnabled());
        // Cancel stops the stream and resets the screen without saving, so the record stays
        // without axles (null).
        screen.cancelButton.performClick();
        serve();
        assertTrue(screen.streamIdle);
        assertEquals(View.VISIBLE, screen.startButton.getVisibility());
        assertEquals(View.GONE, screen.saveButton.getVisibility());
        assertTrue(screen.axleAscButton.isEnabled());
        assertEquals("--", screen.valueLeftEdit.getText().toString());
        // The stop packet reaches the Netman asynchronously, so the test waits for it.
        until(this::netmanGotStop);
        assertEquals(null, ConnectionActivity.brakeMeasurements.axleBrakeValues);
    }

    @Test
    public void confirmSetsTheDateAndOpensTheReport() throws Exception {
        BrakeMeasurementActivity screen = open("BM-1");
        screen.confirmImage.performClick();
        assertTrue(ConnectionActivity.brakeMeasurements.date.matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        Intent report = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(TestPreviewNewActivity.class.getName(), report.getComponent().getClassName());
    }

    @Test
    public void theStopPacketWaitsForTheTransferStillRunning() throws Exception {
        NetmanService netmanService = service.get();
        // Marks a transfer as running. The second thread ends it after 300 ms.
        netmanService.transferFinished = false;
        Thread transfer = new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // ends early
            }
            netmanService.transferFinished = true;
        });
        long start = System.currentTimeMillis();
        transfer.start();
        // stopLivestream blocks until transferFinished is true, so at least 300 ms pass before it
        // returns. Only then does the stop packet go out.
        netmanService.stopLivestream();
        assertTrue(System.currentTimeMillis() - start >= 300);
        until(this::netmanGotStop);
    }

    @Test
    public void backStopsAndReturns() throws Exception {
        BrakeMeasurementActivity screen = open("BM-1");
        screen.startButton.performClick();
        serve();
        // Back is pressed once a reading has arrived. The screen finishes with RESULT_OK and stops
        // the stream on the Netman.
        until(() -> screen.leftValues.size() == 1);
        screen.onBackPressed();
        serve();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertTrue(screen.streamIdle);
        until(this::netmanGotStop);
    }

    @Test
    public void lostTesterStopsTheMeasurement() throws Exception {
        // BM-LOST's data gives one reading and then nothing, so the app's socket times out and the
        // screen requests a stop.
        BrakeMeasurementActivity screen = open("BM-LOST");
        screen.startButton.performClick();
        serve();
        // one reading, then the tester is silent until the app's socket timeout
        until(() -> screen.stopRequested);
        // Runs that stop. The screen returns to idle and shows the disconnected toast.
        serve();
        assertTrue(screen.streamIdle);
        assertEquals(View.VISIBLE, screen.startButton.getVisibility());
        assertTrue(screen.axleAscButton.isEnabled());
        assertEquals(screen.getString(R.string.brake_tester_disconnected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataErrorClosesTheScreen() throws Exception {
        // BM-BAD's data leads to a data error: the screen shows the data-transfer toast and closes
        // with RESULT_OK.
        BrakeMeasurementActivity screen = open("BM-BAD");
        screen.startButton.performClick();
        serve();
        // Waits for the toast, then serve runs the commands the closing screen sent.
        until(() -> ShadowToast.getLatestToast() != null);
        serve();
        assertEquals(screen.getString(R.string.datatransfer_error), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
