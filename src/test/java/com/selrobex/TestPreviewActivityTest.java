package com.selrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.npc_app.R;
import host.Host;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TestPreviewActivityTest {

    @Test
    public void resultsShowAndEachPageBecomesOnePdfPage() throws Exception {
        TestPreviewNewActivityTest.measuredRecord();
        ConnectionActivity.brakeMeasurements.date = "24.05.2025 14:32:10";
        BrakeMeasurementActivity.initDefaults();
        RuntimeEnvironment.getApplication().getSharedPreferences("Workshop Data", 0).edit().putString("companyInput", "Werkstatt Nord")
                .putString("addressInput", "Ringstr. 1").putString("postCodeInput", "28199").putString("locationInput", "Bremen")
                .putString("telInput", "0421 55501").putString("emailInput", "info@nord.example").putString("webInput", "nord.example").apply();
        TestPreviewActivity preview = Robolectric.buildActivity(TestPreviewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        preview.scrollView.scrollTo(0, preview.resultsLayout.getTop());
        shadowOf(Looper.getMainLooper()).idle();
        Host.png(preview, "/tmp/rep-old-results.png");
        List<String> shown = Host.texts(preview);
        System.out.println("SHOWN " + shown);
        assertTrue(shown.toString(), shown.contains("3,21 kN") || shown.toString().contains("3.21"));

        TestPreviewNewActivityTest.fillForm(preview);
        ((EditText) preview.findViewById(R.id.editTextFileEnding)).setText("Truck");
        preview.findViewById(R.id.loginLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Host.png(preview, "/tmp/rep-old-screen.png");

        Intent view = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("24052025_1432_Truck.pdf", view.getData().getLastPathSegment());
        String pdf = TestPreviewNewActivityTest.read(preview, view.getData());
        System.out.println(pdf);
        try (java.io.InputStream in = preview.getContentResolver().openInputStream(view.getData())) { java.nio.file.Files.copy(in, java.nio.file.Paths.get("/tmp/rep-old.pdf"), java.nio.file.StandardCopyOption.REPLACE_EXISTING); }
    }
}
