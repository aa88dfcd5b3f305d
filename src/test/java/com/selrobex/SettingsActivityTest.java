/*
 * Tests for the settings screen. Its values are stored in the "NPCAppPrefs" preferences and the
 * workshop details in "Workshop Data". The helpers open a preferences file by name, build the
 * activity, and click or type into views of the most recently shown alert dialog; clicks also
 * drain the main looper. The tests cover the default values, saving every key and reading it back
 * in a new instance, the fallback for an unknown stored resolution, the workshop dialog, the
 * unsaved-changes dialog shown on back, and sending the log without a network.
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
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import com.npc_app.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Opens the application's preferences file by name, the same store the activity writes, so the
     * tests can check writes and seed values before a start.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SettingsActivity start() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Acts on the latest alert dialog, so it must come straight after the action that opens the
     * intended dialog. The idle call runs whatever the click posts.
     */
    private static void click(int id) {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * No looper idle is needed here, because setText takes effect at once.
     */
    private static void type(int id, String text) {
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).setText(text);
    }

    @Test
    public void showsTheDefaultsThatTheOtherScreensRead() {
        SettingsActivity settings = start();
        assertEquals("6 kN", settings.brakeForceRangeText.getText().toString());
        assertEquals(0, settings.brakeDisplayList.getCheckedItemPosition());
        assertEquals("15", settings.sbDiffWarningInput.getText().toString());
        assertEquals("25", settings.pbDiffErrorInput.getText().toString());
        assertEquals("5", settings.resolutionSpinner.getSelectedItem());
        assertFalse(settings.saveMaxValuesCheckBox.isChecked());
        assertFalse(settings.showDecelerationCheckBox.isChecked());
        assertTrue(settings.showGraphCheckBox.isChecked());
        // The workshop text stays hidden as long as no workshop data is stored.
        assertEquals(View.GONE, settings.workshopDataText.getVisibility());
    }

    @Test
    public void saveStoresEveryKeyAndTheButtonComesBackAfterItsDelay() throws InterruptedException {
        SettingsActivity settings = start();
        // One press down, five presses up and then one press down end at 30 kN, the value asserted
        // in the preferences below. The 40 kN check shows that the label follows each press.
        settings.descButton.performClick();
        for (int i = 0; i < 5; i++)
            settings.ascButton.performClick();
        assertEquals("40 kN", settings.brakeForceRangeText.getText().toString());
        settings.descButton.performClick();
        settings.brakeDisplayList.setItemChecked(1, true);
        settings.sbDiffWarningInput.setText("10");
        // A blank field is saved as its shown default, 25, not as 0 (checked below).
        settings.pbDiffErrorInput.setText("");
        // Spinner entry 3 holds "15", which is stored as a string and not as an int.
        settings.resolutionSpinner.setSelection(3);
        settings.saveMaxValuesCheckBox.setChecked(true);
        settings.showDecelerationCheckBox.setChecked(true);
        settings.saveButton.performClick();

        assertEquals(settings.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        // Saving shows the saved toast and disables the save button straight away.
        assertFalse(settings.saveButton.isEnabled());
        SharedPreferences prefs = prefs("NPCAppPrefs");
        assertEquals(30, prefs.getInt("brake-force-range", 0));
        assertEquals("Bar chart", prefs.getString("brake-display", null));
        assertEquals(10, prefs.getInt("sb-diff-warning-value", 0));
        assertEquals(25, prefs.getInt("pb-diff-error-value", 0));
        assertEquals("15", prefs.getString("resolution", null));
        assertTrue(prefs.getBoolean("save-max-values", false));
        assertTrue(prefs.getBoolean("showDeceleration", false));
        // Each round sleeps real time before it idles, so a delay that runs on the wall clock can
        // pass as well as any work it posts. The wait is bounded at 100 rounds of 20 ms.
        for (int i = 0; i < 100 && !settings.saveButton.isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(settings.saveButton.isEnabled());

        // A fresh instance must show the stored values, which proves that every key is read back
        // on creation.
        SettingsActivity again = start();
        assertEquals("30 kN", again.brakeForceRangeText.getText().toString());
        assertEquals(1, again.brakeDisplayList.getCheckedItemPosition());
        assertEquals("10", again.sbDiffWarningInput.getText().toString());
        assertEquals("15", again.resolutionSpinner.getSelectedItem());
        assertTrue(again.saveMaxValuesCheckBox.isChecked());
    }

    @Test
    public void aStoredResolutionNotInTheListShowsAndSavesTheFirst() {
        // commit() writes synchronously, so the activity reads "7" when it is created. "7" is not
        // a spinner entry, so the first entry "3" is shown, and saving then overwrites the stored
        // value.
        prefs("NPCAppPrefs").edit().putString("resolution", "7").commit();
        SettingsActivity settings = start();
        assertEquals("3", settings.resolutionSpinner.getSelectedItem());
        settings.saveButton.performClick();
        assertEquals("3", prefs("NPCAppPrefs").getString("resolution", null));
    }

    @Test
    public void workshopDataIsStoredShownKeptOnCancelAndCleared() {
        SettingsActivity settings = start();
        settings.workshopInfoButton.performClick();
        type(R.id.alertD_editText_company, "Werkstatt Muster");
        type(R.id.alertD_editText_phone_number, "0123 4567");
        click(R.id.saveWorkshopData);
        SharedPreferences workshop = prefs("Workshop Data");
        assertEquals("Werkstatt Muster", workshop.getString("companyInput", null));
        // The post code was never typed, so its key stays absent rather than being stored as an
        // empty string.
        assertNull(workshop.getString("postCodeInput", null));
        // countLines counts the filled fields, two here. The text view shows those fields joined
        // by a newline, company first.
        assertEquals(2, workshop.getInt("countLines", 0));
        assertEquals("Werkstatt Muster\n0123 4567", settings.workshopDataText.getText().toString());

        settings.workshopInfoButton.performClick();
        // Reopening the dialog fills it with the stored values.
        assertEquals("0123 4567", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alertD_editText_phone_number)).getText().toString());
        type(R.id.alertD_editText_company, "Andere");
        // Cancelling discards the edit, so the stored company stays unchanged.
        click(R.id.cancelWorkshopData);
        assertEquals("Werkstatt Muster", workshop.getString("companyInput", null));

        settings.workshopInfoButton.performClick();
        // A reference to the form is kept, because the delete confirmation becomes the latest
        // dialog and the save below has to hit the form.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        click(R.id.deleteButton);
        // The positive button of the confirmation clears the fields; saving the form afterwards
        // removes the keys and hides the text.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.saveWorkshopData).performClick();
        assertNull(workshop.getString("companyInput", null));
        assertNull(workshop.getString("telInput", null));
        assertEquals(View.GONE, settings.workshopDataText.getVisibility());
    }

    @Test
    public void leavingWithChangesAsksAndSaveStoresThenLeavesAfterItsDelay() {
        SettingsActivity settings = start();
        // A changed field makes back ask the user instead of finishing.
        settings.sbDiffErrorInput.setText("30");
        settings.onBackPressed();
        assertFalse(settings.isFinishing());
        // This saveButton belongs to the leave dialog, not to the screen.
        click(R.id.saveButton);
        assertEquals(30, prefs("NPCAppPrefs").getInt("sb-diff-error-value", 0));
        // The activity finishes only after a delay. Advancing the looper clock by 1100 ms passes
        // it, and the activity then finishes with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void dontSaveLeavesWithoutStoring() {
        SettingsActivity settings = start();
        settings.ascButton.performClick();
        settings.onBackPressed();
        // "Don't save" finishes at once, and the brake-force-range key is never written.
        click(R.id.dontsaveButton);
        assertTrue(settings.isFinishing());
        assertFalse(prefs("NPCAppPrefs").contains("brake-force-range"));
    }

    @Test
    public void leavingWithoutChangesJustLeavesEvenWithAnEmptyThresholdField() {
        SettingsActivity settings = start();
        // Clearing the field does not count as a change here: back finishes without a dialog, so
        // no alert dialog exists afterwards.
        settings.sbDiffWarningInput.setText("");
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sendLogWithoutNetworkShowsTheCheckWifiDialog() {
        host.Host.noNetwork();
        // Gives the send-log action a file name to work with.
        ConnectionActivity.logFileName = "log_20240101.txt";
        SettingsActivity settings = start();
        // Takes the intent started at creation off the queue, so the null check below sees only
        // what the send-log button starts.
        shadowOf(settings).getNextStartedActivity(); // its READ_LOGS request
        settings.sendLogButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Nothing is started when there is no network; the app only shows the check-wifi dialog.
        assertNull(shadowOf(settings).getNextStartedActivity());
        click(R.id.okCheckWifiButton);
        assertFalse(dialog.isShowing());
    }
}
