/*
 * Robolectric tests for the report list screen. The setup creates three empty PDF files in the
 * app's external Documents/npc_pdf folder, with modification times one day apart, and each test
 * builds ReportsActivity over that folder. The helpers work in the same way for every test: they
 * read the rows from listView, tap a row and pick an item in the alert dialog that opens, or check
 * rows and fire the delete action of the list's choice action mode. Each helper then drains the
 * main looper, so that posted work is done before the assertions run.
 */
package com.selrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ActionMode;
import android.widget.ListView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.npc_app.R;
import app.activation.PdfImageDecoder;
import app.activation.PdfRegionDecoder;
import app.activation.RegionDecoderFactory;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReportsActivityTest {
    /**
     * Holds the folder the activity lists. It is set again before each test, and the tests use it
     * to check which files still exist on disk.
     */
    private File dir;

    @Before
    public void threeReportsOfDifferentAges() throws IOException {
        // The activity lists the same path. The "npc_pdf/..." fileName extras used below are
        // relative to the Documents folder, as the decoder assertions at the end show.
        dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "npc_pdf");
        // The result of mkdirs is ignored, because it returns false when the folder already
        // exists; the setup only needs the folder to be present.
        dir.mkdirs();
        String[] names = {"01022024_0900.pdf", "15032024_1000_Livestream.pdf", "20042024_1100_axle.pdf"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(dir, names[i]);
            // The files are zero bytes long. The assertions in these tests only concern file names
            // and modification times.
            file.createNewFile();
            // Each index adds one day: index 0 gets 1_700_000_000_000, index 1 adds 86_400_000 and
            // index 2 adds 172_800_000. The last name in the array is therefore the newest and
            // must be listed first.
            file.setLastModified(1_700_000_000_000L + i * 86_400_000L);
        }
    }

    /**
     * Returns the list items in row order. The search test shows that this list shrinks to the
     * rows a query matches.
     */
    private static List<String> shown(ReportsActivity reports) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < reports.listView.getCount(); i++)
            names.add((String) reports.listView.getItemAtPosition(i));
        return names;
    }

    private static void tap(ReportsActivity reports, int position, int choice) {
        // The activity answers a row click with an alert dialog. In that dialog, choice 0 opens
        // the report and choice 1 deletes it, as the tests below rely on.
        reports.listView.performItemClick(reports.listView.getChildAt(position), position, position);
        // This acts on the latest alert dialog, so it must follow the item click that shows that
        // dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        // Runs the work that the dialog choice posts, such as the refreshed list or the started
        // activity, before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void deleteChecked(ReportsActivity reports, int... positions) {
        for (int position : positions)
            reports.listView.setItemChecked(position, true);
        // ListView does not expose its modal choice action mode, so the mode is read by reflection
        // from its private field. The mode exists only after a row has been checked.
        ActionMode mode = ReflectionHelpers.getField(reports.listView, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.itemDeleteReport, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsNewestFirstAndOpensTheTappedReport() {
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        // The rows are ordered by modification time, newest first, and not by name.
        assertEquals(Arrays.asList("20042024_1100_axle.pdf", "15032024_1000_Livestream.pdf", "01022024_0900.pdf"), shown(reports));
        tap(reports, 1, 0);
        Intent open = shadowOf(reports).getNextStartedActivity();
        assertEquals(PdfViewActivity.class.getName(), open.getComponent().getClassName());
        // The extra holds the folder name plus the file name, relative to the Documents folder.
        assertEquals("npc_pdf/15032024_1000_Livestream.pdf", open.getStringExtra("fileName"));
    }

    @Test
    public void tapDeleteRemovesTheFileAndTheRow() {
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        tap(reports, 1, 1);
        assertFalse(new File(dir, "15032024_1000_Livestream.pdf").exists());
        assertEquals(Arrays.asList("20042024_1100_axle.pdf", "01022024_0900.pdf"), shown(reports));
    }

    @Test
    public void actionModeDeletesAllCheckedReports() {
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        // Checks the newest row (position 0) and the oldest row (position 2) and leaves the middle
        // one. The deletion is verified both on screen and on disk.
        deleteChecked(reports, 0, 2);
        assertEquals(Arrays.asList("15032024_1000_Livestream.pdf"), shown(reports));
        // Only one file remains, so the order in which dir.list() returns names cannot affect this
        // comparison.
        assertEquals(Arrays.asList("15032024_1000_Livestream.pdf"), Arrays.asList(dir.list()));
    }

    @Test
    public void searchFiltersAsTypedAndARowDeleteKeepsTheQuery() {
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        // "LIVE" matches "Livestream", so the filter ignores case and matches substrings. With
        // submit set to false, the list filters as the text is typed.
        reports.searchView.setQuery("LIVE", false);
        assertEquals(Arrays.asList("15032024_1000_Livestream.pdf"), shown(reports));
        // "2024_1" occurs in the two newer names but not in the oldest one, so two rows remain,
        // still newest first.
        reports.searchView.setQuery("2024_1", false);
        assertEquals(Arrays.asList("20042024_1100_axle.pdf", "15032024_1000_Livestream.pdf"), shown(reports));
        // The position counts rows of the filtered list: position 1 is the Livestream report here,
        // not the second report of the whole folder.
        tap(reports, 1, 1);
        assertFalse(new File(dir, "15032024_1000_Livestream.pdf").exists());
        // The query still applies after the delete, so only one row is shown instead of the whole
        // folder.
        assertEquals(Arrays.asList("20042024_1100_axle.pdf"), shown(reports));
        reports.searchView.setQuery("", false);
        assertEquals(Arrays.asList("20042024_1100_axle.pdf", "01022024_0900.pdf"), shown(reports));
    }

    @Test
    public void emptyFolderGivesAnEmptyListAndBackReturns() {
        // The folder is emptied before the activity starts, so it opens on no files at all.
        for (File file : dir.listFiles())
            file.delete();
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        assertEquals(0, reports.listView.getCount());
        // Pressing back on an empty list finishes the activity with RESULT_OK.
        reports.onBackPressed();
        assertTrue(reports.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reports).getResultCode());
    }

    @Test
    public void deniedStoragePermissionClosesTheList() {
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        // Passes the activity's own storageRequestCode, so the denial is handled as the answer to
        // the activity's own request.
        reports.onRequestPermissionsResult(reports.storageRequestCode, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(reports.isFinishing());
    }

    @Test
    public void pdfViewerHandsItsDecodersTheReportFile() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewActivity.class).putExtra("fileName", "npc_pdf/01022024_0900.pdf");
        PdfViewActivity viewer = Robolectric.buildActivity(PdfViewActivity.class, intent).setup().get();
        // The image view is the first child of mainLinearLayout. Its decoder factories sit in
        // private fields and are read below by reflection.
        SubsamplingScaleImageView view = (SubsamplingScaleImageView) ((android.view.ViewGroup) viewer.findViewById(R.id.mainLinearLayout)).getChildAt(0);
        File file = new File(dir, "01022024_0900.pdf");
        PdfImageDecoder image = (PdfImageDecoder) ((RegionDecoderFactory) ReflectionHelpers.getField(view, "bitmapDecoderFactory")).make();
        PdfRegionDecoder region = (PdfRegionDecoder) ((RegionDecoderFactory) ReflectionHelpers.getField(view, "regionDecoderFactory")).make();
        // The fileName extra resolves to the file the setup created, and both the full-image
        // decoder and the region decoder receive it.
        assertEquals(file, image.file);
        assertEquals(file, region.file);
    }
}
