package com.selrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.npc_app.R;
import dialog.DialogBuilder;
import host.Host;
import host.WebStandIn;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    /**
     * Stays null in the no-network test, which starts no server; hence the null check in stop().
     */
    private WebStandIn web;

    @Before
    public void hostSettings() {
        Host.wifiOnLoopback();
    }

    @After
    public void stop() {
        // The proxy system properties live for the whole JVM, so they are cleared after each test
        // before the server is stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (web != null) {
            web.stop();
        }
    }

    private ConnectionActivity screenWithNewestVersion(String version) throws Exception {
        web = new WebStandIn(0, version);
        web.useAsProxy();
        // The server and proxy must be ready before setup(), because a start-up check can run as
        // soon as the activity is created.
        return Robolectric.buildActivity(ConnectionActivity.class).setup().get();
    }

    // Menu item 4 of the options menu (menu image)
    private static void checkVersion(ConnectionActivity screen) {
        // Opens the popup, then calls its click listener directly with item4 instead of tapping
        // the popup.
        screen.menuImage.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.item4));
    }

    // Lets the main looper follow the real clock until the app's dialog other than `before` shows (bounded)
    private static DialogBuilder awaitDialog(Dialog before) throws InterruptedException {
        // Waits up to 150 rounds of a 50 ms real sleep plus 100 ms of looper time. The sleep lets
        // work outside the main looper finish, and the idle runs what that work posts.
        for (int i = 0; i < 150; i++) {
            Dialog latest = ShadowDialog.getLatestDialog();
            // Skips the `before` dialog, so a dialog that is still showing is not mistaken for the
            // new one.
            if (latest != before && latest instanceof DialogBuilder && latest.isShowing()) {
                return (DialogBuilder) latest;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("no dialog");
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void sameVersionIsUpToDate() throws Exception {
        ConnectionActivity screen = screenWithNewestVersion("1.3.2");
        checkVersion(screen);
        DialogBuilder dialog = awaitDialog(null);
        assertEquals(3, dialog.dialogType);
        // The success title ends with the served version.
        assertEquals(screen.getString(R.string.prompt_dialog_success_title) + " 1.3.2", text(dialog, R.id.dialogTitle));
        assertEquals(screen.getString(R.string.prompt_dialog_success_info), text(dialog, R.id.dialogMessage));
        assertEquals("OK", text(dialog, R.id.dialogButton));
        dialog.findViewById(R.id.dialogButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newerVersionOffersTheDownloadPage() throws Exception {
        // The trailing newline is dropped: the title below shows "1.4.0".
        ConnectionActivity screen = screenWithNewestVersion("1.4.0\n");
        checkVersion(screen);
        DialogBuilder dialog = awaitDialog(null);
        assertEquals(4, dialog.dialogType);
        assertEquals(screen.getString(R.string.prompt_dialog_warning_title) + " 1.4.0", text(dialog, R.id.dialogTitle));
        assertEquals(screen.getString(R.string.prompt_dialog_warning_btn), text(dialog, R.id.dialogButton));
        dialog.findViewById(R.id.dialogButton).performClick();
        // The warning button starts a view intent for the download page.
        Intent download = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://downloads.vendor.example/app", download.getDataString());
    }

    @Test
    public void noNetworkShowsTheErrorDialog() throws Exception {
        Host.noNetwork();
        ConnectionActivity screen = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        checkVersion(screen);
        DialogBuilder dialog = awaitDialog(null);
        assertEquals(2, dialog.dialogType);
        assertEquals(screen.getString(R.string.prompt_dialog_error_title), text(dialog, R.id.dialogTitle));
        assertEquals(screen.getString(R.string.prompt_dialog_error_info), text(dialog, R.id.dialogMessage));
    }

    @Test
    public void remindMeLaterComesBackAfterTheStoredDate() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE);
        // The first start stores the showcase as shown; from the second start on the check runs by itself
        // (mode 1, then the update alert of mode 2)
        Robolectric.buildActivity(ConnectionActivity.class).setup().pause().stop().destroy();
        // This second start runs the check on its own, so no menu click is needed.
        ConnectionActivity screen = screenWithNewestVersion("1.4.0");
        DialogBuilder alert = awaitDialog(null);
        assertEquals(4, alert.dialogType);
        alert.cancel(); // back key or a touch outside: "remind me later"
        // Runs the cancel handling, which stores the flag and today's date in dd.MM.yyyy form.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("doNotShowAgain", false));
        String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        assertEquals(today, prefs.getString("dateWhereAlertIgnored", null));

        // Before the stored date the start-up check shows nothing
        screen.startLocalCheck();
        // The check still marks a newer version, but no new dialog shows, so the earlier alert
        // remains the latest dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.newVersionAvailable);
        assertSame(alert, ShadowDialog.getLatestDialog());

        // From that date on the alert comes back
        prefs.edit().putString("dateToShowUpdate", today).commit();
        // With today stored as the show date, the alert returns; awaitDialog(alert) requires a new
        // dialog instance.
        screen.startLocalCheck();
        assertEquals(4, awaitDialog(alert).dialogType);
    }
}
