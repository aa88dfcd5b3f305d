/*
 * Opens ConnectionActivity with a NetmanStandIn replaying netman.txt and checks its popup options
 * menu. click opens the menu through the menu image and hands the chosen item to the popup's
 * listener directly. The first item opens the network dialog with the Netman's address, a manual
 * link, the version and a way into WebActivity; the second opens SettingsActivity and the third
 * ActivationActivity. showMenu opens the menu with the LiveStudio link and the Netman both marked
 * available.
 */
package com.selrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.npc_app.R;
import host.Host;
import host.NetmanStandIn;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {
    private NetmanStandIn netman;

    @Before
    public void setUp() throws Exception {
        // The Netman server starts before any screen searches for it.
        netman = new NetmanStandIn("stubs/host/data/netman.txt");
        Host.wifiOnLoopback();
    }

    @After
    public void tearDown() {
        netman.stop();
    }

    // The menu image opens the options menu; choose an item
    private static boolean click(ConnectionActivity screen, int item) {
        screen.menuImage.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        // Returns whether the listener handled the item.
        return shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void showMenuOpensTheMenuWithTheLiveStudioLinkUp() {
        ConnectionActivity screen = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        // Both flags are set before showMenu, so the menu is built with the LiveStudio link
        // available.
        ConnectionActivity.npcLiveStudioEnabled = true;
        ConnectionActivity.netmanReachable = true;
        screen.showMenu(screen.menuImage);
        assertTrue(shadowOf(ShadowPopupMenu.getLatestPopupMenu()).isShowing());
    }

    @Test
    public void itemsOpenTheNetworkDialogSettingsAndActivation() throws Exception {
        ConnectionActivity screen = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        // Discovery finds the Netman stand-in (bounded wait)
        for (int i = 0; i < 300 && screen.netmanIpAddress == null; i++) {
            Thread.sleep(50);
        }
        // Lets the main looper run whatever the search posted to the screen.
        shadowOf(Looper.getMainLooper()).idle();

        click(screen, R.id.item1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String info = ((TextView) dialog.findViewById(R.id.networkInfoTV)).getText().toString();
        // The info text starts with the connected message, the loopback address and the device
        // name, one per line.
        assertTrue(info, info.startsWith(screen.getString(R.string.connected_with_netman) + "\n127.0.0.1\nAWN-NETMAN"));
        assertTrue(((TextView) dialog.findViewById(R.id.linkToOperationManual)).getUrls().length == 1);
        assertEquals("Version 1.3.2", ((TextView) dialog.findViewById(R.id.textViewVersionAD)).getText().toString());
        // Clicking the info area opens WebActivity with the Netman address.
        dialog.findViewById(R.id.custom_alert_info).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("127.0.0.1", web.getStringExtra("NetmanAdress"));
        // OK closes the dialog.
        dialog.findViewById(R.id.okButton).performClick();
        assertFalse(dialog.isShowing());

        click(screen, R.id.item2);
        // Item 2 opens the settings screen, item 3 the activation screen.
        assertEquals(SettingsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(screen, R.id.item3);
        assertEquals(ActivationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
