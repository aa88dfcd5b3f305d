/*
 * Runs BrakeForceDisplayActivity against NetmanStandIn, which serves the data in
 * stubs/host/data/netman.txt. NetmanServiceHost runs the NetmanService commands that the screen
 * starts. One test destroys the screen before it is ever resumed. The other sets the display
 * preferences, starts the screen and lets the service feed the live stream. It then follows the
 * bar values through a held peak, the release of that peak and the loss of the tester, ending with
 * a pause and resume. The @After destroys the service only when a test created one.
 */
package com.selrobex;

import static com.selrobex.NetmanServiceHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.npc_app.R;
import host.NetmanStandIn;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrakeForceDisplayActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private NetmanStandIn netman;
    private NetmanServiceHost service;

    @Before
    public void startNetman() throws Exception {
        netman = new NetmanStandIn("stubs/host/data/netman.txt");
    }

    @After
    public void stopNetman() {
        // closedWithoutBeingResumed never creates a service, so service stays null there.
        if (service != null) {
            service.service.destroy();
        }
        netman.stop();
    }

    // Without a licence, onCreate's finish() leads straight to onDestroy: the screen was never resumed
    @Test
    public void closedWithoutBeingResumed() {
        Robolectric.buildActivity(BrakeForceDisplayActivity.class).create().destroy();
    }

    // Gated: started directly, its onCreate runs to the end before the licence check's finish takes effect.
    @Test
    public void barsShowBothSidesAndHoldThePeaksUntilTheTesterIsLost() throws Exception {
        // "Balken" selects the bar chart over the gauge, and save-max-values makes the screen hold
        // the peaks. The warning value 2 and error value 3 are the difference limits, in percent,
        // that colour the difference figure.
        app.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE).edit().putString("app-id", "LSTAPP1234")
                .putString("connectedbrakedevice", "BB-ALS-BOX").putString("brake-display", "Balken")
                .putInt("brake-force-range", 8).putBoolean("save-max-values", true)
                .putInt("sb-diff-warning-value", 2).putInt("sb-diff-error-value", 3).commit();
        service = new NetmanServiceHost(netman);
        ActivityController<BrakeForceDisplayActivity> controller = Robolectric.buildActivity(BrakeForceDisplayActivity.class).setup();
        BrakeForceDisplayActivity screen = controller.get();
        // Runs the commands the screen started during setup, which include the live stream that
        // feeds the bars.
        service.runStarted();
        assertEquals(View.VISIBLE, screen.barChartLayout.getVisibility());
        assertEquals(View.GONE, screen.gaugeLayout.getVisibility());

        // the brake released (60 / 50 N) after peaks of 2500 / 2400 N: the peaks stay on the screen
        waitFor(() -> screen.peakHeld);
        // Forces in N are shown in kN with two decimals, so 2500 N reads 2.50 and 2400 N reads
        // 2.40. String.format uses the default locale for the decimal separator.
        assertEquals(String.format("%.2f", 2.5), screen.leftBarValueEdit.getText().toString());
        assertEquals(String.format("%.2f", 2.4), screen.rightBarValueEdit.getText().toString());
        // The difference is a percentage of the larger side: (2500 − 2400) / 2500 = 4 %. That is
        // at least the error limit 3, so the figure is red.
        assertEquals("4", screen.diffBarValueEdit.getText().toString());
        assertEquals(app.getColor(R.color.colorDiffRed), screen.diffBarValueEdit.getCurrentTextColor());
        // Once the hold ends, the peak is dropped and peakLeftValue goes back to -1.
        waitFor(() -> !screen.peakHeld && screen.peakLeftValue == -1);

        // Stop commands are counted before the tester is lost, so the wait below sees a newly sent
        // one.
        long stops = service.stopsSent();
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.brake_tester_disconnected)));
        // Losing the tester shows the toast and sets RESULT_OK. The service then runs the stop
        // command the screen sent.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        service.runStarted();
        waitFor(() -> service.stopsSent() > stops);
        // Pausing and resuming must not register liveStreamReceiver a second time: exactly one
        // registration for the live-stream action is expected.
        controller.pause().resume();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent("npcapp.brakemeasurement.receivelivestream")).stream().filter(r -> r == screen.liveStreamReceiver).count());
    }
}
