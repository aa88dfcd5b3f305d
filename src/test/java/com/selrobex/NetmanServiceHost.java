package com.selrobex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import host.NetmanStandIn;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Runs the one NetmanService instance as Android would: logged in to the Netman first (as the connection screen
 *  does), then handed each intent that the screens start. */
final class NetmanServiceHost {
    final ServiceController<NetmanService> service = Robolectric.buildService(NetmanService.class).create();
    private final NetmanStandIn netman;
    private int startId;

    NetmanServiceHost(NetmanStandIn netman) throws InterruptedException {
        this.netman = netman;
        Context app = RuntimeEnvironment.getApplication();
        start(new Intent(app, NetmanService.class).putExtra("currentoperation", "netman login")
                .putExtra("currentActivity", "ConnectionActivity").putExtra("ipAdress", "127.0.0.1"));
    }

    /** Hands every service intent the app started to the service, in order. */
    void runStarted() throws InterruptedException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            start(intent);
        }
    }

    private void start(Intent intent) throws InterruptedException {
        service.withIntent(intent).startCommand(0, ++startId);
        // the worker reads the service's current operation: one at a time (a stream keeps running)
        service.get().worker.join(500);
    }

    /** How many stop packets the Netman got. */
    long stopsSent() {
        synchronized (netman.received) {
            return netman.received.stream().filter(p -> p.contains("value=\"stop\"")).count();
        }
    }

    /** Idles the main looper (where the service's broadcasts land) until done, at most 20 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
