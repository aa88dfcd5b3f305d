/*
 * Robolectric tests of TestPreviewActivity, run with native graphics on a fixed xxhdpi phone
 * screen. They reuse TestPreviewNewActivityTest's record, form filler and PDF reader. The first
 * test checks the on-screen results, generates the report and checks the view intent, both page
 * layouts, the size and images of each PDF page, and the copy written through the content
 * resolver. The second test checks how the pressure table and the graphs are placed when axle 1
 * has only parking-brake data.
 */
package com.selrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import app.activation.AxleData;
import com.npc_app.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import host.Host;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The old preview (started by intent; behind the licence gate, so its onCreate runs to the end before the finish). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TestPreviewActivityTest {

    /**
     * Collects, depth first, the text of every TextView (including EditTexts), each followed by
     * "|". A view that is neither a TextView nor a ViewGroup adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void resultsShowAndEachPageBecomesOnePdfPage() throws Exception {
        TestPreviewNewActivityTest.measuredRecord();
        // A fixed record time makes the file name predictable. Its digits run together as day,
        // month and year, then hour and minute, then the typed ending, as in the name asserted
        // below.
        ConnectionActivity.brakeMeasurements.date = "24.05.2025 14:32:10";
        BrakeMeasurementActivity.initDefaults();
        // The workshop data is stored before the activity starts, so page 1 can show it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Workshop Data", 0).edit()
                .putString("companyInput", "Werkstatt Nord").putString("telInput", "0421 55501").apply();
        TestPreviewActivity preview = Robolectric.buildActivity(TestPreviewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String screen = String.join("|", Host.texts(preview));
        // Forces are shown in kN with dots and two decimals: 3210 N becomes "3.21 kN" and 3050 N
        // becomes "3.05 kN", and axle 2 doubles them. Joining with "|" requires the values to be
        // adjacent texts.
        assertTrue(screen, screen.contains("3.21 kN|5 %|3.05 kN") && screen.contains("6.42 kN|5 %|6.10 kN"));
        // One graph view is made for each of the two axles that have service-brake samples.
        assertEquals(2, preview.graphViews.size());

        ByteArrayOutputStream publicCopy = new ByteArrayOutputStream();
        // Captures what is written to item 1 of the external files collection, which is where the
        // public copy of the report goes in this test.
        shadowOf(preview.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Files.getContentUri("external") + "/1"), publicCopy);
        TestPreviewNewActivityTest.fillForm(preview);
        ((EditText) preview.findViewById(R.id.editTextFileEnding)).setText("Truck");
        // Tapping the loginLayout view generates the report.
        preview.findViewById(R.id.loginLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent view = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("24052025_1432_Truck.pdf", view.getData().getLastPathSegment());
        String page1 = texts(TestPreviewActivity.pageLayout1);
        String page2 = texts(TestPreviewActivity.pageLayout2);
        for (String value : new String[] {"Spedition Berg", "HB-AB 123", "Jonas Keller", "Werkstatt Nord", "0421 55501",
                "Seite 1", "3.21 kN", "1.40 kN"}) {
            assertTrue(value, page1.contains(value));
        }
        // Page 2 holds axle 2: its service force 6420 N is shown as 6.42 kN and its parking force
        // 1350 × 2 = 2700 N as 2.70 kN.
        assertTrue(page2, page2.contains("Seite 2") && page2.contains("6.42 kN") && page2.contains("2.70 kN"));
        // one page image per report page, A4
        String pdf = TestPreviewNewActivityTest.read(preview, view.getData());
        // The text stripper finds no text, so each page is a single image. The output is only the
        // two A4 page lines, each 595.27563 by 841.8898 points.
        assertEquals("page 595.27563x841.8898 images 1\npage 595.27563x841.8898 images 1", pdf.trim());
        // the public Documents/npc_pdf entry holds the same report
        try (PDDocument copy = PDDocument.load(publicCopy.toByteArray())) {
            // The copy is checked by its page count only.
            assertEquals(2, copy.getNumberOfPages());
        }
    }

    @Test
    public void eachAxleShowsItsOwnPressureTableAndGraph() {
        TestPreviewNewActivityTest.measuredRecord();
        AxleData parkingOnly = ConnectionActivity.brakeMeasurements.axleBrakeValues.get(0);
        // -1 marks a value as absent. Axle 1 loses its service-brake forces and its pm and px
        // values, which leaves only the parking brake.
        parkingOnly.sbBrakeForceLeft = parkingOnly.sbBrakeForceRight = -1;
        parkingOnly.pm = parkingOnly.px = -1;
        // Axle 2 gets a pz2 value that must not appear on screen; its px value of 4.2 is shown
        // under the "Pz" label instead.
        ConnectionActivity.brakeMeasurements.axleBrakeValues.get(1).pz2 = 3.1f;
        BrakeMeasurementActivity.initDefaults();
        TestPreviewActivity preview = Robolectric.buildActivity(TestPreviewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String screen = String.join("|", Host.texts(preview));
        assertTrue(screen, screen.contains("Pz|4.2 bar") && !screen.contains("3.1 bar"));
        // axle 1 has no service brake and no graph: axle 2's graph goes on page 2 only
        assertTrue(TestPreviewActivity.graphImage1 == null || TestPreviewActivity.graphImage1.getParent() != TestPreviewActivity.pageLayout1);
        assertSame(TestPreviewActivity.pageLayout2, TestPreviewActivity.graphImage2.getParent());
    }
}
