/*
 * Drives LivestreamActivity against a NetmanStandIn that replays netman.txt. open stores the
 * chosen tester, builds a NetmanServiceHost, which logs in to the Netman first, sets up the screen
 * and then hands the screen's started service intents to that host. One test follows the record
 * values into the fields, the tester-lost toast, receiver registration across pause and resume,
 * and the stop sent on back. The other exports the values to a PDF and checks the viewer intent,
 * the public media copy and the landscape refusal. Native graphics mode is on for the PDF drawing.
 */
package com.selrobex;

import static com.selrobex.NetmanServiceHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import com.npc_app.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import host.NetmanStandIn;
import java.io.ByteArrayOutputStream;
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
public class LivestreamActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private NetmanStandIn netman;
    /**
     * Set only by open(); stopNetman destroys its service only when a test created it.
     */
    private NetmanServiceHost service;
    private ActivityController<LivestreamActivity> controller;

    @Before
    public void startNetman() throws Exception {
        netman = new NetmanStandIn("stubs/host/data/netman.txt");
        // commit() stores the app id synchronously before any screen or service reads it.
        app.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE).edit().putString("app-id", "LSTAPP1234").commit();
    }

    @After
    public void stopNetman() {
        if (service != null) {
            service.service.destroy();
        }
        netman.stop();
    }

    // as the connection screen's tile: a tester chosen in the device list (10 characters), the service logged in
    private LivestreamActivity open(String tester) throws Exception {
        // Stored before the screen is built so it is already in place when the screen starts.
        app.getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE).edit().putString("connectedbrakedevice", tester).commit();
        service = new NetmanServiceHost(netman);
        controller = Robolectric.buildActivity(LivestreamActivity.class).setup();
        // Runs the stream request that setting up the screen started.
        service.runStarted();
        return controller.get();
    }

    @Test
    public void recordsFillTheFieldsUntilTheTesterIsLostAndBackStopsTheStream() throws Exception {
        LivestreamActivity screen = open("BB-ALS-BOX");
        // Waits until the record number field shows 4; the resolution error toast was shown on the
        // way.
        waitFor(() -> screen.nrValue.getText().toString().equals("4"));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.resolution_error)));
        assertEquals("60", screen.brakeForceLeft.getText().toString());
        assertEquals("510", screen.weightRight.getText().toString());
        // A value missing from the records reads "-".
        assertEquals("-", screen.speedLeft.getText().toString());
        assertEquals("220000", screen.pz4Text.getText().toString());
        assertEquals("-", screen.pz5Text.getText().toString());
        // For this tester only the pz4/pz5 row is shown.
        assertEquals(View.VISIBLE, screen.pz4Pz5Row.getVisibility());
        assertEquals(View.GONE, screen.pz2Pz3Row.getVisibility());

        // Losing the tester shows a toast but leaves the screen open.
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.brake_tester_disconnected)));
        assertFalse(screen.isFinishing());
        controller.pause().resume();
        // After pause and resume the screen's receiver is registered exactly once.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent("npcapp.livestream.receivelivestream")).stream().filter(r -> r == screen.livestreamReceiver).count());

        // Back starts a stop request; runStarted hands it to the service, and the Netman's count
        // of stop packets must grow.
        long stops = service.stopsSent();
        screen.onBackPressed();
        service.runStarted();
        waitFor(() -> service.stopsSent() > stops);
    }

    @Test
    public void pdfButtonWritesTheValuesIntoAPdfAndOpensItInAViewer() throws Exception {
        // A tester name padded to 10 characters.
        LivestreamActivity screen = open("ALS-1     ");
        waitFor(() -> !screen.brakeForceLeft.getText().toString().isEmpty());
        ByteArrayOutputStream publicCopy = new ByteArrayOutputStream();
        // Captures what the screen writes to media row 1, the public copy of the PDF.
        shadowOf(screen.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Files.getContentUri("external") + "/1"), publicCopy);
        screen.pdfButton.performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        // The file sits in npc_pdf, named eight digits, underscore, four digits, then
        // _Livestream.pdf.
        assertTrue(view.getData().getPath().matches(".*/npc_pdf/\\d{8}_\\d{4}_Livestream\\.pdf"));
        // PDFBox must be initialised before the document can be loaded.
        PDFBoxResourceLoader.init(app);
        try (PDDocument pdf = PDDocument.load(app.getContentResolver().openInputStream(view.getData()))) {
            assertEquals(1, pdf.getNumberOfPages());
            // One page whose first XObject is an image.
            assertTrue(pdf.getPage(0).getResources().isImageXObject(pdf.getPage(0).getResources().getXObjectNames().iterator().next()));
        }
        // the public media entry holds the same PDF
        try (PDDocument copy = PDDocument.load(publicCopy.toByteArray())) {
            assertEquals(1, copy.getNumberOfPages());
        }
        assertEquals(View.VISIBLE, screen.pdfButton.getVisibility());

        // In landscape the button only toasts a request to rotate the device.
        RuntimeEnvironment.setQualifiers("+land");
        screen.pdfButton.performClick();
        assertEquals(app.getString(R.string.toast_test_rotate_device), ShadowToast.getTextOfLatestToast());
    }
}
