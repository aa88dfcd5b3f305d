/*
 * Covers MainActivity's data protection screen: declining finishes the app without starting
 * anything or storing acceptance, and accepting stores the flag and opens ConnectionActivity. A
 * second MainActivity built after acceptance forwards to ConnectionActivity at once, because it
 * reads the stored flag.
 */
package com.selrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import com.npc_app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void declineClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the button with the box unchecked declines.
        main.mainButton.performClick();
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE).getBoolean("data-protection-accepted", false));
    }

    @Test
    public void acceptIsRememberedAndOpensTheConnectionScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.dataProtectionCheckBox.setChecked(true);
        // Checking the box turns the button into OK.
        assertEquals(main.getString(R.string.button_ok), main.mainButton.getText().toString());
        main.mainButton.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ConnectionActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(main.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE).getBoolean("data-protection-accepted", false));

        // With acceptance stored, a new main screen forwards to the connection screen straight
        // away.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ConnectionActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }
}
