package com.selrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.npc_app.R;
import host.Host;
import host.LiveStudioStandIn;
import host.NetmanStandIn;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LiveStudioTest {
    private LiveStudioStandIn liveStudio;
    private NetmanStandIn netman;
    private ServiceController<NPCLivestudioService> service;

    @Before
    public void linkOn() throws Exception {
        Host.wifiOnLoopback();
        RuntimeEnvironment.getApplication().getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("establish_npclivestudio_communication", true).putString("app-id", "LSTAPP1234").commit();
        liveStudio = new LiveStudioStandIn("stubs/host/data/livestudio");
        service = Robolectric.buildService(NPCLivestudioService.class).create();
    }

    @After
    public void stop() {
        service.destroy();
        liveStudio.stop();
        if (netman != null) {
            netman.stop();
        }
    }

    @Test
    public void connectionScreenFindsAndLogsInToLiveStudio() throws Exception {
        netman = new NetmanStandIn("stubs/host/data/netman.txt");
        ConnectionActivity screen = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        Intent login = runNextService(screen);
        assertEquals("login", login.getStringExtra("currentoperation"));
        assertEquals("127.0.0.1", login.getStringExtra("ipAdress"));
        await(() -> screen.connectionInfoText.getText().toString().contains(screen.getString(R.string.connected_with_npclivestudio)));
        assertTrue(ConnectionActivity.netmanReachable);
    }

    // Runs the next LiveStudio operation that the app started (skipping the idle " " ones) on the one service.
    private Intent runNextService(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> {
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedService()) != null) {
                if (intent.getComponent().getClassName().equals(NPCLivestudioService.class.getName())
                        && !" ".equals(intent.getStringExtra("currentoperation"))) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        });
        service.withIntent(next[0]).startCommand(0, 1);
        return next[0];
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }
}
