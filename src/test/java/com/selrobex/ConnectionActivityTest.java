/*
 * Drives ConnectionActivity from the program's start, with MainActivity opened after consent is
 * given. Its Netman search reaches NetmanStandIn on 127.0.0.1. The await helper moves the main
 * looper along with the real clock. It also hands every service intent the app starts to one
 * controller per service class, so the screen's searches, logins and timeouts run against real
 * socket timing. Tests check the tester list and the chosen tester, a repeated search, a missing
 * Wi-Fi or Netman, binding to the Wi-Fi network, closing, and which tiles need a tester or a
 * licence.
 */
package com.selrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;
import com.npc_app.R;
import host.Host;
import host.NetmanStandIn;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectionActivityTest {
    /**
     * One controller per service class name, so repeated starts reach the same instance. All of
     * them are destroyed after each test.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private NetmanStandIn netman;
    private ConnectionActivity screen;
    private ActivityController<ConnectionActivity> controller;
    private int startId;

    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    @Before
    public void hostSettings() {
        Host.wifiOnLoopback();
    }

    @After
    public void stop() {
        services.values().forEach(ServiceController::destroy);
        // Tests that start no Netman leave netman null.
        if (netman != null) {
            netman.stop();
        }
    }

    // The program's start: MainActivity with the consent given opens the connection screen
    private ConnectionActivity open() {
        // With the consent flag set, MainActivity starts ConnectionActivity. That started intent
        // is used to build the screen, as the app itself would.
        RuntimeEnvironment.getApplication().getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("data-protection-accepted", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        controller = Robolectric.buildActivity(ConnectionActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        return controller.get();
    }

    // Lets the main looper follow the real clock and runs the services the app starts, until done (bounded)
    private void await(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        long last = System.currentTimeMillis();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            // Advances the looper by exactly the real time passed since the last turn. Delayed
            // tasks such as the search timeout then fire in step with the services' real socket
            // timing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Intent intent = started;
                // Built on the first start intent and reused after that. Any class other than
                // NetmanService is built as NPCLivestudioService.
                ServiceController<? extends Service> service = services.computeIfAbsent(intent.getComponent().getClassName(),
                        name -> name.endsWith("NetmanService")
                        ? Robolectric.buildService(NetmanService.class, intent).create()
                        : Robolectric.buildService(NPCLivestudioService.class, intent).create());
                // Pre-incremented, so the start ids run 1, 2, 3 and so on across the test.
                service.withIntent(intent).startCommand(0, ++startId);
                if (service.get() instanceof NetmanService) {
                    // its worker reads the service's current operation: one at a time, as NetmanServiceHost does
                    ((NetmanService) service.get()).worker.join(500);
                }
            }
        }
    }

    // Opens the screen with the stand-in's brake testers and waits for the list (hint row and two testers)
    private void connect() throws Exception {
        netman = new NetmanStandIn("stubs/host/data/netman.txt");
        screen = open();
        // A count of 3 means the null hint row at position 0 plus the two testers in netman.txt.
        await(() -> screen.deviceSpinner.getCount() == 3, 20);
    }

    private String info() {
        return screen.connectionInfoText.getText().toString();
    }

    private String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private SharedPreferences prefs() {
        return screen.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE);
    }

    private int logins() {
        synchronized (netman.received) {
            // Packets are added while the test runs, so they are counted under the list's lock.
            // Packets starting with L are counted as logins.
            return (int) netman.received.stream().filter(p -> p.startsWith("L")).count();
        }
    }

    @Test
    public void findsTheNetmanLogsInAndListsTheBrakeTesters() throws Exception {
        connect();
        assertEquals(screen.getString(R.string.connected), screen.toolbarTitle.getText().toString());
        // The info text shows the Netman's address and name. The first argument prints the whole
        // text when the check fails.
        assertTrue(info(), info().contains(screen.getString(R.string.connected_with_netman) + " 127.0.0.1\nAWN-NETMAN"));
        assertNull(screen.deviceSpinner.getItemAtPosition(0));
        // The first tester arrives padded, hence trim. The second matches exactly.
        assertEquals("ALS-1", screen.deviceSpinner.getItemAtPosition(1).toString().trim());
        assertEquals("BB-ALS-BOX", screen.deviceSpinner.getItemAtPosition(2));
    }

    @Test
    public void theChosenTesterIsStoredAndReselectedOnReturn() throws Exception {
        connect();
        // Choosing a row stores its tester name as soon as the looper has run the selection
        // listener.
        screen.deviceSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("BB-ALS-BOX", prefs().getString("connectedbrakedevice", null));

        screen.livestreamLayout.performClick();
        Intent live = shadowOf(screen).getNextStartedActivity();
        assertEquals(LivestreamActivity.class.getName(), live.getComponent().getClassName());
        // Leaving and returning starts a new search. The stored name must select row 2 again once
        // the list is rebuilt.
        controller.pause().stop();
        shadowOf(screen).receiveResult(live, Activity.RESULT_OK, null);
        controller.restart().resume();
        await(() -> screen.deviceSpinner.getCount() == 3, 20);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.deviceSpinner.getSelectedItemPosition());
        assertEquals("BB-ALS-BOX", prefs().getString("connectedbrakedevice", null));
    }

    @Test
    public void theConnectIconSearchesAgainAndKeepsTheList() throws Exception {
        connect();
        int logins = logins();
        screen.connectImageView.performClick();
        // The list is kept while the search runs, not cleared.
        assertEquals(3, screen.deviceSpinner.getCount());
        // A new login shows the search reached the Netman again, and the icon is enabled again
        // once the search is over.
        await(() -> logins() > logins && screen.connectImageView.isEnabled() && screen.deviceSpinner.getCount() == 3, 20);
        assertEquals(screen.getString(R.string.connected), screen.toolbarTitle.getText().toString());
    }

    @Test
    public void aSearchWithoutNetmanOrWifiKeepsTheTestersAndTheChosenOne() throws Exception {
        connect();
        screen.deviceSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // what the screen runs when a search finds no Netman
        screen.npcConnectTask.run();
        // A failed search does not clear the list or change the chosen row, and neither does the
        // lost Wi-Fi below.
        assertEquals(3, screen.deviceSpinner.getCount());
        assertEquals(2, screen.deviceSpinner.getSelectedItemPosition());
        assertEquals("BB-ALS-BOX", screen.deviceSpinner.getSelectedItem());
        // and when the Wi-Fi is gone
        Host.noNetwork();
        screen.updateConnectionState();
        assertEquals(3, screen.deviceSpinner.getCount());
        assertEquals("BB-ALS-BOX", screen.deviceSpinner.getSelectedItem());
    }

    @Test
    public void withoutNetworkTheScreenAsksToCheckTheWifi() {
        Host.noNetwork();
        screen = open();
        // Without a network, the hint goes both into the info text and into a custom-layout toast.
        assertEquals(screen.getString(R.string.check_wifi_state), info());
        assertEquals(screen.getString(R.string.check_wifi_state), toastText());
        assertEquals(screen.getString(R.string.no_connection_to_netman), screen.toolbarTitle.getText().toString());
    }

    @Test
    public void theProcessIsBoundToTheWifiEvenWithACellularNetworkListedAfterIt() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A cellular network with id 2 is added after the networks already registered. The process
        // must still end up bound to Wi-Fi, so the order of the networks does not decide.
        Network cellular = ShadowNetwork.newInstance(2);
        shadowOf(manager).addNetwork(cellular, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(manager).setNetworkCapabilities(cellular, shadowOf(ShadowNetworkCapabilities.newInstance())
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR));
        ConnectionActivity.bindToValidNetwork(manager);
        assertTrue(manager.getNetworkCapabilities(manager.getBoundNetworkForProcess()).hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
    }

    @Test
    public void theCloseIconClosesTheApp() {
        Host.noNetwork();
        screen = open();
        screen.findViewById(R.id.imageViewCloseApp).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAnswerTheServerFailureIsShownAfterTheTimeout() throws Exception {
        // No NetmanStandIn runs in this test, so the search gets no answer. The wait allows up to
        // 40 s for the timeout message, after which the icon is enabled for a new search.
        screen = open();
        await(() -> info().contains(screen.getString(R.string.server_connection_failed)), 40);
        assertEquals(screen.getString(R.string.no_connection_to_netman), screen.toolbarTitle.getText().toString());
        assertTrue(screen.connectImageView.isEnabled());
    }

    @Test
    public void aNetmanWithoutTestersSaysSo() throws Exception {
        File data = temporary.newFile("netman.txt");
        // A data file holding only a comment line, so the Netman reports no testers.
        Files.writeString(data.toPath(), "# no brake tester behind this Netman\n");
        netman = new NetmanStandIn(data.getPath());
        screen = open();
        // deviceList is set once the first search has answered. The connect icon then searches
        // again, the toast says no tester is connected, and the empty list has no hint row.
        await(() -> screen.deviceList != null, 20);
        screen.connectImageView.performClick();
        await(() -> ShadowToast.getLatestToast() != null, 20);
        assertEquals(screen.getString(R.string.no_brake_tester_connected), toastText());
        assertEquals(0, screen.deviceSpinner.getCount());
    }

    @Test
    public void theTilesNeedAChosenTesterAndTheGatedOnesALicence() throws Exception {
        connect();
        screen.livestreamLayout.performClick();
        // Row 0 is the hint, so no tester is chosen. Nothing starts, a toast shows, and the info
        // text gains the hint as its last line.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.no_brake_tester_selected), toastText());
        assertTrue(info().endsWith("\n" + screen.getString(R.string.no_brake_tester_selected)));

        screen.deviceSpinner.setSelection(1);
        // With a tester chosen but no licence, the brake-measurement tile only shows the
        // deactivated warning.
        screen.brakeMeasurementLayout.performClick();
        assertEquals(screen.getString(R.string.warning_app_deactivated),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Reports opens without a licence.
        screen.reportsLayout.performClick();
        assertEquals(ReportsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
