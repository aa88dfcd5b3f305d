/*
 * Shared fixtures and a test for TestPreviewNewActivity; TestPreviewActivityTest reuses the
 * fixtures. measuredRecord stores a two-axle record in the static
 * ConnectionActivity.brakeMeasurements, which the preview reads, so it must run before the
 * activity is built. fillForm types customer and vehicle details into the form. read loads the PDF
 * behind a content URI with PDFBox. The test checks that a missing file ending blocks generation,
 * that a valid form hands a content-URI PDF to a viewer with a read grant, and that back
 * afterwards returns RESULT_OK.
 */
package com.selrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import app.activation.AxleData;
import app.activation.InspectionRecord;
import com.npc_app.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestPreviewNewActivityTest {

    /** Two axles as BrakeButtonListener's save leaves them: service brake with its sample lists (Pz 2-9 unused, so
     *  empty), then parking brake. */
    static void measuredRecord() {
        InspectionRecord record = new InspectionRecord();
        record.axleBrakeValues = new ArrayList<>();
        for (int n = 1; n <= 2; n++) {
            AxleData axle = new AxleData();
            axle.axleNumber = n;
            // Forces scale with the axle number n: axle 1 has 3210 and 3050 N, axle 2 has 6420 and
            // 6100 N.
            axle.sbBrakeForceLeft = 3210 * n;
            axle.sbBrakeForceRight = 3050 * n;
            axle.sbBrakeForceDiff = 5;
            axle.pm = 6.5f;
            axle.px = 4.2f;
            axle.sbWheelWeightLeft = 1500;
            axle.sbWheelWeightRight = 1480;
            axle.sbAxleWeight = 2980;
            // Each sample curve peaks at the axle's stored force, for example 3210 × n on the left
            // side.
            axle.sbBrakeGraphLeftValues = new ArrayList<>(Arrays.asList(0, 800 * n, 2100 * n, 3210 * n, 2900 * n));
            axle.sbBrakeGraphRightValues = new ArrayList<>(Arrays.asList(0, 700 * n, 2000 * n, 3050 * n, 2800 * n));
            // The pressure samples peak at pm and px times 100000: 650000 for 6.5 and 420000 for
            // 4.2.
            axle.pressureValues = new ArrayList<>(Arrays.asList(0, 300000, 650000, 650000, 600000));
            axle.pressurePzValues = new ArrayList<>(Arrays.asList(0, 200000, 420000, 420000, 400000));
            // The chained assignment makes all four fields share one empty list per axle; the
            // fixture never adds to it.
            axle.pressurePz2Values = axle.pressurePz3Values = axle.pressurePz4Values = axle.pressurePz5Values = new ArrayList<>();
            axle.pressurePz6Values = axle.pressurePz7Values = axle.pressurePz8Values = axle.pressurePz9Values = new ArrayList<>();
            // Axle 1's parking forces, 1400 and 1350 N, double on axle 2; the reports show 1400 N
            // as 1.40 kN and 2700 N as 2.70 kN.
            axle.pbBrakeForceLeft = 1400 * n;
            axle.pbBrakeForceRight = 1350 * n;
            axle.pbBrakeForceDiff = 4;
            axle.pbWheelWeightLeft = 1500;
            axle.pbWheelWeightRight = 1480;
            axle.pbAxleWeight = 2980;
            record.axleBrakeValues.add(axle);
        }
        // Replaces any record an earlier test left behind in the static field.
        ConnectionActivity.brakeMeasurements = record;
    }

    static void fillForm(android.app.Activity preview) {
        // ids and values are parallel arrays and must stay the same length and order.
        int[] ids = {R.id.editCompanyName, R.id.editTextName, R.id.editTextAddress, R.id.editTextPC, R.id.editTextLocation,
                R.id.editTextVin, R.id.editTextPlateNo, R.id.editTextMileage, R.id.editTextVehicleNr, R.id.editTextTester};
        String[] values = {"Spedition Berg", "Anna Berg", "Hafenstr. 4", "28195", "Bremen", "WDB9634031L123456",
                "HB-AB 123", "182000", "7", "Jonas Keller"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) preview.findViewById(ids[i])).setText(values[i]);
        }
    }

    /** The PDF behind the viewer's content URI: its text, then per page its size and its number of images. */
    static String read(android.content.Context context, Uri uri) throws Exception {
        // PDFBox for Android needs its resource loader initialised with a context before a
        // document is loaded.
        PDFBoxResourceLoader.init(context);
        // try-with-resources closes both the stream and the document, even when an assertion
        // fails.
        try (InputStream in = context.getContentResolver().openInputStream(uri); PDDocument pdf = PDDocument.load(in)) {
            StringBuilder pages = new StringBuilder(new PDFTextStripper().getText(pdf));
            for (PDPage page : pdf.getPages()) {
                int images = 0;
                // Only image XObjects are counted, so form XObjects do not raise the count.
                for (COSName name : page.getResources().getXObjectNames()) {
                    images += page.getResources().isImageXObject(name) ? 1 : 0;
                }
                // The media box is measured in points; A4 gives 595.27563 by 841.8898.
                pages.append("\npage ").append(page.getMediaBox().getWidth()).append("x").append(page.getMediaBox().getHeight())
                        .append(" images ").append(images);
            }
            return pages.toString();
        }
    }

    @Test
    public void formWritesTheReportAndHandsItToAViewer() throws Exception {
        measuredRecord();
        ConnectionActivity.brakeMeasurements.date = "24.05.2025 14:32:10";
        BrakeMeasurementActivity.initDefaults();
        TestPreviewNewActivity preview = Robolectric.buildActivity(TestPreviewNewActivity.class).setup().get();
        // These preferences are written after setup(), yet they still reach the PDF. The values
        // are therefore read when the report is generated, not when the screen is created.
        preview.getSharedPreferences("NPCAppPrefs", 0).edit().putBoolean("showDeceleration", true).apply();
        preview.getSharedPreferences("Workshop Data", 0).edit().putString("companyInput", "Werkstatt Nord")
                .putString("telInput", "0421 55501").putString("emailInput", "info@nord.example").apply();
        File dir = new File(preview.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "npc_pdf");

        fillForm(preview);
        preview.findViewById(R.id.loginLayout).performClick();
        // Without a file ending, generation shows a toast and the mandatory-field warning, and
        // writes no file.
        assertEquals("Bitte Dateinamenendung eingeben!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.mandatoryFieldWarningLayout).getVisibility());
        // The folder may not exist yet; an absent folder and an empty folder both mean that
        // nothing was written.
        assertFalse(dir.exists() && dir.list().length > 0);

        ((EditText) preview.findViewById(R.id.editTextFileEnding)).setText("Truck");
        preview.findViewById(R.id.loginLayout).performClick();
        assertEquals(View.GONE, preview.findViewById(R.id.mandatoryFieldWarningLayout).getVisibility());
        Intent view = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        // The viewer must be granted read access to the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(view.getData().getLastPathSegment().matches("\\d{8}_\\d{4}_Truck\\.pdf"));
        String text = read(preview, view.getData());
        // This screen formats numbers with comma decimals, unlike the dot decimals of the older
        // preview.
        for (String value : new String[] {"Spedition Berg", "Anna Berg", "28195 Bremen", "WDB9634031L123456", "HB-AB 123",
                "Jonas Keller", "Werkstatt Nord", "0421 55501", "3,21 kN", "6,10 kN", "5 %", "6,5 bar", "4,2 bar",
                "2980 kg", "21,8 %", "21,4 %", "1,40 kN", "2,70 kN", "Seite 2", "Differenz ∆", "page 595.27563x841.8898 images 1\npage 595.27563x841.8898 images 1"}) {
            assertTrue(value, text.contains(value));
        }

        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // The default of true means this passes only if the extra is present and false.
        assertFalse(shadowOf(preview).getResultIntent().getBooleanExtra("back_to_config", true));
    }
}
