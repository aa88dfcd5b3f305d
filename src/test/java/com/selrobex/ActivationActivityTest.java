/*
 * Drives ActivationActivity under Robolectric against WebStandIn, which is set as the HTTP proxy
 * so that the screen's activation requests reach it. WebStandIn keeps the last request in
 * lastActivationRequest. Each test fills the invoice and product-key fields and taps activate. It
 * then lets the background answer land by idling the main looper, and checks the info text, the
 * custom toast and the licence entries in the NPCAppPrefs preferences. The encoded request fields
 * are read back with ActivationActivity.decodeSecure. The last two tests go through
 * ConnectionActivity's menu and the licence-gated screens to check how a refused licence greys
 * tiles and closes those screens.
 */
package com.selrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.npc_app.R;
import host.Host;
import host.WebStandIn;
import java.io.IOException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {
    private static final String SERIAL = "5e1b0c2a7d9f4a36"; // the host's Android ID (Host.androidId)
    /**
     * Recreated before every test. lastActivationRequest holds the JSON body of the latest
     * activation request, or null when none arrived since open() cleared it.
     */
    private WebStandIn web;

    @Before
    public void startWeb() throws IOException {
        web = new WebStandIn(0, "1.3.2");
        // Routes the app's HTTP traffic through the web server. stopWeb clears both proxy
        // properties, so a later test does not send its requests to a stopped port.
        web.useAsProxy();
        // Called so that the screen reads SERIAL as the device ID. activationIsRefusedByTheServer
        // checks that the stored device-serial equals it.
        Host.androidId();
    }

    @After
    public void stopWeb() {
        web.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static SharedPreferences prefs() {
        // Every test reads and writes the app's NPCAppPrefs file, which Robolectric resets between
        // tests, so a licence exists only when a test stores one.
        return RuntimeEnvironment.getApplication().getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE);
    }

    /** A stored licence that does not belong to this invoice and device (no key: the check refuses it). */
    private static void storeForeignLicence() {
        // With an invoice, both serials and a licence stored, the screen treats itself as holding
        // a licence, so the button deactivates. The licence check still refuses it, which keeps
        // the gated screens locked.
        prefs().edit().putString("invoice", "R1").putString("device-serial", SERIAL)
                .putString("first-device-serial", SERIAL).putString("license", "123").commit();
    }

    /** Opens the screen; its own start-up request (answer ignored) is forgotten, so a test sees only what a tap sends. */
    private ActivationActivity open() {
        ActivationActivity aa = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        web.lastActivationRequest = null;
        return aa;
    }

    private static void tapActivate(ActivationActivity aa, String invoice, String productKey) {
        aa.invoiceInput.setText(invoice);
        aa.productKeyInput.setText(productKey);
        // performClick runs the click handler synchronously, so the stored preferences and the
        // connecting line can be checked as soon as this returns, before any answer arrives.
        aa.activateButton.performClick();
    }

    /** Idles the main looper until the activate button is enabled again (the answer has arrived). */
    private static void awaitAnswer(ActivationActivity aa) throws InterruptedException {
        // At most 150 rounds of 100 ms, about 15 s. Each sleep gives the request thread time to
        // finish, and each idle runs what it posted to the main thread, including the re-enabling
        // of the button.
        for (int i = 0; i < 150 && !aa.activateButton.isEnabled(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here when no answer came within the bound, rather than letting a test compare
        // stale text.
        assertTrue(aa.activateButton.isEnabled());
    }

    private static String customToastText() {
        // The screen's toasts use a custom layout, so the text is read from its R.id.text view.
        // The plain Wi-Fi toast is read with ShadowToast.getTextOfLatestToast instead.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private static int count(String text, String line) {
        // Limit -1 keeps trailing empty pieces, so a line at the very end still counts. For
        // example, "aXbX" split on "X" gives "a", "b" and "", which is 3 pieces and a count of 2.
        // Without -1 the empty piece is dropped and the count would be 1.
        return text.split(java.util.regex.Pattern.quote(line), -1).length - 1;
    }

    @Test
    public void showsTheState() {
        ActivationActivity aa = open();
        // No licence is stored, so the screen opens in its deactivated state.
        assertEquals(aa.getString(R.string.app_is_deactivated), aa.titleText.getText().toString());
        assertEquals(aa.getString(R.string.activation_not_activated), aa.infoText.getText().toString());
        assertTrue(aa.invoiceInput.isShown() && aa.productKeyInput.isShown() && aa.activateButton.isEnabled());
        assertEquals(aa.getString(R.string.activation_button_activate), aa.activateButton.getText().toString());
        assertFalse(aa.resetButton.isShown());
    }

    @Test
    public void emptyProductKeyShowsTheToastAndSendsNothing() {
        ActivationActivity aa = open();
        tapActivate(aa, "R-2024-17", "");
        // Runs whatever the click posted to the main thread, so that the toast check sees it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(aa.getString(R.string.activation_invoce_or_product_key_empty), customToastText());
        // With no stored licence, an empty product key is rejected before any request is sent and
        // before the invoice is written to the preferences.
        assertNull(web.lastActivationRequest);
        assertNull(prefs().getString("invoice", null));
        assertTrue(aa.activateButton.isEnabled());
    }

    @Test
    public void activationIsRefusedByTheServer() throws Exception {
        ActivationActivity aa = open();
        tapActivate(aa, "R 2024 17", "ABCD-EFGH");
        // Spaces are stripped from the invoice, so "R 2024 17" becomes "R202417". The invoice and
        // serial are stored as soon as the tap is accepted, before the server answers.
        assertEquals("R202417", prefs().getString("invoice", null));
        assertEquals(SERIAL, prefs().getString("device-serial", null));
        // While the request runs, the button stays disabled and the connecting line is appended
        // below the state text. awaitAnswer waits for the button to be enabled again.
        assertFalse(aa.activateButton.isEnabled());
        assertTrue(aa.infoText.getText().toString().endsWith("\n" + aa.getString(R.string.activation_connecting)));

        awaitAnswer(aa);
        JSONObject sent = new JSONObject(web.lastActivationRequest);
        // The operation and the product key travel encoded. decodeSecure turns them back into the
        // plain values for comparison.
        assertEquals("ACTIVATE", ActivationActivity.decodeSecure(sent.getString("operation")));
        assertEquals("ABCD-EFGH", ActivationActivity.decodeSecure(sent.getString("product-key")));
        String refusal = aa.getString(R.string.activation_message_1);
        // The connecting line is replaced by the refusal rather than kept beside it, and no
        // licence is stored.
        assertEquals(aa.getString(R.string.activation_not_activated) + "\n" + refusal, aa.infoText.getText().toString());
        assertEquals(refusal, customToastText());
        assertNull(prefs().getString("license", null));
    }

    @Test
    public void withoutNetworkTheWifiToastShows() {
        Host.noNetwork();
        ActivationActivity aa = open();
        tapActivate(aa, "R202417", "ABCD-EFGH");
        assertEquals(aa.getString(R.string.check_wifi_state), ShadowToast.getTextOfLatestToast());
        assertTrue(aa.activateButton.isEnabled());
        assertNull(web.lastActivationRequest);
    }

    @Test
    public void unreachableServerShowsTheConnectionErrorOnce() throws Exception {
        ActivationActivity aa = open();
        // The proxy properties stay set, so every request from here on fails to connect.
        web.stop(); // the proxy now points at a closed port
        String error = aa.getString(R.string.activation_connection_error);
        // Two taps check that a second failure replaces the first error line instead of adding
        // another, so the count stays 1 after each tap.
        for (int tap = 0; tap < 2; tap++) {
            tapActivate(aa, "R202417", "ABCD-EFGH");
            awaitAnswer(aa);
            assertEquals(1, count(aa.infoText.getText().toString(), error));
            assertEquals(error, customToastText());
        }
        // The connecting line is removed after each failure.
        assertFalse(aa.infoText.getText().toString().contains(aa.getString(R.string.activation_connecting)));
    }

    @Test
    public void deactivationIsRefusedAndResetRemovesTheLicence() throws Exception {
        // A licence is stored, so this tap deactivates, and an empty product key is accepted for
        // that.
        storeForeignLicence();
        ActivationActivity aa = open();
        tapActivate(aa, "R1", "");
        awaitAnswer(aa);
        assertEquals("DEACTIVATE", ActivationActivity.decodeSecure(new JSONObject(web.lastActivationRequest).getString("operation")));
        // A refused deactivation shows only the refusal, without the not-activated line that the
        // activation refusal is prefixed with.
        assertEquals(aa.getString(R.string.activation_message_1), aa.infoText.getText().toString());
        assertEquals(aa.getString(R.string.activation_message_1), customToastText());

        // Reset is reached through the popup menu behind the menu image. It takes effect only
        // after the confirmation dialog's positive button is pressed.
        aa.findViewById(R.id.activationMenuImageView).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.resetItem));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(aa.getString(R.string.reset_warning_message), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After reset the licence is gone, and the screen is back in its deactivated state with
        // the product-key field shown again.
        assertNull(prefs().getString("license", null));
        assertEquals(aa.getString(R.string.app_is_deactivated), aa.titleText.getText().toString());
        assertEquals(aa.getString(R.string.activation_not_activated), aa.infoText.getText().toString());
        assertTrue(aa.productKeyInput.isShown());
    }

    @Test
    public void backReturnsToTheConnectionScreenWhichGreysTheGatedTiles() {
        Host.noNetwork();
        storeForeignLicence();
        // item3 of the connection screen's menu starts ActivationActivity. The started intent is
        // reused so that the activation screen is built exactly as it was launched.
        ConnectionActivity ca = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        ca.menuImage.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item3));
        Intent started = shadowOf(ca).getNextStartedActivity();
        ActivationActivity aa = Robolectric.buildActivity(ActivationActivity.class, started).setup().get();
        // Back finishes the screen with RESULT_OK, which is handed to the connection screen below
        // as the activity result.
        aa.onBackPressed();
        assertTrue(aa.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(aa).getResultCode());

        shadowOf(ca).receiveResult(started, Activity.RESULT_OK, null);
        // A second connection-state check must not add the not-activated line again, so the count
        // below stays 1.
        ca.sendBroadcast(new Intent("npcapp.connectionstate").putExtra("Data", "not connected")); // a second check, as after a login
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ca.activated);
        assertEquals(1, count(ca.connectionInfoText.getText().toString(), ca.getString(R.string.activation_not_activated)));
        // With the licence refused, both gated tiles are drawn in the disabled text colour and
        // both red info buttons show, while the connection screen itself stays open.
        assertEquals(ca.getColor(R.color.disabledButtonTextColor), ca.brakeMeasurementTitle.getCurrentTextColor());
        assertEquals(ca.getColor(R.color.disabledButtonTextColor), ca.brakeForceTitle.getCurrentTextColor());
        assertTrue(ca.findViewById(R.id.infoRedImageButton).isShown() && ca.findViewById(R.id.infoRedImageButton2).isShown());
        assertFalse(ca.isFinishing());
    }

    @Test
    public void gatedScreensFinishWithoutALicence() {
        Host.noNetwork();
        // Started directly with no licence, both gated screens are already finishing once setup
        // returns.
        assertTrue(Robolectric.buildActivity(BrakeMeasurementActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(BrakeForceDisplayActivity.class).setup().get().isFinishing());
    }
}
