/*
 * Round-trips axle and inspection records through JSON under Robolectric. It checks that values
 * survive whatever the default locale is, that numbers written with a decimal comma are read, and
 * that an empty count becomes -1.
 */
package app.activation;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordJsonTest {
    /**
     * Locale.setDefault changes the whole JVM, so the locale in force before the tests is saved
     * here and put back after each test; this keeps other tests from running in German.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    private static AxleData axle() {
        AxleData axle = new AxleData();
        axle.axleNumber = 2;
        axle.sbBrakeForceLeft = 3100;
        axle.sbBrakeForceRight = 2900;
        axle.sbBrakeForceDiff = 6;
        axle.sbAxleWeight = 820;
        axle.pm = 6.5f;
        axle.pz3 = 4.2f;
        axle.pxSelected = 3;
        BrakeJsonData sample = new BrakeJsonData();
        sample.brakeForce = "3100";
        sample.pm = "6.5";
        sample.timespan = "120";
        axle.sbBrakeGraphLeft = new ArrayList<>();
        axle.sbBrakeGraphLeft.add(sample);
        return axle;
    }

    @Test
    public void axleJsonReadsBackInGermanAsInEnglish() throws Exception {
        for (Locale locale : new Locale[] {Locale.ENGLISH, Locale.GERMANY}) {
            Locale.setDefault(locale);
            JSONObject written = axle().toJson();
            AxleData read = AxleData.fromJson(new JSONObject(written.toString()));
            assertEquals(6.5f, read.pm, 0.001f);
            assertEquals(4.2f, read.pz3, 0.001f);
            assertEquals(3100, read.sbBrakeForceLeft);
            // The graph sample's pm, set as "6.5", must read back as "6,5" in both locales, while
            // writing the read axle again must give exactly the first JSON text.
            assertEquals("6,5", read.sbBrakeGraphLeft.get(0).pm);
            assertEquals(written.toString(), read.toJson().toString());
        }
    }

    @Test
    public void axleJsonWrittenWithADecimalCommaReadsBack() throws Exception {
        // "2,5" must read as 2.5 for PX, so reading accepts a decimal comma in a number given as a
        // string.
        AxleData read = AxleData.fromJson(new JSONObject().put("PX", "2,5").put("SBBrakeForceLeft", 3100));
        assertEquals(2.5f, read.px, 0.001f);
        assertEquals(3100, read.sbBrakeForceLeft);
    }

    @Test
    public void recordReadsItsAxlesAndDropsEmptyCounts() throws Exception {
        JSONObject json = new JSONObject().put("ID", "12").put("AxleAmount", "").put("PlateNumber", "B-XY 1")
                .put("AxleBrakeValues", new org.json.JSONArray().put(axle().toJson()));
        InspectionRecord record = InspectionRecord.fromJson(json);
        assertEquals(12, record.id);
        // The empty "AxleAmount" string becomes -1, and the "ID" string "12" becomes the int 12.
        assertEquals(-1, record.axleAmount);
        assertEquals("B-XY 1", record.plateNumber);
        assertEquals(3100, record.axleBrakeValues.get(0).sbBrakeForceLeft);
    }
}
