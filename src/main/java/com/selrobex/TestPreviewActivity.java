/*
 * Shows the results of a brake test, lets the user enter customer and vehicle details, and turns
 * the results into a multi-page PDF report. onCreate finds the views, then calls saveFormInputs,
 * which copies the form text into the shared ConnectionActivity.brakeMeasurements object and lays
 * out a title, tables and a graph for each axle in resultsLayout; after that it checks the stored
 * license data against the device serial. buildGraph fills graphViews with one slot per axle, and
 * buildPages reads that list by page index to put a header, footer, tables and a graph snapshot
 * for axle n onto page layout n, up to nine pages. savePdf captures every page layout that
 * renders, places each capture on an A4 page with PDFBox, writes the file and opens it in a
 * viewer. The broadcast receiver is registered in onResume and unregistered in onPause.
 */
package com.selrobex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import app.activation.AxleData;
import app.activation.ToolbarActivity;
import app.listeners.MultiClickListener;
import app.menu.DispatchLayoutListener;

import com.jjoe64.graphview.GraphView;
import com.npc_app.R;

import receiver.ActivityBroadcastReceiver;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.PointsGraphSeries;

/**
 * Page layouts, page bitmaps, graph images and serviceBrakeTable are static, so they belong to the
 * class rather than to one activity instance, and each new build overwrites them. buildPages and
 * savePdf both reach the nine pages through the same 0 to 8 index, so the two methods must agree
 * on which layout holds which axle.
 */
public class TestPreviewActivity extends ToolbarActivity {

    /**
     * Replaced for each axle that has service-brake data in saveFormInputs, so once that loop ends
     * it refers to the table of the last such axle in the list.
     */
    public static TableLayout serviceBrakeTable;
    /**
     * Replaced for every axle in buildPages, including axles without service data, whose table is
     * built but never attached to a page.
     */
    public TableLayout pageServiceBrakeTable;
    /**
     * Like serviceBrakeTable, replaced per axle in saveFormInputs; once the loop ends it holds the
     * table of the last axle with parking-brake data.
     */
    public TableLayout parkingBrakeTable;

    /**
     * Created in onCreate with a single action and then used by onResume to register
     * connectionReceiver, so onCreate must have run before the first onResume.
     */
    public IntentFilter intentFilter;
    /**
     * On-screen container that saveFormInputs and buildGraph append to in axle order: axle title,
     * service table, graph, then parking table.
     */
    public LinearLayout resultsLayout;
    /**
     * Recreated for every axle in buildPages together with clientLayout; only the copies built for
     * the first axle are attached, because only page 1 receives the info row.
     */
    public LinearLayout workshopLayout;
    public LinearLayout clientLayout;
    /**
     * Invalidated and re-laid-out in onCreate once saveFormInputs has appended the result views.
     */
    public ScrollView scrollView;
    /**
     * pageLayout1 to pageLayout9 are the printable page canvases: buildPages fills layout n with
     * the axle at index n-1, and savePdf turns each one whose drawing cache exists into one PDF
     * page, so axles past the ninth get no page.
     */
    public static LinearLayout pageLayout1;
    public static LinearLayout pageLayout2;
    public static LinearLayout pageLayout3;
    public static LinearLayout pageLayout4;
    public static LinearLayout pageLayout5;
    public static LinearLayout pageLayout6;
    public static LinearLayout pageLayout7;
    public static LinearLayout pageLayout8;
    public static LinearLayout pageLayout9;
    /**
     * ImageViews that show each axle's graph snapshot on its page; the number matches the page
     * layout number.
     */
    public static ImageView graphImage1, graphImage2, graphImage3, graphImage4, graphImage5, graphImage6,
            graphImage7, graphImage8, graphImage9;
    /**
     * Each field first holds the graph snapshot taken in buildPages and is later replaced in
     * savePdf by the capture of the whole page, which is the bitmap that reaches PDFBox.
     */
    public static Bitmap pageBitmap1,pageBitmap2,pageBitmap3,pageBitmap4,pageBitmap5,pageBitmap6,pageBitmap7,pageBitmap8, pageBitmap9;
    /**
     * pageIndex is the 0-based axle position while buildPages runs and picks the target page
     * layout; tableCount counts axles that received a page parking-brake table and is reset at the
     * start of every buildPages call.
     */
    public int pageIndex, tableCount;
    public PdfDocument document;
    public PdfDocument.Page page;
    /**
     * Read by saveFormInputs; an empty field is stored as an empty string in brakeMeasurements,
     * which buildPages treats as a line to leave out.
     */
    public EditText companyNameField, nameField, addressField, postCodeField,
            locationField, vinField, plateNoField, mileageField, vehicleNrField, testerField, fileEndingField;
    /**
     * axleTitle is replaced per axle in saveFormInputs; workshopTitle and clientTitle are replaced
     * per axle in buildPages, sized by the tablet flag.
     */
    public TextView axleTitle, workshopTitle, clientTitle;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    /**
     * Both are loaded from the NPCAppPrefs preferences inside buildGraph and decide which series
     * and markers go onto the graph; they stay null until buildGraph has run at least once.
     */
    public Boolean showPressureLine, saveMaxValues;
    /**
     * One entry per axle, in axle order: saveFormInputs adds a null slot before handling each axle
     * and buildGraph replaces the last slot, so an axle without a graph keeps null and buildPages
     * skips its snapshot.
     */
    public final ArrayList<GraphView> graphViews = new ArrayList<>();
    /**
     * Registered in onResume and unregistered in onPause, so the two calls stay paired over the
     * activity lifecycle.
     */
    public final ActivityBroadcastReceiver connectionReceiver = new ActivityBroadcastReceiver(5, this);
    /**
     * Attached as the click listener of the login layout in onCreate.
     */
    public final MultiClickListener loginClickListener = new MultiClickListener(8, this);

    /**
     * Builds a one-point series at (xMax, yMax) that buildGraph uses to mark a curve's peak; the
     * custom shape draws it as a filled circle of radius 5. The third argument, which every caller
     * in this class passes as a color, is stored in markerSeries.d.
     */
    public static PointsGraphSeries<DataPoint> createMarkerSeries(final double xMax, final double yMax, final int axleMarkerMax) {
        PointsGraphSeries<DataPoint> markerSeries = new PointsGraphSeries<>(new DataPoint[]{new DataPoint(xMax, yMax)});
        markerSeries.setSize(1);
        // The callback receives the screen position of the point, so the circle is drawn centred
        // there with a fixed radius of 5 canvas units.
        markerSeries.setCustomShape((canvas, paint, x, y, dataPoint) -> {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, 5f, paint);
        });
        markerSeries.d = axleMarkerMax;
        return markerSeries;
    }

    /**
     * Converts raw pressure samples to bar by dividing by 100000, e.g. 250000 becomes 2.5; the
     * result has the same length and order as the input, and an empty input gives an empty list.
     */
    public static ArrayList<Double> toBarValues(final List<Integer> values) {
        final ArrayList<Double> convertedValues = new ArrayList<>();
        for (final int value : values) {
            // Dividing by a double literal keeps the fraction; with an int divisor 250000 / 100000
            // would truncate to 2.
            convertedValues.add(value / 100000.0);
        }
        return convertedValues;
    }

    /**
     * Converts raw force samples to kN by dividing by 1000, e.g. 4500 becomes 4.5; length and
     * order are kept.
     */
    public static ArrayList<Double> toKilonewtonValues(final List<Integer> values) {
        final ArrayList<Double> convertedValues = new ArrayList<>();
        for (final int value : values) {
            convertedValues.add(value / 1000.0);
        }
        return convertedValues;
    }

    /**
     * Left-pads with zeros until the length is a multiple of three, so the license check can split
     * the text into three-digit groups: "65" becomes "065" and "1234" becomes "001234". Each
     * recursive call adds one zero, so at most two are added; a string whose length is already a
     * multiple of three, including an empty one, is returned unchanged.
     */
    public static String padToTripleDigits(String input) {
        if (input.length() % 3 == 0) {
            return input;
        }
        return padToTripleDigits("0" + input);
    }

    /**
     * Returns RESULT_OK to the caller with back_to_config set to false and closes the activity;
     * the toolbar home button is routed here as well.
     */
    @Override
    public final void onBackPressed()
    {
        final Intent returnIntent = new Intent();
        returnIntent.putExtra("back_to_config", false);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Wires up the views, builds the on-screen results, asks for storage permission below Android
     * 10, validates the stored license and finally configures the toolbar. saveFormInputs must
     * come after every findViewById call because it reads all EditTexts and appends to
     * resultsLayout.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_preview);

        scrollView = findViewById(R.id.scrollViewTestPreview);
        resultsLayout = findViewById(R.id.linearLayoutTPResults);

        // All nine page layouts are looked up here; buildPages and savePdf reach them afterwards
        // through the static fields.
        pageLayout1 = findViewById(R.id.linearLayoutTPResultsPdf);
        pageLayout2 = findViewById(R.id.linearLayoutTPResultsPdf2);
        pageLayout3 = findViewById(R.id.linearLayoutTPResultsPdf3);
        pageLayout4 = findViewById(R.id.linearLayoutTPResultsPdf4);
        pageLayout5 = findViewById(R.id.linearLayoutTPResultsPdf5);
        pageLayout6 = findViewById(R.id.linearLayoutTPResultsPdf6);
        pageLayout7 = findViewById(R.id.linearLayoutTPResultsPdf7);
        pageLayout8 = findViewById(R.id.linearLayoutTPResultsPdf8);
        pageLayout9 = findViewById(R.id.linearLayoutTPResultsPdf9);

        LinearLayout parent = findViewById(R.id.linearLayoutTestPreview);
        final LinearLayout loginLayout = findViewById(R.id.loginLayout);
        loginLayout.setOnClickListener(loginClickListener);

        companyNameField = findViewById(R.id.editCompanyName);
        nameField = findViewById(R.id.editTextName);
        addressField = findViewById(R.id.editTextAddress);
        postCodeField = findViewById(R.id.editTextPC);
        locationField = findViewById(R.id.editTextLocation);
        vinField = findViewById(R.id.editTextVin);
        plateNoField = findViewById(R.id.editTextPlateNo);
        mileageField = findViewById(R.id.editTextMileage);
        vehicleNrField = findViewById(R.id.editTextVehicleNr);
        testerField = findViewById(R.id.editTextTester);
        fileEndingField = findViewById(R.id.editTextFileEnding);

        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbarTitle);

        // Runs right after the views are found, so brakeMeasurements and the result block reflect
        // whatever text the fields hold at this point.
        this.saveFormInputs();

        // Requests a redraw and a new layout pass for the scroll area now that saveFormInputs has
        // added views to it.
        scrollView.invalidate();
        scrollView.requestLayout();

        // A global layout listener runs after each layout pass of the view tree, that is once the
        // result views have been measured and placed.
        resultsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new DispatchLayoutListener(5, TestPreviewActivity.this));

        /*
         * Only requested below Android 10 (API level 29)
         */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            // Write access is only checked below API level 29; request code 1002 is the one
            // handled in onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(TestPreviewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(TestPreviewActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1002);
            }

        }

        // Clears the keepMeasuring flag, stored as the string "false" rather than a boolean, in
        // the NPCAppPrefs file.
        final SharedPreferences prefs = getSharedPreferences("NPCAppPrefs", 0);
        prefs.edit().putString("keepMeasuring", "false").apply();

        // Checking license
        final SharedPreferences sharedPref = getSharedPreferences("NPCAppPrefs", Context.MODE_PRIVATE);
        final String licenseInvoice = sharedPref.getString("invoice", null);
        final String licenseKey = sharedPref.getString("license", null);
        final String licenseDeviceSerial = sharedPref.getString("device-serial", null);

        // Without both an invoice and a license entry the activity closes. finish only schedules
        // the close, so onCreate still runs to its end and sets up the intent filter and toolbar.
        if (licenseInvoice == null || licenseKey == null) {
            finish();
        } else {

            // Stays empty if the reflective lookup throws before its first assignment.
            String serial = "";

            try {

                // SystemProperties is not public API, so it is reached by reflection; its get(key,
                // default) returns the default "error" when the key is not set, which is what the
                // checks below compare against.
                final Class<?> systemProperties = Class.forName("android.os.SystemProperties");

                // Parameters Types
                @SuppressWarnings("rawtypes") final Class[] paramTypes = { String.class, String.class };
                final Method get = systemProperties.getMethod("get", paramTypes);

                // Parameters
                final Object[] params = { "sys.serialnumber", "error" };
                // get is static, so invoke ignores the object passed as its first argument.
                serial = (String) (get.invoke(systemProperties, params));
                // Each fallback key is only tried while the previous lookup returned "error"; the
                // order is sys.serialnumber, ril.serialnumber, ro.serialnumber, then gsm.sn1.
                if (serial.equals("error")) {
                    params[0] = "ril.serialnumber";
                    serial = (String) (get.invoke(systemProperties, params));
                }
                if (serial.equals("error")) {
                    params[0] = "ro.serialnumber";
                    serial = (String) (get.invoke(systemProperties, params));
                }
                if (serial.equals("error")) {
                    params[0] = "gsm.sn1";
                    serial = (String) (get.invoke(systemProperties, params));
                }
                // When none of the property keys has a value, ANDROID_ID from the secure settings
                // is used instead.
                if (serial.equals("error")) {

                    serial = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
            } catch (final Exception ex) {
                // Any reflection failure is only printed; serial then keeps whatever it held at
                // that moment, which can be "" or "error".
                ex.printStackTrace();
            }

            // Two conditions must hold for the activity to stay open: the stored device serial
            // equals the serial read now, and the license key decodes back to that same stored
            // serial.
            if (licenseDeviceSerial.equals(serial)) {
                // validate license
                String invoiceString = "";
                // Concatenates the decimal code of every invoice character, e.g. "AB" gives
                // "6566".
                for (final char byteValue : licenseInvoice.toCharArray()) {
                    invoiceString += (int) byteValue;
                }

                // Sums the single digits of that string; for "6566" this is 6 + 5 + 6 + 6 = 23.
                // This sum becomes the divisor for the license key.
                int licensePassword = 0;
                for (int i = 0; i < invoiceString.length(); i++) {
                    licensePassword += Integer.valueOf(invoiceString.substring(i, i + 1));
                }

                // The key is parsed as a decimal BigInteger, so it may be longer than a long; a
                // key that is not a decimal number throws NumberFormatException here.
                final BigInteger licenseKeyBig = new BigInteger(licenseKey);
                final BigInteger licensePasswordBig = BigInteger.valueOf(licensePassword);

                // BigInteger.divide drops any remainder; a divisor of zero throws
                // ArithmeticException.
                final BigInteger licenseResult = licenseKeyBig.divide(licensePasswordBig);

                // The quotient's decimal digits are padded to a multiple of three and read back in
                // three-digit groups, each group becoming one character code of the decoded text.
                String licenseResultString = padToTripleDigits(licenseResult.toString());
                String resultString = "";

                // The loop stops on != rather than <, which relies on the padding: with a length
                // that is a multiple of three, i reaches the length exactly.
                for (int i = 0; i != licenseResultString.length(); i += 3) {
                    resultString += (char) Integer.parseInt(licenseResultString.substring(i, i + 3));
                }
                // The decoded text must match the stored device serial exactly; any difference
                // closes the activity.
                if (!licenseDeviceSerial.equals(resultString)) {
                    finish();
                }
            } else {
                finish();
            }
        }

        // Only broadcasts with this one action reach connectionReceiver.
        intentFilter = new IntentFilter();
        intentFilter.addAction("npcapp.npclivestudiotvd");

        // Configuring Custom Toolbar
        toolbar.setTitle("");
        // The built-in toolbar title was blanked just above, so only the custom toolbarTitle view
        // shows the screen title.
        toolbarTitle.setText(getResources().getString(R.string.title_activity_test_preview));

        // Tints the standard back arrow white with SRC_ATOP before it becomes the home indicator;
        // setSupportActionBar has to come before getSupportActionBar, which otherwise has no
        // toolbar to return.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item)
    {
        // The home button behaves like the back button; the call still falls through to the
        // superclass, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause()
    {
        // Unregisters before the superclass pause, mirroring the register in onResume;
        // unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the pairing with onResume matters.
        unregisterReceiver(connectionReceiver);
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // An empty result array or a refusal shows a toast; a grant is only logged.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                    onDestroy();
                } else {
                    Log.d("permission", "granted");
                }
            }

            break;

            // 1002 is the code used for the write request in onCreate; a refusal here only shows
            // the toast and the activity keeps running.
            case 1002: {
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission denied to write to your External storage", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("permission", "granted");
                }
            }

            break;
        }

    }

    @Override
    public final void onResume()
    {
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching the receiver; it
        // is registered each time the activity returns to the foreground.
        ContextCompat.registerReceiver(this, connectionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        super.onResume();
    }

    /**
     * Renders the page layouts into an A4 PDF and opens it. The file goes to the app's external
     * Documents/npc_pdf folder; on Android 10 and later a MediaStore entry with the same name is
     * also created and filled with a copy afterwards. buildPages must have filled the layouts
     * first, since every PDF page comes from a layout's drawing cache; at the end all nine page
     * layouts are hidden.
     */
    public final void savePdf(){
        try {
            // getExternalFilesDir points to the app-specific area, which the app can write without
            // the storage permission requested in onCreate.
            final File documentsDirectory =
                    new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "npc_pdf");


            // mkdirs also creates any missing parent folders on the way.
            if (!documentsDirectory.exists()) {
                documentsDirectory.mkdirs();
            }

            // format2 parses the stored test date and format1 turns it into a file-name stamp with
            // no dots, spaces or colons; both use the device's default locale.
            @SuppressLint("SimpleDateFormat") final DateFormat format1 = new SimpleDateFormat("ddMMyyyy_HHmm");
            @SuppressLint("SimpleDateFormat") final DateFormat format2 = new SimpleDateFormat("dd.MM.yyyy HH:mm");

            try {
                final File file;
                Date date;
                // With a file ending set it is appended after an underscore and before .pdf;
                // without one the name is the date stamp alone. A date that does not match
                // dd.MM.yyyy HH:mm throws ParseException, which skips writing and viewing
                // entirely.
                if (ConnectionActivity.brakeMeasurements.fileEnd != null) {
                    date = format2.parse(ConnectionActivity.brakeMeasurements.date);
                    String formattedDate = (format1.format(date)) + "_" + ConnectionActivity.brakeMeasurements.fileEnd + ".pdf";
                    file = new File(documentsDirectory, formattedDate);
                } else {
                    date = format2.parse(ConnectionActivity.brakeMeasurements.date);
                    String formattedDate = (format1.format(date)) + ".pdf";
                    file = new File(documentsDirectory, formattedDate);
                }

                // Stays null below Android 10, which is how the copy step after saving knows
                // whether a MediaStore entry exists.
                Uri mediaUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    final ContentValues newPdfDetails = new ContentValues();
                    newPdfDetails.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                    newPdfDetails.put(MediaStore.Files.FileColumns.MIME_TYPE, "application/pdf");
                    // RELATIVE_PATH puts the shared entry in the public Documents/npc_pdf folder;
                    // the row is inserted empty and only receives bytes after the PDF is written.
                    newPdfDetails.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/npc_pdf");

                    mediaUri = getContentResolver().insert(MediaStore.Files.getContentUri("external"), newPdfDetails);

                } else {
                    // Below Android 10 only the app-specific file is created; createNewFile
                    // returns false without error when it already exists.
                    file.createNewFile();
                }

                // Opening the stream creates or truncates the file, so a report with the same name
                // replaces the older one.
                final FileOutputStream out = new FileOutputStream(file);

                // WRITE PDF

                final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The drawing cache must be enabled on a layout before getDrawingCache can hand
                // back its rendered content.
                pageLayout1.setDrawingCacheEnabled(true);

                if (pageLayout2 != null){
                    pageLayout2.setDrawingCacheEnabled(true);
                }
                if (pageLayout3 != null){
                    pageLayout3.setDrawingCacheEnabled(true);
                }
                if (pageLayout4 != null){
                    pageLayout4.setDrawingCacheEnabled(true);
                }
                if (pageLayout5 != null){
                    pageLayout5.setDrawingCacheEnabled(true);
                }
                if (pageLayout6 != null){
                    pageLayout6.setDrawingCacheEnabled(true);
                }
                if (pageLayout7 != null){
                    pageLayout7.setDrawingCacheEnabled(true);
                }
                if (pageLayout8 != null){
                    pageLayout8.setDrawingCacheEnabled(true);
                }
                if (pageLayout9 != null){
                    pageLayout9.setDrawingCacheEnabled(true);
                }

                // Page 1 is captured whenever its cache exists; pages 2 to 9 follow the same rule,
                // so a page with no rendered content produces no PDF page.
                if (pageLayout1.getDrawingCache() != null){
                    pageBitmap1 = Bitmap.createBitmap(pageLayout1.getDrawingCache());
                    pageBitmap1.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }

                // Pages 2 to 9 are each captured into their own bitmap field; the byte streams are
                // local to each block.
                if (pageLayout2.getDrawingCache() != null) {
                    final ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
                    pageBitmap2 = Bitmap.createBitmap(pageLayout2.getDrawingCache());
                    pageBitmap2.compress(Bitmap.CompressFormat.PNG, 100, stream2);
                }
                if (pageLayout3.getDrawingCache() != null) {
                    final ByteArrayOutputStream stream3 = new ByteArrayOutputStream();
                    pageBitmap3 = Bitmap.createBitmap(pageLayout3.getDrawingCache());
                    pageBitmap3.compress(Bitmap.CompressFormat.PNG, 100, stream3);
                }
                if (pageLayout4.getDrawingCache() != null) {
                    final ByteArrayOutputStream stream4 = new ByteArrayOutputStream();
                    pageBitmap4 = Bitmap.createBitmap(pageLayout4.getDrawingCache());
                    pageBitmap4.compress(Bitmap.CompressFormat.PNG, 100, stream4);
                }
                if (pageLayout5.getDrawingCache() != null) {
                    final ByteArrayOutputStream stream5 = new ByteArrayOutputStream();
                    pageBitmap5 = Bitmap.createBitmap(pageLayout5.getDrawingCache());
                    pageBitmap5.compress(Bitmap.CompressFormat.PNG, 100, stream5);
                }
                if (pageLayout6.getDrawingCache() != null) {
                    final ByteArrayOutputStream stream6 = new ByteArrayOutputStream();
                    pageBitmap6 = Bitmap.createBitmap(pageLayout6.getDrawingCache());
                    pageBitmap6.compress(Bitmap.CompressFormat.PNG, 100, stream6);
                }
                if (pageLayout7.getDrawingCache() != null) {
                    final ByteArrayOutputStream stream7 = new ByteArrayOutputStream();
                    pageBitmap7 = Bitmap.createBitmap(pageLayout7.getDrawingCache());
                    pageBitmap7.compress(Bitmap.CompressFormat.PNG, 100, stream7);
                }
                if (pageLayout8.getDrawingCache() != null) {
                    final ByteArrayOutputStream stream8 = new ByteArrayOutputStream();
                    pageBitmap8 = Bitmap.createBitmap(pageLayout8.getDrawingCache());
                    pageBitmap8.compress(Bitmap.CompressFormat.PNG, 100, stream8);
                }
                if (pageLayout9.getDrawingCache() != null) {
                    final ByteArrayOutputStream stream9 = new ByteArrayOutputStream();
                    pageBitmap9 = Bitmap.createBitmap(pageLayout9.getDrawingCache());
                    pageBitmap9.compress(Bitmap.CompressFormat.PNG, 100, stream9);
                }

                try {
                    // PDFBox document; every page is A4 and receives one page capture drawn at a
                    // scale shared by all pages.
                    final PDDocument document = new PDDocument();
                    final PDRectangle rectangle = PDRectangle.A4;
                    final PDPage page = new PDPage(rectangle);
                    final PDImageXObject imgTablePage1 = LosslessFactory.createFromImage(document, pageBitmap1);
                    final PDPageContentStream dc1 = new PDPageContentStream(document, page);

                    // rectHeight receives the A4 width, about 595 points, and rectWidth the A4
                    // height, about 842 points; the position formulas below use them that way.
                    final float rectHeight = rectangle.getWidth();
                    final float rectWidth = rectangle.getHeight();

                    final float scale;

                    // make PDF scale between Tablet and Phone dynamically

                    boolean tablet = getResources().getBoolean(R.bool.isTablet);
                    // The capture is scaled to 488 points wide on tablets and 416 points on
                    // phones. Example: a 1220 px wide capture on a tablet gives scale 488 / 1220 =
                    // 0.4.
                    if (tablet) {
                        scale = 488f / imgTablePage1.getWidth();
                    } else {
                        scale = 416f / imgTablePage1.getWidth();
                    }

                    // Continuing the example, a 1600 px tall capture becomes 640 points high; x =
                    // (595 - 488) / 2 = 53.5 centres it, and y = 842 - 640 = 202 puts its top edge
                    // at the top of the page, because PDF coordinates start at the bottom-left
                    // corner.
                    final float scaledWidth = imgTablePage1.getWidth() * scale;
                    final float scaledHeight = imgTablePage1.getHeight() * scale;
                    final float xStartPos = (rectHeight - scaledWidth) / 2;
                    final float xEndPos = rectWidth - scaledHeight;

                    dc1.drawImage(imgTablePage1, xStartPos, xEndPos, imgTablePage1.getWidth() * scale, imgTablePage1.getHeight() * scale);
                    // The content stream is closed before the page is added, so its drawing
                    // commands are complete when the document is saved.
                    dc1.close();
                    document.addPage(page);
                    final DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // Physical screen size in inches from pixel counts and dpi: 1080 x 2160 px at
                    // 420 dpi gives about 2.57 x 5.14 in and a diagonal of about 5.75 in.
                    float widthInch = metrics.widthPixels / metrics.xdpi;
                    float heightInch = metrics.heightPixels / metrics.ydpi;
                    float diagonalInch = (float) Math.sqrt(widthInch * widthInch + heightInch * heightInch);

                    PDPage page2;

                    // Later pages reuse the scale computed from page 1's capture, so captures of
                    // the same width come out the same width; their top edge sits 20 points below
                    // the top of the page.
                    if (pageLayout2.getDrawingCache() != null) {
                        page2 = new PDPage(rectangle);
                        final PDImageXObject imgTablePage2 = LosslessFactory.createFromImage(document, pageBitmap2);
                        final PDPageContentStream dc2 = new PDPageContentStream(document, page2);

                        final float scaledWidth2 = imgTablePage2.getWidth() * scale;
                        final float scaledHeight2 = imgTablePage2.getHeight() * scale;
                        final float xStartPos2 = (rectHeight - scaledWidth2) / 2;
                        final float xEndPos2 = rectWidth - scaledHeight2 - 20;

                        dc2.drawImage(imgTablePage2, xStartPos2, xEndPos2, imgTablePage2.getWidth() * scale, imgTablePage2.getHeight() * scale);
                        dc2.close();
                        document.addPage(page2);
                    }

                    // Pages 3 to 9 repeat the page 2 steps with their own bitmap; pages are added
                    // in layout order, so the PDF page order follows the layout numbers.
                    if (pageLayout3.getDrawingCache() != null) {
                        page2 = new PDPage(rectangle);
                        final PDImageXObject imgTablePage2 = LosslessFactory.createFromImage(document, pageBitmap3);
                        final PDPageContentStream dc2 = new PDPageContentStream(document, page2);

                        final float scaledWidth2 = imgTablePage2.getWidth() * scale;
                        final float scaledHeight2 = imgTablePage2.getHeight() * scale;
                        final float xStartPos2 = (rectHeight - scaledWidth2) / 2;
                        final float xEndPos2 = rectWidth - scaledHeight2 - 20;

                        dc2.drawImage(imgTablePage2, xStartPos2, xEndPos2, imgTablePage2.getWidth() * scale, imgTablePage2.getHeight() * scale);
                        dc2.close();
                        document.addPage(page2);
                    }

                    if (pageLayout4.getDrawingCache() != null) {
                        page2 = new PDPage(rectangle);
                        final PDImageXObject imgTablePage2 = LosslessFactory.createFromImage(document, pageBitmap4);
                        final PDPageContentStream dc2 = new PDPageContentStream(document, page2);

                        final float scaledWidth2 = imgTablePage2.getWidth() * scale;
                        final float scaledHeight2 = imgTablePage2.getHeight() * scale;
                        final float xStartPos2 = (rectHeight - scaledWidth2) / 2;
                        final float xEndPos2 = rectWidth - scaledHeight2 - 20;

                        dc2.drawImage(imgTablePage2, xStartPos2, xEndPos2, imgTablePage2.getWidth() * scale, imgTablePage2.getHeight() * scale);
                        dc2.close();
                        document.addPage(page2);
                    }

                    if (pageLayout5.getDrawingCache() != null) {
                        page2 = new PDPage(rectangle);
                        final PDImageXObject imgTablePage2 = LosslessFactory.createFromImage(document, pageBitmap5);
                        final PDPageContentStream dc2 = new PDPageContentStream(document, page2);

                        final float scaledWidth2 = imgTablePage2.getWidth() * scale;
                        final float scaledHeight2 = imgTablePage2.getHeight() * scale;
                        final float xStartPos2 = (rectHeight - scaledWidth2) / 2;
                        final float xEndPos2 = rectWidth - scaledHeight2 - 20;

                        dc2.drawImage(imgTablePage2, xStartPos2, xEndPos2, imgTablePage2.getWidth() * scale, imgTablePage2.getHeight() * scale);
                        dc2.close();
                        document.addPage(page2);
                    }

                    if (pageLayout6.getDrawingCache() != null) {
                        page2 = new PDPage(rectangle);
                        final PDImageXObject imgTablePage2 = LosslessFactory.createFromImage(document, pageBitmap6);
                        final PDPageContentStream dc2 = new PDPageContentStream(document, page2);

                        final float scaledWidth2 = imgTablePage2.getWidth() * scale;
                        final float scaledHeight2 = imgTablePage2.getHeight() * scale;
                        final float xStartPos2 = (rectHeight - scaledWidth2) / 2;
                        final float xEndPos2 = rectWidth - scaledHeight2 - 20;

                        dc2.drawImage(imgTablePage2, xStartPos2, xEndPos2, imgTablePage2.getWidth() * scale, imgTablePage2.getHeight() * scale);
                        dc2.close();
                        document.addPage(page2);
                    }

                    if (pageLayout7.getDrawingCache() != null) {
                        page2 = new PDPage(rectangle);
                        final PDImageXObject imgTablePage2 = LosslessFactory.createFromImage(document, pageBitmap7);
                        final PDPageContentStream dc2 = new PDPageContentStream(document, page2);

                        final float scaledWidth2 = imgTablePage2.getWidth() * scale;
                        final float scaledHeight2 = imgTablePage2.getHeight() * scale;
                        final float xStartPos2 = (rectHeight - scaledWidth2) / 2;
                        final float xEndPos2 = rectWidth - scaledHeight2 - 20;

                        dc2.drawImage(imgTablePage2, xStartPos2, xEndPos2, imgTablePage2.getWidth() * scale, imgTablePage2.getHeight() * scale);
                        dc2.close();
                        document.addPage(page2);
                    }

                    if (pageLayout8.getDrawingCache() != null) {
                        page2 = new PDPage(rectangle);
                        final PDImageXObject imgTablePage2 = LosslessFactory.createFromImage(document, pageBitmap8);
                        final PDPageContentStream dc2 = new PDPageContentStream(document, page2);

                        final float scaledWidth2 = imgTablePage2.getWidth() * scale;
                        final float scaledHeight2 = imgTablePage2.getHeight() * scale;
                        final float xStartPos2 = (rectHeight - scaledWidth2) / 2;
                        final float xEndPos2 = rectWidth - scaledHeight2 - 20;

                        dc2.drawImage(imgTablePage2, xStartPos2, xEndPos2, imgTablePage2.getWidth() * scale, imgTablePage2.getHeight() * scale);
                        dc2.close();
                        document.addPage(page2);
                    }

                    if (pageLayout9.getDrawingCache() != null) {
                        page2 = new PDPage(rectangle);
                        final PDImageXObject imgTablePage2 = LosslessFactory.createFromImage(document, pageBitmap9);
                        final PDPageContentStream dc2 = new PDPageContentStream(document, page2);

                        final float scaledWidth2 = imgTablePage2.getWidth() * scale;
                        final float scaledHeight2 = imgTablePage2.getHeight() * scale;
                        final float xStartPos2 = (rectHeight - scaledWidth2) / 2;
                        final float xEndPos2 = rectWidth - scaledHeight2 - 20;

                        dc2.drawImage(imgTablePage2, xStartPos2, xEndPos2, imgTablePage2.getWidth() * scale, imgTablePage2.getHeight() * scale);
                        dc2.close();
                        document.addPage(page2);
                    }

                    // Writes the finished document into the stream opened above and then releases
                    // the PDFBox document.
                    document.save(out);
                    document.close();

                    // The public Documents/npc_pdf entry gets a copy of the written report
                    if (mediaUri != null) {
                        // Runs only after the document is saved, so the MediaStore copy receives
                        // the finished report.
                        final OutputStream mediaOut = getContentResolver().openOutputStream(mediaUri);
                        Files.copy(file.toPath(), mediaOut);
                        mediaOut.close();
                    }
                } catch (final Exception e){
                    // Any failure while building, saving or copying is only printed; the viewer
                    // below is still launched on whatever file exists.
                    e.printStackTrace();
                }

                // FileProvider turns the app-specific file into a content URI that another app may
                // read; the authority string must match a provider declared for this app.
                final Uri uri = FileProvider.getUriForFile(this, "com.npc_app.provider", file);
                final Intent send = new Intent("android.intent.action.VIEW");
                send.putExtra(Intent.EXTRA_STREAM, uri);
                // The read-URI grant is what lets the receiving viewer open the content URI.
                send.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                send.setDataAndType(uri, "application/pdf");
                try {
                    // Without an installed app that handles PDFs, a long toast is shown instead.
                    startActivity(send);
                } catch (final ActivityNotFoundException e) {
                    Toast.makeText(this, "No Application available to view pdf", Toast.LENGTH_LONG).show();
                }
            } catch (final ParseException p) {
                p.printStackTrace();
            }
        } catch (final IOException i) {
            // File and stream errors from the outer block are logged under the tag "error".
            Log.e("error", i.getLocalizedMessage());
        }
        // All nine page layouts are hidden after every attempt, whether or not the PDF was
        // written.
        pageLayout1.setVisibility(View.GONE);
        pageLayout2.setVisibility(View.GONE);
        pageLayout3.setVisibility(View.GONE);
        pageLayout4.setVisibility(View.GONE);
        pageLayout5.setVisibility(View.GONE);
        pageLayout6.setVisibility(View.GONE);
        pageLayout7.setVisibility(View.GONE);
        pageLayout8.setVisibility(View.GONE);
        pageLayout9.setVisibility(View.GONE);
    }

    /* Copies the form inputs into the test data and builds the result tables and graphs of each axle. */
    @SuppressLint("SetTextI18n")
    public final void saveFormInputs() {
        // Empty text stores "" and anything else, whitespace included, is stored as typed, so
        // buildPages can treat "" as a missing line.
        if (!companyNameField.getText().toString().isEmpty()) {
            ConnectionActivity.brakeMeasurements.company = companyNameField.getText().toString();
        } else {
            ConnectionActivity.brakeMeasurements.company = "";
        }
        if (!nameField.getText().toString().isEmpty()) {
            ConnectionActivity.brakeMeasurements.customerName = nameField.getText().toString();
        } else {
            ConnectionActivity.brakeMeasurements.customerName = "";
        }
        if (!addressField.getText().toString().isEmpty()) {
            ConnectionActivity.brakeMeasurements.address = addressField.getText().toString();
        } else {
            ConnectionActivity.brakeMeasurements.address = "";
        }
        if (!postCodeField.getText().toString().isEmpty()) {
            ConnectionActivity.brakeMeasurements.postCode = postCodeField.getText().toString();
        } else {
            ConnectionActivity.brakeMeasurements.postCode = "";
        }
        if (!locationField.getText().toString().isEmpty()) {
            ConnectionActivity.brakeMeasurements.location = locationField.getText().toString();
        } else {
            ConnectionActivity.brakeMeasurements.location = "";
        }
        if (!vinField.getText().toString().isEmpty()) {
            ConnectionActivity.brakeMeasurements.vin = vinField.getText().toString();
        } else {
            ConnectionActivity.brakeMeasurements.vin = "";
        }
        if (!plateNoField.getText().toString().isEmpty()) {
            ConnectionActivity.brakeMeasurements.plateNumber = plateNoField.getText().toString();
        } else {
            ConnectionActivity.brakeMeasurements.plateNumber = "";
        }
        if (!mileageField.getText().toString().isEmpty()) {
            ConnectionActivity.brakeMeasurements.mileage = mileageField.getText().toString();
        } else {
            ConnectionActivity.brakeMeasurements.mileage = "";
        }
        if (!vehicleNrField.getText().toString().isEmpty()) {
            ConnectionActivity.brakeMeasurements.vehicleNumber = vehicleNrField.getText().toString();
        } else {
            ConnectionActivity.brakeMeasurements.vehicleNumber = "";
        }
        if (!testerField.getText().toString().isEmpty()) {
            ConnectionActivity.brakeMeasurements.testerName = testerField.getText().toString();
        } else {
            ConnectionActivity.brakeMeasurements.testerName = "";
        }

        // Nothing is drawn for a null or empty axle list; otherwise each axle adds a title, a
        // service-brake block with its graph when it has service data, and a parking-brake block
        // when it has parking data, in list order.
        if (ConnectionActivity.brakeMeasurements.axleBrakeValues != null && ConnectionActivity.brakeMeasurements.axleBrakeValues.size() > 0) {
            for (final AxleData eachAxle : ConnectionActivity.brakeMeasurements.axleBrakeValues) {
                // One slot per axle: buildPages takes each axle's graph by its page index
                graphViews.add(null);

                // The title starts with a newline to leave a blank line above each axle and is
                // styled 1.2 times larger, blue and bold across its whole length.
                axleTitle = new TextView(this);
                axleTitle.setSingleLine(false);
                resultsLayout.addView(axleTitle);

                @SuppressLint("ResourceType") final SpannableString axleTitleString = new SpannableString(
                        "\n" + getString(R.string.value_axle)+ " " + eachAxle.axleNumber);
                axleTitleString.setSpan(new RelativeSizeSpan(1.2f), 0, axleTitleString.length(), 0);
                axleTitleString.setSpan(new ForegroundColorSpan(Color.parseColor("#006598")), 0, axleTitleString.length(), 0);
                axleTitleString.setSpan(new StyleSpan(Typeface.BOLD), 0, axleTitleString.length(), 0);
                axleTitle.append(axleTitleString);

                // -1 marks a missing value throughout AxleData; the service block appears when
                // either side's force or the px pressure is present.
                if (eachAxle.sbBrakeForceLeft != -1 || eachAxle.sbBrakeForceRight != -1 || eachAxle.px != -1) {

                    serviceBrakeTable = new TableLayout(this);
                    resultsLayout.addView(serviceBrakeTable);
                    // Gravity and padding of resultsLayout are set again for every axle with
                    // service data, always to the same values.
                    resultsLayout.setGravity(Gravity.CENTER);
                    resultsLayout.setPadding(20, 20, 20, 15);

                    // Header row: the bold title plus an empty cell spanning three columns, so the
                    // title row covers the width of the four columns below.
                    final TableRow tableRowFirst = new TableRow(this);

                    final TextView textViewServiceBrakeDescription = new TextView(this);
                    textViewServiceBrakeDescription.setTextSize(16);
                    textViewServiceBrakeDescription.setTextColor(Color.BLACK);
                    tableRowFirst.addView(textViewServiceBrakeDescription);

                    // set bold title text
                    final SpannableString serviceBrakeTitle = new SpannableString(getString(R.string.service_brake));
                    serviceBrakeTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, serviceBrakeTitle.length(), 0);
                    textViewServiceBrakeDescription.setText(serviceBrakeTitle);

                    final TextView emptyTextView = new TextView(this);
                    tableRowFirst.addView(emptyTextView);
                    // Layout params exist only after addView, which is why the cast comes after
                    // the add; a TableRow gives its children TableRow.LayoutParams.
                    final TableRow.LayoutParams param = (TableRow.LayoutParams) emptyTextView.getLayoutParams();
                    param.span = 3;
                    emptyTextView.setLayoutParams(param);

                    // add view
                    serviceBrakeTable.addView(tableRowFirst);

                    // Column header row: an empty first cell, then left, difference and right,
                    // each with weight 1 so the three value columns share the width equally.
                    final TableRow tableRow1 = new TableRow(this);
                    tableRow1.setBackgroundColor(Color.parseColor("#ebebeb"));
                    tableRow1.setPadding(10, 10, 10, 0);
                    serviceBrakeTable.addView(tableRow1);

                    final TextView emptyTextViewTable = new TextView(this);
                    // addView with an index places the cell at that column; the indexes 0 to 3
                    // follow the order in which cells are added.
                    tableRow1.addView(emptyTextViewTable, 0);

                    final TextView textViewTableLeft = new TextView(this);
                    textViewTableLeft.setTextSize(16);
                    textViewTableLeft.setTextColor(Color.BLACK);
                    textViewTableLeft.setText(getString(R.string.left));
                    tableRow1.addView(textViewTableLeft, 1);
                    final TableRow.LayoutParams layoutParamst1 = (TableRow.LayoutParams) textViewTableLeft.getLayoutParams();
                    layoutParamst1.weight = 1;
                    layoutParamst1.gravity = Gravity.CENTER_HORIZONTAL;
                    textViewTableLeft.setLayoutParams(layoutParamst1);

                    final TextView textViewTableDiff = new TextView(this);
                    textViewTableDiff.setTextSize(16);
                    textViewTableDiff.setTextColor(Color.BLACK);
                    textViewTableDiff.setText(getString(R.string.difference));
                    tableRow1.addView(textViewTableDiff, 2);
                    final TableRow.LayoutParams layoutParamst2 = (TableRow.LayoutParams) textViewTableDiff.getLayoutParams();
                    layoutParamst2.weight = 1;
                    layoutParamst2.gravity = Gravity.CENTER_HORIZONTAL;
                    textViewTableDiff.setLayoutParams(layoutParamst2);

                    final TextView textViewTableRight = new TextView(this);
                    textViewTableRight.setTextSize(16);
                    textViewTableRight.setTextColor(Color.BLACK);
                    textViewTableRight.setText(getString(R.string.right));
                    tableRow1.addView(textViewTableRight, 3);
                    final TableRow.LayoutParams layoutParamst3 = (TableRow.LayoutParams) textViewTableRight.getLayoutParams();
                    layoutParamst3.weight = 1;
                    layoutParamst3.gravity = Gravity.CENTER_HORIZONTAL;
                    textViewTableRight.setLayoutParams(layoutParamst3);

                    // insert cells for second row

                    final TableRow tableRow2 = new TableRow(this);
                    tableRow2.setBackgroundColor(Color.parseColor("#ebebeb"));
                    tableRow2.setPadding(10, 0, 10, 0);
                    serviceBrakeTable.addView(tableRow2);

                    // Brake force row: forces are divided by 1000 and printed with two decimals,
                    // e.g. 3456 becomes "3.46 " plus the kN string, and -1 shows "--";
                    // String.format uses the default locale, so the separator may be a comma.
                    final TextView textViewBrakeForce = new TextView(this);
                    textViewBrakeForce.setText(getString(R.string.brake_force));
                    textViewBrakeForce.setTextSize(16);
                    textViewBrakeForce.setTextColor(Color.BLACK);
                    tableRow2.addView(textViewBrakeForce, 0);

                    final TextView textViewBrakeForceLeft = new TextView(this);
                    textViewBrakeForceLeft.setTextSize(16);
                    textViewBrakeForceLeft.setTextColor(Color.BLACK);
                    tableRow2.addView(textViewBrakeForceLeft, 1);

                    if (eachAxle.sbBrakeForceLeft != -1) {
                        textViewBrakeForceLeft.setText(String.format("%.2f ", eachAxle.sbBrakeForceLeft / 1000.0) + this.getString(R.string.kn));
                    } else {
                        textViewBrakeForceLeft.setText("--");
                    }

                    final TableRow.LayoutParams layoutParamsForceLeft = (TableRow.LayoutParams) textViewBrakeForceLeft.getLayoutParams();
                    layoutParamsForceLeft.weight = 1;
                    layoutParamsForceLeft.gravity = Gravity.CENTER_HORIZONTAL;
                    textViewBrakeForceLeft.setLayoutParams(layoutParamsForceLeft);

                    final TextView textViewBrakeForceDiff = new TextView(this);
                    textViewBrakeForceDiff.setTextSize(16);
                    textViewBrakeForceDiff.setTextColor(Color.BLACK);
                    tableRow2.addView(textViewBrakeForceDiff, 2);

                    if (eachAxle.sbBrakeForceDiff != -1) {
                        // The force difference is printed as stored, followed by a percent sign,
                        // with no further calculation.
                        textViewBrakeForceDiff.setText(eachAxle.sbBrakeForceDiff + " %");
                    } else {
                        textViewBrakeForceDiff.setText("--");
                    }

                    final TableRow.LayoutParams layoutParamsForceDiff = (TableRow.LayoutParams) textViewBrakeForceDiff.getLayoutParams();
                    layoutParamsForceDiff.weight = 1;
                    layoutParamsForceDiff.gravity = Gravity.CENTER_HORIZONTAL;
                    textViewBrakeForceDiff.setLayoutParams(layoutParamsForceDiff);

                    final TextView textViewBrakeForceRight = new TextView(this);
                    textViewBrakeForceRight.setTextSize(16);
                    textViewBrakeForceRight.setTextColor(Color.BLACK);
                    tableRow2.addView(textViewBrakeForceRight, 3);

                    if (eachAxle.sbBrakeForceRight != -1) {
                        textViewBrakeForceRight.setText(String.format("%.2f ", eachAxle.sbBrakeForceRight / 1000.0) + this.getString(R.string.kn));
                    } else {
                        textViewBrakeForceRight.setText("--");
                    }

                    final TableRow.LayoutParams layoutParamsForceRight = (TableRow.LayoutParams) textViewBrakeForceRight.getLayoutParams();
                    layoutParamsForceRight.weight = 1;
                    layoutParamsForceRight.gravity = Gravity.CENTER_HORIZONTAL;
                    textViewBrakeForceRight.setLayoutParams(layoutParamsForceRight);

                    // insert cells for third row

                    final TableRow tableRow3 = new TableRow(this);
                    tableRow3.setBackgroundColor(Color.parseColor("#ebebeb"));
                    tableRow3.setPadding(10, 0, 10, 0);
                    serviceBrakeTable.addView(tableRow3);

                    // Pressure row: Pm in the second column, then the label and value of the first
                    // Pz channel that has data, checked px, pz2 and on to pz9 in that order.
                    final TextView textViewPm = new TextView(this);
                    textViewPm.setText("Pm");
                    textViewPm.setTextSize(16);
                    textViewPm.setTextColor(Color.BLACK);
                    tableRow3.addView(textViewPm);

                    final TextView textViewPressurePm = new TextView(this);
                    textViewPressurePm.setTextSize(16);
                    textViewPressurePm.setTextColor(Color.BLACK);
                    tableRow3.addView(textViewPressurePm);
                    final TableRow.LayoutParams layoutParamsPressurePm = (TableRow.LayoutParams) textViewPressurePm.getLayoutParams();
                    layoutParamsPressurePm.weight = 1;
                    layoutParamsPressurePm.gravity = Gravity.CENTER_HORIZONTAL;
                    textViewPressurePm.setLayoutParams(layoutParamsPressurePm);

                    if (eachAxle.pm != -1) {
                        // pm is printed with one decimal followed by the bar string.
                        textViewPressurePm.setText(String.format("%.1f ", eachAxle.pm) + this.getString(R.string.bar));
                    } else {
                        textViewPressurePm.setText("--");
                    }

                    final TextView textViewPz = new TextView(this);
                    textViewPz.setTextSize(16);
                    textViewPz.setTextColor(Color.BLACK);
                    tableRow3.addView(textViewPz);
                    final TableRow.LayoutParams layoutParamsPz = (TableRow.LayoutParams) textViewPz.getLayoutParams();
                    layoutParamsPz.weight = 1;
                    layoutParamsPz.gravity = Gravity.CENTER_HORIZONTAL;
                    textViewPz.setLayoutParams(layoutParamsPz);

                    // Only the first channel found is shown; when all nine are -1 the label and
                    // value cells stay empty.
                    if (eachAxle.px != -1) {
                        textViewPz.setText("Pz");
                    } else if (eachAxle.pz2 != -1) {
                        textViewPz.setText("Pz 2");
                    } else if (eachAxle.pz3 != -1) {
                        textViewPz.setText("Pz 3");
                    } else if (eachAxle.pz4 != -1) {
                        textViewPz.setText("Pz 4");
                    } else if (eachAxle.pz5 != -1) {
                        textViewPz.setText("Pz 5");
                    } else if (eachAxle.pz6 != -1) {
                        textViewPz.setText("Pz 6");
                    } else if (eachAxle.pz7 != -1) {
                        textViewPz.setText("Pz 7");
                    } else if (eachAxle.pz8 != -1) {
                        textViewPz.setText("Pz 8");
                    } else if (eachAxle.pz9 != -1) {
                        textViewPz.setText("Pz 9");
                    }

                    final TextView textViewPressurePz = new TextView(this);
                    textViewPressurePz.setTextSize(16);
                    textViewPressurePz.setTextColor(Color.BLACK);
                    tableRow3.addView(textViewPressurePz);
                    final TableRow.LayoutParams layoutParamsPressurePz = (TableRow.LayoutParams) textViewPressurePz.getLayoutParams();
                    layoutParamsPressurePz.weight = 1;
                    layoutParamsPressurePz.gravity = Gravity.CENTER_HORIZONTAL;
                    textViewPressurePz.setLayoutParams(layoutParamsPressurePz);

                    if (eachAxle.px != -1) {
                        textViewPressurePz.setText(String.format("%.1f ", eachAxle.px) + this.getString(R.string.bar));
                    } else if (eachAxle.pz2 != -1) {
                        textViewPressurePz.setText(String.format("%.1f ", eachAxle.pz2) + this.getString(R.string.bar));
                    } else if (eachAxle.pz3 != -1) {
                        textViewPressurePz.setText(String.format("%.1f ", eachAxle.pz3) + this.getString(R.string.bar));
                    } else if (eachAxle.pz4 != -1) {
                        textViewPressurePz.setText(String.format("%.1f ", eachAxle.pz4) + this.getString(R.string.bar));
                    } else if (eachAxle.pz5 != -1) {
                        textViewPressurePz.setText(String.format("%.1f ", eachAxle.pz5) + this.getString(R.string.bar));
                    } else if (eachAxle.pz6 != -1) {
                        textViewPressurePz.setText(String.format("%.1f ", eachAxle.pz6) + this.getString(R.string.bar));
                    } else if (eachAxle.pz7 != -1) {
                        textViewPressurePz.setText(String.format("%.1f ", eachAxle.pz7) + this.getString(R.string.bar));
                    } else if (eachAxle.pz8 != -1) {
                        textViewPressurePz.setText(String.format("%.1f ", eachAxle.pz8) + this.getString(R.string.bar));
                    } else if (eachAxle.pz9 != -1) {
                        textViewPressurePz.setText(String.format("%.1f ", eachAxle.pz9) + this.getString(R.string.bar));
                    }

                    // insert cells for fourth row

                    final TableRow tableRow4 = new TableRow(this);
                    tableRow4.setBackgroundColor(Color.parseColor("#ebebeb"));
                    tableRow4.setPadding(10, 0, 10, 10);
                    serviceBrakeTable.addView(tableRow4);

                    // Weight row: left and right wheel weights in the outer columns and the axle
                    // weight in the middle, each followed by the kg string, or "--" for -1.
                    final TextView textViewWeight = new TextView(this);
                    textViewWeight.setText(getString(R.string.weight));
                    textViewWeight.setTextSize(16);
                    textViewWeight.setTextColor(Color.BLACK);
                    tableRow4.addView(textViewWeight, 0);

                    final TextView textViewBrakeTableWeightLeft = new TextView(this);
                    textViewBrakeTableWeightLeft.setTextSize(16);
                    textViewBrakeTableWeightLeft.setTextColor(Color.BLACK);
                    tableRow4.addView(textViewBrakeTableWeightLeft, 1);

                    if (eachAxle.sbWheelWeightLeft != -1) {
                        textViewBrakeTableWeightLeft.setText(eachAxle.sbWheelWeightLeft + " " + this.getString(R.string.kg));
                    } else {
                        textViewBrakeTableWeightLeft.setText("--");
                    }

                    final TableRow.LayoutParams layoutParamsBrakeTableWeightLeft = (TableRow.LayoutParams) textViewBrakeTableWeightLeft.getLayoutParams();
                    layoutParamsBrakeTableWeightLeft.weight = 1;
                    layoutParamsBrakeTableWeightLeft.gravity = Gravity.CENTER_HORIZONTAL;
                    textViewBrakeTableWeightLeft.setLayoutParams(layoutParamsBrakeTableWeightLeft);

                    final TextView textViewBrakeTableWeightDifference = new TextView(this);
                    textViewBrakeTableWeightDifference.setTextSize(16);
                    textViewBrakeTableWeightDifference.setTextColor(Color.BLACK);
                    tableRow4.addView(textViewBrakeTableWeightDifference, 2);

                    if (eachAxle.sbAxleWeight != -1) {
                        textViewBrakeTableWeightDifference.setText(eachAxle.sbAxleWeight + " " + this.getString(R.string.kg));
                    } else {
                        textViewBrakeTableWeightDifference.setText("--");
                    }

                    final TableRow.LayoutParams layoutParamsBrakeTableWeightDifference = (TableRow.LayoutParams) textViewBrakeTableWeightDifference.getLayoutParams();
                    layoutParamsBrakeTableWeightDifference.weight = 1;
                    layoutParamsBrakeTableWeightDifference.gravity = Gravity.CENTER_HORIZONTAL;
                    textViewBrakeTableWeightDifference.setLayoutParams(layoutParamsBrakeTableWeightDifference);

                    final TextView textViewBrakeTableWeightRight = new TextView(this);
                    textViewBrakeTableWeightRight.setTextSize(16);
                    textViewBrakeTableWeightRight.setTextColor(Color.BLACK);
                    tableRow4.addView(textViewBrakeTableWeightRight, 3);

                    if (eachAxle.sbWheelWeightRight != -1) {
                        textViewBrakeTableWeightRight.setText(eachAxle.sbWheelWeightRight + " " + this.getString(R.string.kg));
                    } else {
                        textViewBrakeTableWeightRight.setText("--");
                    }

                    final TableRow.LayoutParams layoutParamsBrakeTableWeightRight = (TableRow.LayoutParams) textViewBrakeTableWeightRight.getLayoutParams();
                    layoutParamsBrakeTableWeightRight.weight = 1;
                    layoutParamsBrakeTableWeightRight.gravity = Gravity.CENTER_HORIZONTAL;
                    textViewBrakeTableWeightRight.setLayoutParams(layoutParamsBrakeTableWeightRight);

                    // showDeceleration is read from NPCAppPrefs for every axle and defaults to
                    // off.
                    final SharedPreferences showDecel = getSharedPreferences("NPCAppPrefs", 0);
                    final Boolean decelFlag;
                    decelFlag = showDecel.getBoolean("showDeceleration", false);

                    if (decelFlag)
                    {
                        // The row is added when at least one of its three cells can be computed:
                        // left force with left weight, right force with right weight, or both
                        // forces with the axle weight. && binds tighter than ||, so the condition
                        // groups into exactly those three parts.
                        if (eachAxle.sbBrakeForceLeft != -1 && eachAxle.sbWheelWeightLeft != -1 || eachAxle.sbBrakeForceRight != -1 && eachAxle.sbWheelWeightRight != -1 || eachAxle.sbBrakeForceLeft != -1 && eachAxle.sbBrakeForceRight != -1 && eachAxle.sbAxleWeight != -1) {

                            // insert cells for fifth row

                            final TableRow tableRow5 = new TableRow(this);
                            tableRow5.setBackgroundColor(Color.parseColor("#ebebeb"));
                            tableRow5.setPadding(10, 0, 10, 10);
                            serviceBrakeTable.addView(tableRow5);

                            final TextView textViewDeceleration = new TextView(this);
                            textViewDeceleration.setText(getString(R.string.deceleration));
                            textViewDeceleration.setTextSize(16);
                            textViewDeceleration.setTextColor(Color.BLACK);
                            tableRow5.addView(textViewDeceleration, 0);

                            final TextView textViewBrakeTableDecelerationLeft = new TextView(this);
                            textViewBrakeTableDecelerationLeft.setTextSize(16);
                            textViewBrakeTableDecelerationLeft.setTextColor(Color.BLACK);
                            tableRow5.addView(textViewBrakeTableDecelerationLeft, 1);

                            if (eachAxle.sbBrakeForceLeft != -1 && eachAxle.sbWheelWeightLeft != -1) {
                                // Deceleration in percent = force × 100 / (kg × 9.81). Example:
                                // force 3000 and wheel weight 1000 give 300000 / 9810 ≈ 30.6,
                                // printed with one decimal and a percent sign.
                                final int decel1 = (eachAxle.sbBrakeForceLeft * 100);
                                final double decel2 = (eachAxle.sbWheelWeightLeft * 9.81);

                                double decelLeft;

                                // A wheel weight outside 1 to 17999 kg shows "--"; the lower bound
                                // also keeps the divisor from being zero.
                                if(eachAxle.sbWheelWeightLeft <= 0 || eachAxle.sbWheelWeightLeft >= 18000)
                                {
                                    textViewBrakeTableDecelerationLeft.setText("--");
                                }
                                else
                                {
                                    // decel1 is an int and decel2 a double, so the division
                                    // happens in floating point.
                                    decelLeft = decel1 / decel2;
                                    textViewBrakeTableDecelerationLeft.setText(String.format("%.1f", decelLeft)+"%");
                                }
                            } else {
                                textViewBrakeTableDecelerationLeft.setText("--");
                            }

                            final TableRow.LayoutParams layoutParamsBrakeTableDeceleration = (TableRow.LayoutParams) textViewBrakeTableDecelerationLeft.getLayoutParams();
                            layoutParamsBrakeTableDeceleration.weight = 1;
                            layoutParamsBrakeTableDeceleration.gravity = Gravity.CENTER_HORIZONTAL;
                            textViewBrakeTableDecelerationLeft.setLayoutParams(layoutParamsBrakeTableDeceleration);

                            final TextView textViewBrakeTableDecelerationDifference = new TextView(this);
                            textViewBrakeTableDecelerationDifference.setTextSize(16);
                            textViewBrakeTableDecelerationDifference.setTextColor(Color.BLACK);
                            tableRow5.addView(textViewBrakeTableDecelerationDifference, 2);

                            // The middle cell prefers the measured axle weight, limited to 1 to
                            // 31999 kg. Example: forces 3000 + 3200 with axle weight 2000 give
                            // 620000 / 19620 ≈ 31.6 %.
                            if (eachAxle.sbBrakeForceLeft != -1 && eachAxle.sbBrakeForceRight != -1 && eachAxle.sbAxleWeight != -1) {
                                final int decel1 = (eachAxle.sbBrakeForceLeft + eachAxle.sbBrakeForceRight) * 100;
                                final double decel2 = (eachAxle.sbAxleWeight * 9.81);
                                double decelDiff;

                                if(eachAxle.sbAxleWeight <= 0 || eachAxle.sbAxleWeight >= 32000)
                                {
                                    textViewBrakeTableDecelerationDifference.setText("--");
                                }
                                else
                                {
                                    decelDiff = decel1 / decel2;
                                    textViewBrakeTableDecelerationDifference.setText(String.format("%.1f", decelDiff)+"%");
                                }

                            } else if (eachAxle.sbBrakeForceLeft != -1 && eachAxle.sbBrakeForceRight != -1 && eachAxle.sbWheelWeightLeft != -1 && eachAxle.sbWheelWeightRight != -1) {
                                // Fallback when the axle weight is missing: the two wheel weights
                                // are added, e.g. 980 + 1020 = 2000 kg, and the same 32000 kg
                                // ceiling applies to the sum.
                                final int decel1 = (eachAxle.sbBrakeForceLeft + eachAxle.sbBrakeForceRight) * 100;
                                final double decel2 = (eachAxle.sbWheelWeightLeft + eachAxle.sbWheelWeightRight) * 9.81;
                                double decelDiff;

                                if(eachAxle.sbWheelWeightLeft + eachAxle.sbWheelWeightRight <= 0 || eachAxle.sbWheelWeightLeft + eachAxle.sbWheelWeightRight >= 32000)
                                {
                                    textViewBrakeTableDecelerationDifference.setText("--");
                                }
                                else
                                {
                                    decelDiff = decel1 / decel2;
                                    textViewBrakeTableDecelerationDifference.setText(String.format("%.1f", decelDiff)+"%");
                                }
                            } else {
                                textViewBrakeTableDecelerationDifference.setText("--");
                            }

                            final TableRow.LayoutParams layoutParamsBrakeTableDecelerationDifference = (TableRow.LayoutParams) textViewBrakeTableDecelerationDifference.getLayoutParams();
                            layoutParamsBrakeTableDecelerationDifference.weight = 1;
                            layoutParamsBrakeTableDecelerationDifference.gravity = Gravity.CENTER_HORIZONTAL;
                            textViewBrakeTableDecelerationDifference.setLayoutParams(layoutParamsBrakeTableDecelerationDifference);

                            final TextView textViewBrakeTableDecelerationRight = new TextView(this);
                            textViewBrakeTableDecelerationRight.setTextSize(16);
                            textViewBrakeTableDecelerationRight.setTextColor(Color.BLACK);
                            tableRow5.addView(textViewBrakeTableDecelerationRight, 3);

                            if (eachAxle.sbBrakeForceRight != -1 && eachAxle.sbWheelWeightRight != -1) {
                                // Right side mirrors the left with the same 18000 kg ceiling on
                                // the wheel weight.
                                final int decel1 = (eachAxle.sbBrakeForceRight * 100);
                                final double decel2 = (eachAxle.sbWheelWeightRight * 9.81);
                                double decelRight;

                                if(eachAxle.sbWheelWeightRight <= 0 || eachAxle.sbWheelWeightRight >= 18000)
                                {
                                    textViewBrakeTableDecelerationRight.setText("--");
                                }
                                else
                                {
                                    decelRight = decel1 / decel2;
                                    textViewBrakeTableDecelerationRight.setText(String.format("%.1f", decelRight)+"%");
                                }
                            } else {
                                textViewBrakeTableDecelerationRight.setText("--");
                            }

                            final TableRow.LayoutParams layoutParamsBrakeTableDecelerationRight = (TableRow.LayoutParams) textViewBrakeTableDecelerationRight.getLayoutParams();
                            layoutParamsBrakeTableDecelerationRight.weight = 1;
                            layoutParamsBrakeTableDecelerationRight.gravity = Gravity.CENTER_HORIZONTAL;
                            textViewBrakeTableDecelerationRight.setLayoutParams(layoutParamsBrakeTableDecelerationRight);
                        }
                    }

                    // The graph is built only for axles that passed the service-brake check above;
                    // for other axles the slot added to graphViews stays null.
                    buildGraph(eachAxle);
                }

                // Parking block appears when either parking force is present; it has no pressure
                // row, and its deceleration row follows the same rules as the service block.
                if (eachAxle.pbBrakeForceLeft != -1 || eachAxle.pbBrakeForceRight != -1) {

                    parkingBrakeTable = new TableLayout(this);
                    resultsLayout.addView(parkingBrakeTable);

                    // Same header row as the service table: bold title plus an empty cell spanning
                    // the three value columns.
                    final TableRow tableRowFirst = new TableRow(this);

                    final TextView textViewParkingBrakeDescription = new TextView(this);
                    textViewParkingBrakeDescription.setTextSize(16);
                    textViewParkingBrakeDescription.setTextColor(Color.BLACK);
                    tableRowFirst.addView(textViewParkingBrakeDescription);

                    // set bold title text
                    final SpannableString parkingBrakeTitle = new SpannableString(getString(R.string.parking_brake));
                    parkingBrakeTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, parkingBrakeTitle.length(), 0);
                    textViewParkingBrakeDescription.setText(parkingBrakeTitle);

                    final TextView emptyTextView = new TextView(this);
                    tableRowFirst.addView(emptyTextView);
                    final TableRow.LayoutParams param2 = (TableRow.LayoutParams) emptyTextView.getLayoutParams();
                    param2.span = 3;
                    emptyTextView.setLayoutParams(param2);

                    // add view
                    parkingBrakeTable.addView(tableRowFirst);

                    // Column header row with an empty first cell and left, difference and right at
                    // weight 1 each.
                    final TableRow tableRow1 = new TableRow(this);
                    tableRow1.setBackgroundColor(Color.parseColor("#ebebeb"));
                    tableRow1.setPadding(10, 10, 10, 0);
                    parkingBrakeTable.addView(tableRow1);

                    final TextView secondRowEmpty = new TextView(this);
                    tableRow1.addView(secondRowEmpty, 0);

                    final TextView secondRowFirst = new TextView(this);
                    secondRowFirst.setTextSize(16);
                    secondRowFirst.setTextColor(Color.BLACK);
                    secondRowFirst.setText(getString(R.string.left));
                    tableRow1.addView(secondRowFirst, 1);
                    final TableRow.LayoutParams param3 = (TableRow.LayoutParams) secondRowFirst.getLayoutParams();
                    param3.weight = 1;
                    param3.gravity = Gravity.CENTER_HORIZONTAL;
                    secondRowFirst.setLayoutParams(param3);

                    final TextView secondRowSecond = new TextView(this);
                    secondRowSecond.setTextSize(16);
                    secondRowSecond.setTextColor(Color.BLACK);
                    secondRowSecond.setText(getString(R.string.difference));
                    tableRow1.addView(secondRowSecond, 2);
                    final TableRow.LayoutParams param4 = (TableRow.LayoutParams) secondRowSecond.getLayoutParams();
                    param4.weight = 1;
                    param4.gravity = Gravity.CENTER_HORIZONTAL;
                    secondRowSecond.setLayoutParams(param4);

                    final TextView secondRowThird = new TextView(this);
                    secondRowThird.setText(getString(R.string.right));
                    secondRowThird.setTextSize(16);
                    secondRowThird.setTextColor(Color.BLACK);
                    tableRow1.addView(secondRowThird, 3);
                    final TableRow.LayoutParams param5 = (TableRow.LayoutParams) secondRowThird.getLayoutParams();
                    param5.weight = 1;
                    param5.gravity = Gravity.CENTER_HORIZONTAL;
                    secondRowThird.setLayoutParams(param5);

                    // insert cells for second row

                    final TableRow tableRow2 = new TableRow(this);
                    tableRow2.setBackgroundColor(Color.parseColor("#ebebeb"));
                    tableRow2.setPadding(10, 0, 10, 0);
                    parkingBrakeTable.addView(tableRow2);

                    final TextView textViewParkingForce = new TextView(this);
                    textViewParkingForce.setTextSize(16);
                    textViewParkingForce.setTextColor(Color.BLACK);
                    textViewParkingForce.setText(getString(R.string.brake_force));
                    tableRow2.addView(textViewParkingForce, 0);

                    final TextView secondRowTableForceLeft = new TextView(this);
                    secondRowTableForceLeft.setTextSize(16);
                    secondRowTableForceLeft.setTextColor(Color.BLACK);
                    tableRow2.addView(secondRowTableForceLeft, 1);

                    if (eachAxle.pbBrakeForceLeft != -1) {
                        secondRowTableForceLeft.setText(String.format("%.2f ", eachAxle.pbBrakeForceLeft / 1000.0) + this.getString(R.string.kn));
                    } else {
                        secondRowTableForceLeft.setText("--");
                    }

                    final TableRow.LayoutParams param6 = (TableRow.LayoutParams) secondRowTableForceLeft.getLayoutParams();
                    param6.weight = 1;
                    param6.gravity = Gravity.CENTER_HORIZONTAL;
                    secondRowTableForceLeft.setLayoutParams(param6);

                    final TextView secondRowTableForceDiff = new TextView(this);
                    secondRowTableForceDiff.setTextSize(16);
                    secondRowTableForceDiff.setTextColor(Color.BLACK);
                    tableRow2.addView(secondRowTableForceDiff, 2);

                    if (eachAxle.pbBrakeForceDiff != -1) {
                       // The parking difference is shown as stored with a percent sign.
                       secondRowTableForceDiff.setText(eachAxle.pbBrakeForceDiff + " %");
                    } else {
                       secondRowTableForceDiff.setText("--");
                    }

                    final TableRow.LayoutParams param7 = (TableRow.LayoutParams) secondRowTableForceDiff.getLayoutParams();
                    param7.weight = 1;
                    param7.gravity = Gravity.CENTER_HORIZONTAL;
                    secondRowTableForceDiff.setLayoutParams(param7);

                    final TextView secondRowTableForceRight = new TextView(this);
                    secondRowTableForceRight.setTextSize(16);
                    secondRowTableForceRight.setTextColor(Color.BLACK);
                    tableRow2.addView(secondRowTableForceRight, 3);

                    if (eachAxle.pbBrakeForceRight != -1) {
                        secondRowTableForceRight.setText(String.format("%.2f ", eachAxle.pbBrakeForceRight / 1000.0) + this.getString(R.string.kn));
                    } else {
                        secondRowTableForceRight.setText("--");
                    }

                    final TableRow.LayoutParams param8 = (TableRow.LayoutParams) secondRowTableForceRight.getLayoutParams();
                    param8.weight = 1;
                    param8.gravity = Gravity.CENTER_HORIZONTAL;
                    secondRowTableForceRight.setLayoutParams(param8);

                    // Parking weight row: wheel weights outside, axle weight in the middle, "--"
                    // for -1.
                    final TableRow tableRow3 = new TableRow(this);
                    tableRow3.setBackgroundColor(Color.parseColor("#ebebeb"));
                    tableRow3.setPadding(10, 0, 10, 10);
                    parkingBrakeTable.addView(tableRow3);

                    final TextView secondRowTableWeight = new TextView(this);
                    secondRowTableWeight.setText(getString(R.string.weight));
                    secondRowTableWeight.setTextSize(16);
                    secondRowTableWeight.setTextColor(Color.BLACK);
                    tableRow3.addView(secondRowTableWeight, 0);

                    final TextView secondRowTableWeightLeft = new TextView(this);
                    secondRowTableWeightLeft.setTextSize(16);
                    secondRowTableWeightLeft.setTextColor(Color.BLACK);
                    tableRow3.addView(secondRowTableWeightLeft, 1);

                    if (eachAxle.pbWheelWeightLeft != -1) {
                        secondRowTableWeightLeft.setText(eachAxle.pbWheelWeightLeft + " " + this.getString(R.string.kg));
                    } else {
                        secondRowTableWeightLeft.setText("--");
                    }

                    final TableRow.LayoutParams param9 = (TableRow.LayoutParams) secondRowTableWeightLeft.getLayoutParams();
                    param9.weight = 1;
                    param9.gravity = Gravity.CENTER_HORIZONTAL;
                    secondRowTableWeightLeft.setLayoutParams(param9);

                    final TextView secondRowTableWeightDiff = new TextView(this);
                    secondRowTableWeightDiff.setTextSize(16);
                    secondRowTableWeightDiff.setTextColor(Color.BLACK);
                    tableRow3.addView(secondRowTableWeightDiff, 2);

                    if (eachAxle.pbAxleWeight != -1) {
                        secondRowTableWeightDiff.setText(eachAxle.pbAxleWeight + " " + this.getString(R.string.kg));
                    } else {
                        secondRowTableWeightDiff.setText("--");
                    }

                    final TableRow.LayoutParams param10 = (TableRow.LayoutParams) secondRowTableWeightDiff.getLayoutParams();
                    param10.weight = 1;
                    param10.gravity = Gravity.CENTER_HORIZONTAL;
                    secondRowTableWeightDiff.setLayoutParams(param10);

                    final TextView secondRowTableWeightRight = new TextView(this);
                    secondRowTableWeightRight.setTextSize(16);
                    secondRowTableWeightRight.setTextColor(Color.BLACK);
                    tableRow3.addView(secondRowTableWeightRight, 3);

                    if (eachAxle.pbWheelWeightRight != -1) {
                        secondRowTableWeightRight.setText(eachAxle.pbWheelWeightRight + " " + this.getString(R.string.kg));
                    } else {
                        secondRowTableWeightRight.setText("--");
                    }

                    final TableRow.LayoutParams param11 = (TableRow.LayoutParams) secondRowTableWeightRight.getLayoutParams();
                    param11.weight = 1;
                    param11.gravity = Gravity.CENTER_HORIZONTAL;
                    secondRowTableWeightRight.setLayoutParams(param11);

                    // Reads the same showDeceleration flag as the service block did for this axle.
                    final SharedPreferences showDecel = getSharedPreferences("NPCAppPrefs", 0);
                    final Boolean decelFlag;
                    decelFlag = showDecel.getBoolean("showDeceleration", false);

                    if (decelFlag)
                    {
                        // Same three-way condition as the service block, built from the parking
                        // forces and weights.
                        if (eachAxle.pbBrakeForceLeft != -1 && eachAxle.pbWheelWeightLeft != -1 || eachAxle.pbBrakeForceRight != -1 && eachAxle.pbWheelWeightRight != -1 || eachAxle.pbBrakeForceLeft != -1 && eachAxle.pbBrakeForceRight != -1 && eachAxle.pbAxleWeight != -1) {

                            // insert cells for fourth row

                            final TableRow tableRow4 = new TableRow(this);
                            tableRow4.setBackgroundColor(Color.parseColor("#ebebeb"));
                            tableRow4.setPadding(10, 0, 10, 10);
                            parkingBrakeTable.addView(tableRow4);

                            final TextView textViewParkingDeceleration = new TextView(this);
                            textViewParkingDeceleration.setText(getString(R.string.deceleration));
                            textViewParkingDeceleration.setTextSize(16);
                            textViewParkingDeceleration.setTextColor(Color.BLACK);
                            tableRow4.addView(textViewParkingDeceleration, 0);

                            final TextView textViewBrakeTableParkingDecelerationLeft = new TextView(this);
                            textViewBrakeTableParkingDecelerationLeft.setTextSize(16);
                            textViewBrakeTableParkingDecelerationLeft.setTextColor(Color.BLACK);
                            tableRow4.addView(textViewBrakeTableParkingDecelerationLeft, 1);

                            if (eachAxle.pbBrakeForceLeft != -1 && eachAxle.pbWheelWeightLeft != -1) {
                                // Same formula and limits as the service side: force × 100 / (kg ×
                                // 9.81), wheel weight limited to 1 to 17999 kg.
                                final int decel3 = (eachAxle.pbBrakeForceLeft * 100);
                                final double decel4 = (eachAxle.pbWheelWeightLeft * 9.81);
                                double decelParkLeft;

                                if(eachAxle.pbWheelWeightLeft <= 0 || eachAxle.pbWheelWeightLeft >= 18000)
                                {
                                    textViewBrakeTableParkingDecelerationLeft.setText("--");
                                }
                                else
                                {
                                    decelParkLeft = decel3 / decel4;
                                    textViewBrakeTableParkingDecelerationLeft.setText(String.format("%.1f", decelParkLeft)+"%");
                                }

                            } else {
                                textViewBrakeTableParkingDecelerationLeft.setText("--");
                            }

                            final TableRow.LayoutParams layoutParamsBrakeTablePDecelerationLeft = (TableRow.LayoutParams) textViewBrakeTableParkingDecelerationLeft.getLayoutParams();
                            layoutParamsBrakeTablePDecelerationLeft.weight = 1;
                            layoutParamsBrakeTablePDecelerationLeft.gravity = Gravity.CENTER_HORIZONTAL;
                            textViewBrakeTableParkingDecelerationLeft.setLayoutParams(layoutParamsBrakeTablePDecelerationLeft);

                            final TextView textViewBrakeTableParkingDecelerationDifference = new TextView(this);
                            textViewBrakeTableParkingDecelerationDifference.setTextSize(16);
                            textViewBrakeTableParkingDecelerationDifference.setTextColor(Color.BLACK);
                            tableRow4.addView(textViewBrakeTableParkingDecelerationDifference, 2);

                            if (eachAxle.pbBrakeForceLeft != -1 && eachAxle.pbBrakeForceRight != -1 && eachAxle.pbAxleWeight != -1) {
                                // Axle weight first, then the sum of the wheel weights, both
                                // limited to 1 to 31999 kg; forces 2500 + 2500 over 2000 kg give
                                // 500000 / 19620 ≈ 25.5 %.
                                final int decel3 = (eachAxle.pbBrakeForceLeft + eachAxle.pbBrakeForceRight) * 100;
                                final double decel4 = (eachAxle.pbAxleWeight * 9.81);
                                final double decelParkDiff;


                                if(eachAxle.pbAxleWeight <= 0 || eachAxle.pbAxleWeight >= 32000)
                                {
                                    textViewBrakeTableParkingDecelerationDifference.setText("--");
                                }
                                else
                                {
                                    decelParkDiff = decel3 / decel4;
                                    textViewBrakeTableParkingDecelerationDifference.setText(String.format("%.1f", decelParkDiff)+"%");
                                }
                            } else if (eachAxle.pbBrakeForceLeft != -1 && eachAxle.pbBrakeForceRight != -1 && eachAxle.pbWheelWeightLeft != -1 && eachAxle.pbWheelWeightRight != -1) {

                                final int decel3 = (eachAxle.pbBrakeForceLeft + eachAxle.pbBrakeForceRight) * 100;
                                final double decel4 = (eachAxle.pbWheelWeightLeft + eachAxle.pbWheelWeightRight) * 9.81;
                                final double decelParkDiff;

                                if(eachAxle.pbWheelWeightLeft + eachAxle.pbWheelWeightRight <= 0 || eachAxle.pbWheelWeightLeft + eachAxle.pbWheelWeightRight >= 32000)
                                {
                                    textViewBrakeTableParkingDecelerationDifference.setText("--");
                                }
                                else
                                {
                                    decelParkDiff = decel3 / decel4;
                                    textViewBrakeTableParkingDecelerationDifference.setText(String.format("%.1f", decelParkDiff)+"%");
                                }
                            } else {
                                textViewBrakeTableParkingDecelerationDifference.setText("--");
                            }

                            final TableRow.LayoutParams layoutParamsBrakeTablePDecelerationDiff = (TableRow.LayoutParams) textViewBrakeTableParkingDecelerationDifference.getLayoutParams();
                            layoutParamsBrakeTablePDecelerationDiff.weight = 1;
                            layoutParamsBrakeTablePDecelerationDiff.gravity = Gravity.CENTER_HORIZONTAL;
                            textViewBrakeTableParkingDecelerationDifference.setLayoutParams(layoutParamsBrakeTablePDecelerationDiff);

                            final TextView textViewBrakeTableParkingDecelerationRight = new TextView(this);
                            textViewBrakeTableParkingDecelerationRight.setTextSize(16);
                            textViewBrakeTableParkingDecelerationRight.setTextColor(Color.BLACK);
                            tableRow4.addView(textViewBrakeTableParkingDecelerationRight, 3);

                            if (eachAxle.pbBrakeForceRight != -1 && eachAxle.pbWheelWeightRight != -1) {
                                // Right parking side mirrors the left with the 18000 kg ceiling.
                                final int decel3 = (eachAxle.pbBrakeForceRight * 100);
                                final double decel4 = (eachAxle.pbWheelWeightRight * 9.81);
                                final double decelParkRight;

                                if(eachAxle.pbWheelWeightRight <= 0 || eachAxle.pbWheelWeightRight >= 18000)
                                {
                                    textViewBrakeTableParkingDecelerationRight.setText("--");
                                }
                                else
                                {
                                    decelParkRight = decel3 / decel4;
                                    textViewBrakeTableParkingDecelerationRight.setText(String.format("%.1f", decelParkRight)+"%");
                                }
                            } else {
                                textViewBrakeTableParkingDecelerationRight.setText("--");
                            }

                            final TableRow.LayoutParams layoutParamsBrakeTablePDecelerationRight = (TableRow.LayoutParams) textViewBrakeTableParkingDecelerationRight.getLayoutParams();
                            layoutParamsBrakeTablePDecelerationRight.weight = 1;
                            layoutParamsBrakeTablePDecelerationRight.gravity = Gravity.CENTER_HORIZONTAL;
                            textViewBrakeTableParkingDecelerationRight.setLayoutParams(layoutParamsBrakeTablePDecelerationRight);
                        }
                    }

                }
            }
        }
    }

    /**
     * Rebuilds the printable pages from brakeMeasurements: every page layout is emptied, then the
     * axle at index n goes to page layout n+1 with footer, page number and title; page 1 also gets
     * the workshop and customer boxes and the tester line. Then come the service table, the graph
     * snapshot from graphViews and the parking table. It relies on saveFormInputs and buildGraph
     * having filled the text fields and graphViews in the same axle order, and must run before
     * savePdf captures the layouts.
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    public final void buildPages() {

        // removeAllViewsInLayout drops old content without requesting a new layout, so repeated
        // calls start from empty pages instead of stacking content.
        pageLayout1.removeAllViewsInLayout();
        if(pageLayout2 != null)
        {
            pageLayout2.removeAllViewsInLayout();
        }
        if(pageLayout3 != null)
        {
            pageLayout3.removeAllViewsInLayout();
        }
        if(pageLayout4 != null)
        {
            pageLayout4.removeAllViewsInLayout();
        }
        if(pageLayout5 != null)
        {
            pageLayout5.removeAllViewsInLayout();
        }
        if(pageLayout6 != null)
        {
            pageLayout6.removeAllViewsInLayout();
        }
        if(pageLayout7 != null)
        {
            pageLayout7.removeAllViewsInLayout();
        }
        if(pageLayout8 != null)
        {
            pageLayout8.removeAllViewsInLayout();
        }
        if(pageLayout9 != null)
        {
            pageLayout9.removeAllViewsInLayout();
        }
        // Reset so the count reflects only this build.
        tableCount = 0;
        if (ConnectionActivity.brakeMeasurements.axleBrakeValues != null && ConnectionActivity.brakeMeasurements.axleBrakeValues.size() > 0) {
            // pageIndex is reset only when there are axles; it advances once per axle at the end
            // of the loop body.
            pageIndex = 0;
            for (final AxleData eachAxle : ConnectionActivity.brakeMeasurements.axleBrakeValues) {
                final TextView axleTitle = new TextView(this);
                axleTitle.setSingleLine(false);

                // The tablet flag is a boolean resource, so its value depends on which resource
                // set the device selects.
                final boolean setTablet = getResources().getBoolean(R.bool.isTablet);

                // Tablets get 18sp bold headings, all other devices 12sp.
                if (setTablet) {

                    workshopTitle = new TextView(this);
                    workshopTitle.setText(R.string.workshop_title);
                    workshopTitle.setTextSize(18);
                    workshopTitle.setTextColor(Color.BLACK);
                    workshopTitle.setGravity(Gravity.START);
                    workshopTitle.setTypeface(null, Typeface.BOLD);

                    clientTitle = new TextView(this);
                    clientTitle.setText(R.string.client_title);
                    clientTitle.setTextSize(18);
                    clientTitle.setTextColor(Color.BLACK);
                    clientTitle.setGravity(Gravity.START);
                    clientTitle.setTypeface(null, Typeface.BOLD);

                } else {

                    workshopTitle = new TextView(this);
                    workshopTitle.setText(R.string.workshop_title);
                    workshopTitle.setTextSize(12);
                    workshopTitle.setTextColor(Color.BLACK);
                    workshopTitle.setGravity(Gravity.START);
                    workshopTitle.setTypeface(null, Typeface.BOLD);

                    clientTitle = new TextView(this);
                    clientTitle.setText(R.string.client_title);
                    clientTitle.setTextSize(12);
                    clientTitle.setTextColor(Color.BLACK);
                    clientTitle.setGravity(Gravity.START);
                    clientTitle.setTypeface(null, Typeface.BOLD);

                }

                // Row that holds the workshop box and the customer box side by side, each later
                // given weight 1.
                final LinearLayout linearLayoutClientInfo = new LinearLayout(this);
                final LinearLayout.LayoutParams paramClientInfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
                paramClientInfo.gravity = Gravity.CENTER;
                linearLayoutClientInfo.setLayoutParams(paramClientInfo);
                linearLayoutClientInfo.setOrientation(LinearLayout.HORIZONTAL);

                // Builds the customer box line by line: each present field is appended with a
                // leading newline unless every field before it was empty, and linesClient counts
                // the lines so both boxes can be given the same height.
                final TextView textViewClientName = new TextView(this);
                int linesClient = 0;
                if (!ConnectionActivity.brakeMeasurements.company.isEmpty()) {
                    textViewClientName.append(getResources().getString(R.string.test_company) + ": " + ConnectionActivity.brakeMeasurements.company);
                    linesClient++;
                }
                if (!ConnectionActivity.brakeMeasurements.customerName.isEmpty()) {
                    if (!ConnectionActivity.brakeMeasurements.company.isEmpty()) {
                        textViewClientName.append("\n" + getResources().getString(R.string.test_name) + ": " + ConnectionActivity.brakeMeasurements.customerName);
                    } else {
                        textViewClientName.append(getResources().getString(R.string.test_name) + ": " + ConnectionActivity.brakeMeasurements.customerName);
                    }
                    linesClient++;
                }
                // With a postcode present, postcode and location share one line; the location is
                // then appended after a space and not counted as a new line.
                if (!ConnectionActivity.brakeMeasurements.postCode.isEmpty()) {
                    if (ConnectionActivity.brakeMeasurements.company.isEmpty() && ConnectionActivity.brakeMeasurements.customerName.isEmpty()) {
                        textViewClientName.append(getResources().getString(R.string.test_postCode_location) + ": " + ConnectionActivity.brakeMeasurements.postCode);
                    } else {
                        textViewClientName.append("\n" + getResources().getString(R.string.test_postCode_location) + ": " + ConnectionActivity.brakeMeasurements.postCode);
                    }
                    linesClient++;
                }
                if (!ConnectionActivity.brakeMeasurements.location.isEmpty()) {
                    if (!ConnectionActivity.brakeMeasurements.company.isEmpty() || !ConnectionActivity.brakeMeasurements.customerName.isEmpty()) {
                        if (!ConnectionActivity.brakeMeasurements.postCode.isEmpty()) {
                            textViewClientName.append(" " + ConnectionActivity.brakeMeasurements.location);
                        }
                    }
                    // A location without a postcode gets its own line and is counted.
                    if (ConnectionActivity.brakeMeasurements.postCode.isEmpty()) {
                        if (ConnectionActivity.brakeMeasurements.company.isEmpty() && ConnectionActivity.brakeMeasurements.customerName.isEmpty()) {
                            textViewClientName.append(ConnectionActivity.brakeMeasurements.location);
                        } else {
                            textViewClientName.append("\n" + ConnectionActivity.brakeMeasurements.location);
                        }
                        linesClient++;
                    }
                }

                if (!ConnectionActivity.brakeMeasurements.address.isEmpty()) {
                    if (ConnectionActivity.brakeMeasurements.company.isEmpty() && ConnectionActivity.brakeMeasurements.customerName.isEmpty() && ConnectionActivity.brakeMeasurements.postCode.isEmpty() && ConnectionActivity.brakeMeasurements.location.isEmpty()) {
                        textViewClientName.append(getResources().getString(R.string.test_address) + ": " + ConnectionActivity.brakeMeasurements.address);
                    } else {
                        textViewClientName.append("\n" + getResources().getString(R.string.test_address) + ": " + ConnectionActivity.brakeMeasurements.address);
                    }
                    linesClient++;
                }
                if (!ConnectionActivity.brakeMeasurements.vin.isEmpty()) {
                    if (ConnectionActivity.brakeMeasurements.company.isEmpty() && ConnectionActivity.brakeMeasurements.customerName.isEmpty() && ConnectionActivity.brakeMeasurements.postCode.isEmpty() && ConnectionActivity.brakeMeasurements.location.isEmpty() && ConnectionActivity.brakeMeasurements.address.isEmpty()) {
                        textViewClientName.append(getResources().getString(R.string.test_vin) + ": " + ConnectionActivity.brakeMeasurements.vin);
                    } else {
                        textViewClientName.append("\n" + getResources().getString(R.string.test_vin) + ": " + ConnectionActivity.brakeMeasurements.vin);
                    }
                    linesClient++;
                }
                if (!ConnectionActivity.brakeMeasurements.plateNumber.isEmpty()) {
                    if (ConnectionActivity.brakeMeasurements.company.isEmpty() && ConnectionActivity.brakeMeasurements.customerName.isEmpty() && ConnectionActivity.brakeMeasurements.postCode.isEmpty() && ConnectionActivity.brakeMeasurements.location.isEmpty() && ConnectionActivity.brakeMeasurements.address.isEmpty() && ConnectionActivity.brakeMeasurements.vin.isEmpty()) {
                        textViewClientName.append(getResources().getString(R.string.test_kz) + ": " + ConnectionActivity.brakeMeasurements.plateNumber);
                    } else {
                        textViewClientName.append("\n" + getResources().getString(R.string.test_kz) + ": " + ConnectionActivity.brakeMeasurements.plateNumber);
                    }
                    linesClient++;
                }
                if (!ConnectionActivity.brakeMeasurements.mileage.isEmpty()) {
                    if (ConnectionActivity.brakeMeasurements.company.isEmpty() && ConnectionActivity.brakeMeasurements.customerName.isEmpty() && ConnectionActivity.brakeMeasurements.postCode.isEmpty() && ConnectionActivity.brakeMeasurements.location.isEmpty() && ConnectionActivity.brakeMeasurements.address.isEmpty() && ConnectionActivity.brakeMeasurements.vin.isEmpty() && ConnectionActivity.brakeMeasurements.plateNumber.isEmpty()) {
                        // Mileage is always followed by " km".
                        textViewClientName.append(getResources().getString(R.string.test_km) + ": " + ConnectionActivity.brakeMeasurements.mileage + " km");
                    } else {
                        textViewClientName.append("\n" + getResources().getString(R.string.test_km) + ": " + ConnectionActivity.brakeMeasurements.mileage + " km");
                    }
                    linesClient++;
                }
                if (!ConnectionActivity.brakeMeasurements.vehicleNumber.isEmpty()) {
                    if (ConnectionActivity.brakeMeasurements.company.isEmpty() && ConnectionActivity.brakeMeasurements.customerName.isEmpty() && ConnectionActivity.brakeMeasurements.postCode.isEmpty() && ConnectionActivity.brakeMeasurements.location.isEmpty() && ConnectionActivity.brakeMeasurements.address.isEmpty() && ConnectionActivity.brakeMeasurements.vin.isEmpty() && ConnectionActivity.brakeMeasurements.plateNumber.isEmpty() && ConnectionActivity.brakeMeasurements.mileage.isEmpty()) {
                        textViewClientName.append(getResources().getString(R.string.test_vehicle_nr) + ": " + ConnectionActivity.brakeMeasurements.vehicleNumber);
                    } else {
                        textViewClientName.append("\n" + getResources().getString(R.string.test_vehicle_nr) + ": " + ConnectionActivity.brakeMeasurements.vehicleNumber);
                    }
                    linesClient++;
                }

                // Weight 1 inside the horizontal row splits the width evenly with the workshop
                // box.
                final LinearLayout.LayoutParams paramTextView1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                textViewClientName.setLayoutParams(paramTextView1);
                textViewClientName.setGravity(Gravity.START);
                textViewClientName.setPadding(5, 5, 5, 5);
                textViewClientName.setBackground(getResources().getDrawable(R.drawable.edge_without_left_line_text_view));
                textViewClientName.setLines(linesClient);

                // Workshop details come from the separate "Workshop Data" preferences; a key that
                // was never saved reads as null and its line is skipped.
                final SharedPreferences sharedPref = getSharedPreferences("Workshop Data", Context.MODE_PRIVATE);
                final String companyInputData = sharedPref.getString("companyInput", null);
                final String postCodeInput = sharedPref.getString("postCodeInput", null);
                final String locationInput = sharedPref.getString("locationInput", null);
                final String addressInput = sharedPref.getString("addressInput", null);
                final String telInput = sharedPref.getString("telInput", null);
                final String emailInputData = sharedPref.getString("emailInput", null);
                final String webInput = sharedPref.getString("webInput", null);

                final TextView workshopInfo = new TextView(this);
                // Same joining rule as the customer box, with null instead of empty text meaning
                // absent: a newline precedes each value unless every earlier value was null.
                int linesWorkshop = 0;
                if (companyInputData != null) {
                    workshopInfo.append(companyInputData);
                    linesWorkshop++;
                }
                if (postCodeInput != null) {
                    if (companyInputData != null) {
                        workshopInfo.append("\n" + postCodeInput);
                    } else {
                        workshopInfo.append(postCodeInput);
                    }
                    linesWorkshop++;
                }
                if (locationInput != null) {
                    // After a company and a postcode, the location goes on the postcode line after
                    // a space.
                    if (companyInputData != null && postCodeInput != null) {
                        workshopInfo.append(" " + locationInput);
                    }
                    if (companyInputData == null && postCodeInput == null) {
                        workshopInfo.append(locationInput);
                    }
                    if (companyInputData != null && postCodeInput == null) {
                        workshopInfo.append("\n" + locationInput);
                    }
                    linesWorkshop++;
                }
                if (addressInput != null) {
                    if (companyInputData == null && postCodeInput == null && locationInput == null) {
                        workshopInfo.append(addressInput);
                    } else {
                        workshopInfo.append("\n" + addressInput);
                    }
                    linesWorkshop++;
                }
                if (telInput != null) {
                    if (companyInputData == null && postCodeInput == null && locationInput == null && addressInput == null) {
                        workshopInfo.append(telInput);
                    } else {
                        workshopInfo.append("\n" + telInput);
                    }
                    linesWorkshop++;
                }
                if (emailInputData != null) {
                    if (companyInputData == null && postCodeInput == null && locationInput == null && addressInput == null && telInput == null) {
                        workshopInfo.append(emailInputData);
                    } else {
                        workshopInfo.append("\n" + emailInputData);
                    }
                    linesWorkshop++;
                }
                if (webInput != null) {
                    if (companyInputData == null && postCodeInput == null && locationInput == null && addressInput == null && telInput == null && emailInputData == null) {
                        workshopInfo.append(webInput);
                    } else {
                        workshopInfo.append("\n" + webInput);
                    }
                    linesWorkshop++;
                }

                final LinearLayout.LayoutParams paramTextView2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                paramTextView2.gravity = Gravity.START;
                workshopInfo.setLayoutParams(paramTextView2);
                workshopInfo.setPadding(5, 5, 5, 5);
                workshopInfo.setBackground(getResources().getDrawable(R.drawable.edge_table_text_view));
                workshopInfo.setLines(linesWorkshop);

                // The box with fewer lines is raised to the other's count: 3 customer lines and 5
                // workshop lines make both boxes 5 lines tall, so their borders line up.
                if (linesClient > linesWorkshop) {
                    workshopInfo.setLines(linesClient);
                } else if (linesWorkshop > linesClient) {
                    textViewClientName.setLines(linesWorkshop);
                }

                // Only xlarge screens get the larger text sizes used throughout the page; every
                // other size class gets the smaller set.
                final int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                    textViewClientName.setTextSize(15);
                    textViewClientName.setTextColor(Color.BLACK);
                    workshopInfo.setTextSize(15);
                    workshopInfo.setTextColor(Color.BLACK);

                } else {

                    textViewClientName.setTextSize(12);
                    textViewClientName.setTextColor(Color.BLACK);
                    workshopInfo.setTextSize(12);
                    workshopInfo.setTextColor(Color.BLACK);
                }

                // Workshop title above the workshop text, stacked vertically with weight 1 in the
                // shared row.
                workshopLayout = new LinearLayout(this);
                final LinearLayout.LayoutParams paramWorkshopInfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                workshopLayout.setOrientation(LinearLayout.VERTICAL);
                workshopLayout.addView(workshopTitle);
                workshopLayout.addView(workshopInfo);
                workshopLayout.setLayoutParams(paramWorkshopInfo);

                // Customer title above the customer text, built the same way so the two columns
                // match.
                clientLayout = new LinearLayout(this);
                final LinearLayout.LayoutParams paramClientInfo1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                clientLayout.setOrientation(LinearLayout.VERTICAL);
                clientLayout.addView(clientTitle);
                clientLayout.addView(textViewClientName);
                clientLayout.setLayoutParams(paramClientInfo1);

                //Check for equal Layout sizes
                if (paramWorkshopInfo.height > paramClientInfo1.height) {
                    paramClientInfo1.height = paramWorkshopInfo.height;
                } else {
                    paramWorkshopInfo.height = paramClientInfo1.height;
                }

                linearLayoutClientInfo.addView(workshopLayout);
                linearLayoutClientInfo.addView(clientLayout);

                // With both boxes empty the whole row is hidden; the axle 1 title below then also
                // drops its leading newline.
                if (textViewClientName.getText().toString().isEmpty() && workshopInfo.getText().toString().isEmpty()) {
                    linearLayoutClientInfo.setVisibility(View.GONE);
                } else {
                    linearLayoutClientInfo.setVisibility(View.VISIBLE);
                }

                final TextView textViewTester = new TextView(this);

                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                    textViewTester.setTextSize(16);

                } else {

                    textViewTester.setTextSize(13);
                }

                textViewTester.setTextColor(Color.BLACK);

                // The tester line stays an empty TextView when no tester name was given.
                if (!ConnectionActivity.brakeMeasurements.testerName.isEmpty()) {

                    textViewTester.setText(R.string.test_new_line_tester);
                    textViewTester.append(" " + ConnectionActivity.brakeMeasurements.testerName);
                }

                // Footer: a fixed text and the test date side by side, then a row where a filler
                // takes the free width so the page number sits at the end.
                final TextView textViewFooter = new TextView(this);
                final TextView textViewFooterDate = new TextView(this);
                final TextView textViewFooterPageNr = new TextView(this);
                final LinearLayout footerLayout = new LinearLayout(this);
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 0);
                footerLayout.setOrientation(LinearLayout.HORIZONTAL);
                footerLayout.setLayoutParams(layoutParams);

                textViewFooter.append("\n\nExamplesoft - NPC Livestudio 1.3.2");
                textViewFooter.setTextSize(9);
                textViewFooter.setTextColor(Color.BLACK);

                final LinearLayout.LayoutParams layoutParamsFooter = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // Weight 1 gives the fixed text the width left beside the date.
                layoutParamsFooter.weight = 1f;
                textViewFooter.setLayoutParams(layoutParamsFooter);

                // The date is shown exactly as stored in brakeMeasurements, with two blank lines
                // above to align with the text beside it.
                textViewFooterDate.append("\n\n" + ConnectionActivity.brakeMeasurements.date);
                textViewFooterDate.setTextSize(9);
                textViewFooterDate.setTextColor(Color.BLACK);

                final LinearLayout pageInfoDate = new LinearLayout(this);
                final LinearLayout.LayoutParams layoutParamsPageInfo = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsPageInfo.setMargins(0, 0, 0, 5);
                pageInfoDate.setOrientation(LinearLayout.HORIZONTAL);
                pageInfoDate.setLayoutParams(layoutParamsPageInfo);

                // The page number is pageIndex + 1, so the first axle is on page 1; the label text
                // is fixed in code rather than taken from string resources.
                textViewFooterPageNr.append("Seite " + (pageIndex+1) + "\n");
                textViewFooterPageNr.setTextSize(9);
                textViewFooterPageNr.setTextColor(Color.BLACK);

                final LinearLayout.LayoutParams layoutParamsFooterPageNr = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParamsFooterPageNr.weight = 1f;

                // A single space with weight 1 pushes the page number towards the end of its row.
                final TextView spaceFiller = new TextView(this);
                spaceFiller.setText(" ");
                spaceFiller.setLayoutParams(layoutParamsFooterPageNr);

                footerLayout.addView(textViewFooter);
                footerLayout.addView(textViewFooterDate);

                pageInfoDate.addView(spaceFiller);
                pageInfoDate.addView(textViewFooterPageNr);

                // Content will be added to a different canvas depending on the index of the axle
                if (pageIndex == 0){
                    // Footer, page-number row and, on page 1 only, the info boxes and tester line
                    // are added before the axle title. Indexes above 8 match no branch, so a tenth
                    // axle builds its views but places none of them.
                    pageLayout1.addView(footerLayout);
                    pageLayout1.addView(pageInfoDate);
                    pageLayout1.addView(linearLayoutClientInfo);
                    pageLayout1.addView(textViewTester);
                    pageLayout1.addView(axleTitle);
                } else if (pageIndex == 1){
                    pageLayout2.addView(footerLayout);
                    pageLayout2.addView(pageInfoDate);
                    pageLayout2.addView(axleTitle);
                } else if (pageIndex == 2){
                    pageLayout3.addView(footerLayout);
                    pageLayout3.addView(pageInfoDate);
                    pageLayout3.addView(axleTitle);
                } else if (pageIndex == 3){
                    pageLayout4.addView(footerLayout);
                    pageLayout4.addView(pageInfoDate);
                    pageLayout4.addView(axleTitle);
                } else if (pageIndex == 4){
                    pageLayout5.addView(footerLayout);
                    pageLayout5.addView(pageInfoDate);
                    pageLayout5.addView(axleTitle);
                } else if (pageIndex == 5){
                    pageLayout6.addView(footerLayout);
                    pageLayout6.addView(pageInfoDate);
                    pageLayout6.addView(axleTitle);
                } else if (pageIndex == 6){
                    pageLayout7.addView(footerLayout);
                    pageLayout7.addView(pageInfoDate);
                    pageLayout7.addView(axleTitle);
                } else if (pageIndex == 7){
                    pageLayout8.addView(footerLayout);
                    pageLayout8.addView(pageInfoDate);
                    pageLayout8.addView(axleTitle);
                } else if (pageIndex == 8){
                    pageLayout9.addView(footerLayout);
                    pageLayout9.addView(pageInfoDate);
                    pageLayout9.addView(axleTitle);
                }

                // Title spacing: on tablets axles 4, 6 and 8 get four leading newlines and a 1.4
                // times size; axle 1 gets none when both info boxes are empty; others get one.
                // Other devices use the same rule without the four-newline case, at 1.2 times.
                SpannableString axleTitleString;

                if (setTablet) {
                    if (eachAxle.axleNumber == 4 || eachAxle.axleNumber == 6 || eachAxle.axleNumber == 8) {
                        axleTitleString = new SpannableString(
                                "\n" + "\n" + "\n" + "\n" + getString(R.string.value_axle) + " " + eachAxle.axleNumber + "\n");
                    } else {
                        if (eachAxle.axleNumber == 1 && textViewClientName.getText().toString().isEmpty() && workshopInfo.getText().toString().isEmpty()) {
                            axleTitleString = new SpannableString(
                                    getString(R.string.value_axle) + " " + eachAxle.axleNumber + "\n");
                        } else {
                            axleTitleString = new SpannableString(
                                    "\n" + getString(R.string.value_axle) + " " + eachAxle.axleNumber + "\n");
                        }
                    }
                    axleTitleString.setSpan(new RelativeSizeSpan(1.4f), 0, axleTitleString.length(), 0);
                } else {
                    if (eachAxle.axleNumber == 1 && textViewClientName.getText().toString().isEmpty() && workshopInfo.getText().toString().isEmpty()) {
                        axleTitleString = new SpannableString(
                                getString(R.string.value_axle) + " " + eachAxle.axleNumber + "\n");
                    } else {
                        axleTitleString = new SpannableString(
                                "\n" + getString(R.string.value_axle) + " " + eachAxle.axleNumber + "\n");
                    }
                    axleTitleString.setSpan(new RelativeSizeSpan(1.2f), 0, axleTitleString.length(), 0);
                }

                // Color and bold cover the full title text, including its newlines.
                axleTitleString.setSpan(new ForegroundColorSpan(Color.parseColor("#006598")), 0, axleTitleString.length(), 0);
                axleTitleString.setSpan(new StyleSpan(Typeface.BOLD), 0, axleTitleString.length(), 0);
                axleTitle.append(axleTitleString);

                // Each axle's own table, placed on its page only with service-brake data
                pageServiceBrakeTable = new TableLayout(this);
                // Same check as in saveFormInputs; the rows below are still built for every axle
                // but only appear where the table was attached here.
                if (eachAxle.sbBrakeForceLeft != -1 || eachAxle.sbBrakeForceRight != -1 || eachAxle.px != -1) {
                    if (pageIndex == 0){
                        pageLayout1.addView(pageServiceBrakeTable);
                        pageLayout1.setGravity(Gravity.CENTER);
                        pageLayout1.setPadding(20, 0, 20, 15);
                    } else if (pageIndex == 1){
                        pageLayout2.addView(pageServiceBrakeTable);
                        pageLayout2.setGravity(Gravity.CENTER);
                        pageLayout2.setPadding(20, 0, 20, 15);
                    } else if (pageIndex == 2){
                        pageLayout3.addView(pageServiceBrakeTable);
                        pageLayout3.setGravity(Gravity.CENTER);
                        pageLayout3.setPadding(20, 0, 20, 15);
                    } else if (pageIndex == 3){
                        pageLayout4.addView(pageServiceBrakeTable);
                        pageLayout4.setGravity(Gravity.CENTER);
                        pageLayout4.setPadding(20, 0, 20, 15);
                    } else if (pageIndex == 4){
                        pageLayout5.addView(pageServiceBrakeTable);
                        pageLayout5.setGravity(Gravity.CENTER);
                        pageLayout5.setPadding(20, 0, 20, 15);
                    } else if (pageIndex == 5){
                        pageLayout6.addView(pageServiceBrakeTable);
                        pageLayout6.setGravity(Gravity.CENTER);
                        pageLayout6.setPadding(20, 0, 20, 15);
                    } else if (pageIndex == 6){
                        pageLayout7.addView(pageServiceBrakeTable);
                        pageLayout7.setGravity(Gravity.CENTER);
                        pageLayout7.setPadding(20, 0, 20, 15);
                    } else if (pageIndex == 7){
                        pageLayout8.addView(pageServiceBrakeTable);
                        pageLayout8.setGravity(Gravity.CENTER);
                        pageLayout8.setPadding(20, 0, 20, 15);
                    } else if (pageIndex == 8){
                        pageLayout9.addView(pageServiceBrakeTable);
                        pageLayout9.setGravity(Gravity.CENTER);
                        pageLayout9.setPadding(20, 0, 20, 15);
                    }
                }

                final TableRow tableRowFirst = new TableRow(this);

                final TextView textViewServiceBrakeDescription = new TextView(this);

                // Page tables repeat the on-screen layout with smaller fonts: 17 against 13 for
                // titles and 14 against 10 for cells, on xlarge against other screens.
                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                    textViewServiceBrakeDescription.setTextSize(17);

                } else {

                    textViewServiceBrakeDescription.setTextSize(13);
                }

                textViewServiceBrakeDescription.setTextColor(Color.BLACK);
                tableRowFirst.addView(textViewServiceBrakeDescription);

                // set bold title text
                final SpannableString serviceBrakeTitle = new SpannableString(getString(R.string.service_brake));
                serviceBrakeTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, serviceBrakeTitle.length(), 0);
                textViewServiceBrakeDescription.setText(serviceBrakeTitle);

                final TextView emptyTextView = new TextView(this);
                tableRowFirst.addView(emptyTextView);
                final TableRow.LayoutParams param = (TableRow.LayoutParams) emptyTextView.getLayoutParams();
                param.span = 3;
                emptyTextView.setLayoutParams(param);

                // add view
                pageServiceBrakeTable.addView(tableRowFirst);

                // Column header row with an empty first cell and left, difference and right at
                // weight 1 each.
                final TableRow tableRow1 = new TableRow(this);
                tableRow1.setBackgroundColor(Color.parseColor("#ebebeb"));
                tableRow1.setPadding(10, 10, 10, 0);
                pageServiceBrakeTable.addView(tableRow1);

                final TextView emptyTextViewTable = new TextView(this);
                tableRow1.addView(emptyTextViewTable, 0);

                final TextView textViewTableLeft = new TextView(this);

                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                    textViewTableLeft.setTextSize(14);

                } else {

                    textViewTableLeft.setTextSize(10);
                }

                textViewTableLeft.setTextColor(Color.BLACK);
                textViewTableLeft.setText(getString(R.string.left));
                tableRow1.addView(textViewTableLeft, 1);
                final TableRow.LayoutParams layoutParamst1 = (TableRow.LayoutParams) textViewTableLeft.getLayoutParams();
                layoutParamst1.weight = 1;
                layoutParamst1.gravity = Gravity.CENTER_HORIZONTAL;
                textViewTableLeft.setLayoutParams(layoutParamst1);

                final TextView textViewTableDiff = new TextView(this);

                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                    textViewTableDiff.setTextSize(14);

                } else {

                    textViewTableDiff.setTextSize(10);
                }

                textViewTableDiff.setTextColor(Color.BLACK);
                textViewTableDiff.setText(getString(R.string.difference));
                tableRow1.addView(textViewTableDiff, 2);
                final TableRow.LayoutParams layoutParamst2 = (TableRow.LayoutParams) textViewTableDiff.getLayoutParams();
                layoutParamst2.weight = 1;
                layoutParamst2.gravity = Gravity.CENTER_HORIZONTAL;
                textViewTableDiff.setLayoutParams(layoutParamst2);

                final TextView textViewTableRight = new TextView(this);

                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                    textViewTableRight.setTextSize(14);

                } else {

                    textViewTableRight.setTextSize(10);
                }

                textViewTableRight.setTextColor(Color.BLACK);
                textViewTableRight.setText(getString(R.string.right));
                tableRow1.addView(textViewTableRight, 3);
                final TableRow.LayoutParams layoutParamst3 = (TableRow.LayoutParams) textViewTableRight.getLayoutParams();
                layoutParamst3.weight = 1;
                layoutParamst3.gravity = Gravity.CENTER_HORIZONTAL;
                textViewTableRight.setLayoutParams(layoutParamst3);

                // insert cells for second row
                final TableRow tableRow2 = new TableRow(this);
                tableRow2.setBackgroundColor(Color.parseColor("#ebebeb"));
                tableRow2.setPadding(10, 0, 10, 0);
                pageServiceBrakeTable.addView(tableRow2);

                final TextView textViewBrakeForce = new TextView(this);
                textViewBrakeForce.setText(getString(R.string.brake_force));

                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                    textViewBrakeForce.setTextSize(14);

                } else {

                    textViewBrakeForce.setTextSize(10);
                }

                textViewBrakeForce.setTextColor(Color.BLACK);
                tableRow2.addView(textViewBrakeForce, 0);

                final TextView textViewBrakeForceLeft = new TextView(this);

                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                    textViewBrakeForceLeft.setTextSize(14);

                } else {

                    textViewBrakeForceLeft.setTextSize(10);
                }

                textViewBrakeForceLeft.setTextColor(Color.BLACK);
                tableRow2.addView(textViewBrakeForceLeft, 1);

                // Unlike the on-screen table, a missing force leaves the cell blank here instead
                // of showing "--".
                if (eachAxle.sbBrakeForceLeft != -1) {
                    textViewBrakeForceLeft.setText(String.format("%.2f ", eachAxle.sbBrakeForceLeft / 1000.0) + this.getString(R.string.kn));
                }

                final TableRow.LayoutParams layoutParamsForceLeft = (TableRow.LayoutParams) textViewBrakeForceLeft.getLayoutParams();
                layoutParamsForceLeft.weight = 1;
                layoutParamsForceLeft.gravity = Gravity.CENTER_HORIZONTAL;
                textViewBrakeForceLeft.setLayoutParams(layoutParamsForceLeft);

                final TextView textViewBrakeForceDiff = new TextView(this);

                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                    textViewBrakeForceDiff.setTextSize(14);

                } else {

                    textViewBrakeForceDiff.setTextSize(10);
                }

                textViewBrakeForceDiff.setTextColor(Color.BLACK);
                tableRow2.addView(textViewBrakeForceDiff, 2);

                if (eachAxle.sbBrakeForceDiff != -1) {
                    textViewBrakeForceDiff.setText(eachAxle.sbBrakeForceDiff + " %");
                }

                final TableRow.LayoutParams layoutParamsForceDiff = (TableRow.LayoutParams) textViewBrakeForceDiff.getLayoutParams();
                layoutParamsForceDiff.weight = 1;
                layoutParamsForceDiff.gravity = Gravity.CENTER_HORIZONTAL;
                textViewBrakeForceDiff.setLayoutParams(layoutParamsForceDiff);

                final TextView textViewBrakeForceRight = new TextView(this);

                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                    textViewBrakeForceRight.setTextSize(14);

                } else {

                    textViewBrakeForceRight.setTextSize(10);
                }

                textViewBrakeForceRight.setTextColor(Color.BLACK);
                tableRow2.addView(textViewBrakeForceRight, 3);

                if (eachAxle.sbBrakeForceRight != -1) {
                    textViewBrakeForceRight.setText(String.format("%.2f ", eachAxle.sbBrakeForceRight / 1000.0) + this.getString(R.string.kn));
                }

                final TableRow.LayoutParams layoutParamsForceRight = (TableRow.LayoutParams) textViewBrakeForceRight.getLayoutParams();
                layoutParamsForceRight.weight = 1;
                layoutParamsForceRight.gravity = Gravity.CENTER_HORIZONTAL;
                textViewBrakeForceRight.setLayoutParams(layoutParamsForceRight);

                // insert cells for third row
                final TableRow tableRow3 = new TableRow(this);
                tableRow3.setBackgroundColor(Color.parseColor("#ebebeb"));
                tableRow3.setPadding(10, 0, 10, 0);
                pageServiceBrakeTable.addView(tableRow3);

                final TextView textViewPm = new TextView(this);
                textViewPm.setText("Pm");

                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                    textViewPm.setTextSize(14);

                } else {

                    textViewPm.setTextSize(10);
                }

                textViewPm.setTextColor(Color.BLACK);
                tableRow3.addView(textViewPm);

                final TextView textViewPressurePm = new TextView(this);

                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                    textViewPressurePm.setTextSize(14);

                } else {

                    textViewPressurePm.setTextSize(10);
                }

                textViewPressurePm.setTextColor(Color.BLACK);
                tableRow3.addView(textViewPressurePm);
                final TableRow.LayoutParams layoutParamsPressurePm = (TableRow.LayoutParams) textViewPressurePm.getLayoutParams();
                layoutParamsPressurePm.weight = 1;
                layoutParamsPressurePm.gravity = Gravity.CENTER_HORIZONTAL;
                textViewPressurePm.setLayoutParams(layoutParamsPressurePm);

                // Pm is the one page cell that shows "--" when its value is missing.
                if (eachAxle.pm != -1) {
                    textViewPressurePm.setText(String.format("%.1f ", eachAxle.pm) + this.getString(R.string.bar));
                } else {
                    textViewPressurePm.setText("--");
                }

                final TextView textViewPz = new TextView(this);

                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                    textViewPz.setTextSize(14);

                } else {

                    textViewPz.setTextSize(10);
                }

                textViewPz.setTextColor(Color.BLACK);
                tableRow3.addView(textViewPz);
                final TableRow.LayoutParams layoutParamsPz = (TableRow.LayoutParams) textViewPz.getLayoutParams();
                layoutParamsPz.weight = 1;
                layoutParamsPz.gravity = Gravity.CENTER_HORIZONTAL;
                textViewPz.setLayoutParams(layoutParamsPz);

                // Checked px first, then pz2 to pz9; only the first channel with data is labelled
                // and printed.
                if (eachAxle.px != -1) {
                    textViewPz.setText("Pz");
                } else if (eachAxle.pz2 != -1) {
                    textViewPz.setText("Pz 2");
                } else if (eachAxle.pz3 != -1) {
                    textViewPz.setText("Pz 3");
                } else if (eachAxle.pz4 != -1) {
                    textViewPz.setText("Pz 4");
                } else if (eachAxle.pz5 != -1) {
                    textViewPz.setText("Pz 5");
                } else if (eachAxle.pz6 != -1) {
                    textViewPz.setText("Pz 6");
                } else if (eachAxle.pz7 != -1) {
                    textViewPz.setText("Pz 7");
                } else if (eachAxle.pz8 != -1) {
                    textViewPz.setText("Pz 8");
                } else if (eachAxle.pz9 != -1) {
                    textViewPz.setText("Pz 9");
                }

                final TextView textViewPressurePz = new TextView(this);

                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                    textViewPressurePz.setTextSize(14);

                } else {

                    textViewPressurePz.setTextSize(10);
                }

                textViewPressurePz.setTextColor(Color.BLACK);
                tableRow3.addView(textViewPressurePz);
                final TableRow.LayoutParams layoutParamsPressurePz = (TableRow.LayoutParams) textViewPressurePz.getLayoutParams();
                layoutParamsPressurePz.weight = 1;
                layoutParamsPressurePz.gravity = Gravity.CENTER_HORIZONTAL;
                textViewPressurePz.setLayoutParams(layoutParamsPressurePz);

                if (eachAxle.px != -1) {
                    textViewPressurePz.setText(String.format("%.1f ", eachAxle.px) + this.getString(R.string.bar));
                } else if (eachAxle.pz2 != -1) {
                    textViewPressurePz.setText(String.format("%.1f ", eachAxle.pz2) + this.getString(R.string.bar));
                } else if (eachAxle.pz3 != -1) {
                    textViewPressurePz.setText(String.format("%.1f ", eachAxle.pz3) + this.getString(R.string.bar));
                } else if (eachAxle.pz4 != -1) {
                    textViewPressurePz.setText(String.format("%.1f ", eachAxle.pz4) + this.getString(R.string.bar));
                } else if (eachAxle.pz5 != -1) {
                    textViewPressurePz.setText(String.format("%.1f ", eachAxle.pz5) + this.getString(R.string.bar));
                } else if (eachAxle.pz6 != -1) {
                    textViewPressurePz.setText(String.format("%.1f ", eachAxle.pz6) + this.getString(R.string.bar));
                } else if (eachAxle.pz7 != -1) {
                    textViewPressurePz.setText(String.format("%.1f ", eachAxle.pz7) + this.getString(R.string.bar));
                } else if (eachAxle.pz8 != -1) {
                    textViewPressurePz.setText(String.format("%.1f ", eachAxle.pz8) + this.getString(R.string.bar));
                } else if (eachAxle.pz9 != -1) {
                    textViewPressurePz.setText(String.format("%.1f ", eachAxle.pz9) + this.getString(R.string.bar));
                }

                // insert cells for fourth row
                final TableRow tableRow4 = new TableRow(this);
                tableRow4.setBackgroundColor(Color.parseColor("#ebebeb"));
                tableRow4.setPadding(10, 0, 10, 10);
                pageServiceBrakeTable.addView(tableRow4);

                final TextView textViewWeight = new TextView(this);
                textViewWeight.setText(getString(R.string.weight));

                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                    textViewWeight.setTextSize(14);

                } else {

                    textViewWeight.setTextSize(10);
                }

                textViewWeight.setTextColor(Color.BLACK);
                tableRow4.addView(textViewWeight, 0);

                final TextView textViewBrakeTableWeightLeft = new TextView(this);

                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                    textViewBrakeTableWeightLeft.setTextSize(14);

                } else {

                    textViewBrakeTableWeightLeft.setTextSize(10);
                }

                textViewBrakeTableWeightLeft.setTextColor(Color.BLACK);
                tableRow4.addView(textViewBrakeTableWeightLeft, 1);

                if (eachAxle.sbWheelWeightLeft != -1) {
                    textViewBrakeTableWeightLeft.setText(eachAxle.sbWheelWeightLeft + " " + this.getString(R.string.kg));
                }

                final TableRow.LayoutParams layoutParamsBrakeTableWeightLeft = (TableRow.LayoutParams) textViewBrakeTableWeightLeft.getLayoutParams();
                layoutParamsBrakeTableWeightLeft.weight = 1;
                layoutParamsBrakeTableWeightLeft.gravity = Gravity.CENTER_HORIZONTAL;
                textViewBrakeTableWeightLeft.setLayoutParams(layoutParamsBrakeTableWeightLeft);

                final TextView textViewBrakeTableWeightDifference = new TextView(this);

                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                    textViewBrakeTableWeightDifference.setTextSize(14);

                } else {

                    textViewBrakeTableWeightDifference.setTextSize(10);
                }

                textViewBrakeTableWeightDifference.setTextColor(Color.BLACK);
                tableRow4.addView(textViewBrakeTableWeightDifference, 2);

                if (eachAxle.sbAxleWeight != -1) {
                    textViewBrakeTableWeightDifference.setText(eachAxle.sbAxleWeight + " " + this.getString(R.string.kg));
                }

                final TableRow.LayoutParams layoutParamsBrakeTableWeightDifference = (TableRow.LayoutParams) textViewBrakeTableWeightDifference.getLayoutParams();
                layoutParamsBrakeTableWeightDifference.weight = 1;
                layoutParamsBrakeTableWeightDifference.gravity = Gravity.CENTER_HORIZONTAL;
                textViewBrakeTableWeightDifference.setLayoutParams(layoutParamsBrakeTableWeightDifference);

                final TextView textViewBrakeTableWeightRight = new TextView(this);

                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                    textViewBrakeTableWeightRight.setTextSize(14);

                } else {

                    textViewBrakeTableWeightRight.setTextSize(10);
                }

                textViewBrakeTableWeightRight.setTextColor(Color.BLACK);
                tableRow4.addView(textViewBrakeTableWeightRight, 3);

                if (eachAxle.sbWheelWeightRight != -1) {
                    textViewBrakeTableWeightRight.setText(eachAxle.sbWheelWeightRight + " " + this.getString(R.string.kg));
                }

                final TableRow.LayoutParams layoutParamsBrakeTableWeightRight = (TableRow.LayoutParams) textViewBrakeTableWeightRight.getLayoutParams();
                layoutParamsBrakeTableWeightRight.weight = 1;
                layoutParamsBrakeTableWeightRight.gravity = Gravity.CENTER_HORIZONTAL;
                textViewBrakeTableWeightRight.setLayoutParams(layoutParamsBrakeTableWeightRight);

                // Takes the graph buildGraph made for this axle; the slot is null when the axle
                // had no service graph, and the size check keeps get within the list.
                if (graphViews != null && graphViews.size() > pageIndex && graphViews.get(pageIndex) != null) {
                    Log.d("Test", String.format("GraphViews size: %d", pageIndex));
                    // takeSnapshot renders the graph into a bitmap, which is kept in the matching
                    // pageBitmap field and shown on the page in an ImageView; savePdf later
                    // replaces that field with the capture of the whole page.
                    final GraphView graphView = graphViews.get(pageIndex);

                    // add the graph snapshot to the page of this axle
                    if (pageIndex == 0){
                        pageBitmap1 = graphView.takeSnapshot();
                        graphImage1 = new ImageView(this);
                        graphImage1.setImageBitmap(pageBitmap1);
                        pageLayout1.addView(graphImage1);
                    } else if (pageIndex == 1){
                        pageBitmap2 = graphView.takeSnapshot();
                        graphImage2 = new ImageView(this);
                        graphImage2.setImageBitmap(pageBitmap2);
                        pageLayout2.addView(graphImage2);
                    } else if (pageIndex == 2){
                        pageBitmap3 = graphView.takeSnapshot();
                        graphImage3 = new ImageView(this);
                        graphImage3.setImageBitmap(pageBitmap3);
                        pageLayout3.addView(graphImage3);
                    } else if (pageIndex == 3){
                        pageBitmap4 = graphView.takeSnapshot();
                        graphImage4 = new ImageView(this);
                        graphImage4.setImageBitmap(pageBitmap4);
                        pageLayout4.addView(graphImage4);
                    } else if (pageIndex == 4){
                        pageBitmap5 = graphView.takeSnapshot();
                        graphImage5 = new ImageView(this);
                        graphImage5.setImageBitmap(pageBitmap5);
                        pageLayout5.addView(graphImage5);
                    } else if (pageIndex == 5){
                        pageBitmap6 = graphView.takeSnapshot();
                        graphImage6 = new ImageView(this);
                        graphImage6.setImageBitmap(pageBitmap6);
                        pageLayout6.addView(graphImage6);
                    } else if (pageIndex == 6){
                        pageBitmap7 = graphView.takeSnapshot();
                        graphImage7 = new ImageView(this);
                        graphImage7.setImageBitmap(pageBitmap7);
                        pageLayout7.addView(graphImage7);
                    } else if (pageIndex == 7){
                        pageBitmap8 = graphView.takeSnapshot();
                        graphImage8 = new ImageView(this);
                        graphImage8.setImageBitmap(pageBitmap8);
                        pageLayout8.addView(graphImage8);
                    } else if (pageIndex == 8){
                        pageBitmap9 = graphView.takeSnapshot();
                        graphImage9 = new ImageView(this);
                        graphImage9.setImageBitmap(pageBitmap9);
                        pageLayout9.addView(graphImage9);
                    }

                    Log.d("Expectation", "Step1: " + pageBitmap1);
                    Log.d("Expectation", String.format("Test : %d", pageLayout1.getWidth()));
                }

                // The parking table goes below the graph on the same page when either parking
                // force is present.
                if (eachAxle.pbBrakeForceLeft != -1 || eachAxle.pbBrakeForceRight != -1) {

                    final TableLayout pageParkingBrakeTable = new TableLayout(this);
                    if (pageIndex == 0){
                        pageLayout1.addView(pageParkingBrakeTable);
                    } else if (pageIndex == 1){
                        pageLayout2.addView(pageParkingBrakeTable);
                    } else if (pageIndex == 2){
                        pageLayout3.addView(pageParkingBrakeTable);
                    } else if (pageIndex == 3){
                        pageLayout4.addView(pageParkingBrakeTable);
                    } else if (pageIndex == 4){
                        pageLayout5.addView(pageParkingBrakeTable);
                    } else if (pageIndex == 5){
                        pageLayout6.addView(pageParkingBrakeTable);
                    } else if (pageIndex == 6){
                        pageLayout7.addView(pageParkingBrakeTable);
                    } else if (pageIndex == 7){
                        pageLayout8.addView(pageParkingBrakeTable);
                    } else if (pageIndex == 8){
                        pageLayout9.addView(pageParkingBrakeTable);
                    }

                    final TableRow tableRowFirst2 = new TableRow(this);

                    final TextView textViewParkingBrakeDescription = new TextView(this);

                    if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                        textViewParkingBrakeDescription.setTextSize(17);

                    } else {

                        textViewParkingBrakeDescription.setTextSize(13);
                    }

                    textViewParkingBrakeDescription.setTextColor(Color.BLACK);
                    tableRowFirst2.addView(textViewParkingBrakeDescription);

                    // set bold title text
                    final SpannableString parkingBrakeTitle = new SpannableString(getString(R.string.parking_brake));
                    parkingBrakeTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, parkingBrakeTitle.length(), 0);
                    textViewParkingBrakeDescription.setText(parkingBrakeTitle);
                    // 50 px of top padding separates the parking title from the graph above it.
                    textViewParkingBrakeDescription.setPadding(0, 50, 0, 0);

                    final TextView emptyTextView2 = new TextView(this);
                    tableRowFirst2.addView(emptyTextView2);
                    final TableRow.LayoutParams paramR = (TableRow.LayoutParams) emptyTextView2.getLayoutParams();
                    paramR.span = 3;
                    emptyTextView2.setLayoutParams(paramR);

                    // add view
                    pageParkingBrakeTable.addView(tableRowFirst2);

                    // Column header row of the page parking table, laid out like the service one.
                    final TableRow tableRow5 = new TableRow(this);
                    tableRow5.setBackgroundColor(Color.parseColor("#ebebeb"));
                    tableRow5.setPadding(10, 10, 10, 0);
                    pageParkingBrakeTable.addView(tableRow5);

                    final TextView secondRowEmpty = new TextView(this);
                    tableRow5.addView(secondRowEmpty, 0);

                    final TextView secondRowFirst = new TextView(this);

                    if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                        secondRowFirst.setTextSize(14);

                    } else {

                        secondRowFirst.setTextSize(10);
                    }

                    secondRowFirst.setTextColor(Color.BLACK);
                    secondRowFirst.setText(getString(R.string.left));
                    tableRow5.addView(secondRowFirst, 1);
                    final TableRow.LayoutParams param3 = (TableRow.LayoutParams) secondRowFirst.getLayoutParams();
                    param3.weight = 1;
                    param3.gravity = Gravity.CENTER_HORIZONTAL;
                    secondRowFirst.setLayoutParams(param3);

                    final TextView secondRowSecond = new TextView(this);

                    if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                        secondRowSecond.setTextSize(14);

                    } else {

                        secondRowSecond.setTextSize(10);
                    }

                    secondRowSecond.setTextColor(Color.BLACK);
                    secondRowSecond.setText(getString(R.string.difference));
                    tableRow5.addView(secondRowSecond, 2);
                    final TableRow.LayoutParams param4 = (TableRow.LayoutParams) secondRowSecond.getLayoutParams();
                    param4.weight = 1;
                    param4.gravity = Gravity.CENTER_HORIZONTAL;
                    secondRowSecond.setLayoutParams(param4);

                    final TextView secondRowThird = new TextView(this);

                    secondRowThird.setText(getString(R.string.right));

                    if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                        secondRowThird.setTextSize(14);

                    } else {

                        secondRowThird.setTextSize(10);
                    }

                    secondRowThird.setTextColor(Color.BLACK);
                    tableRow5.addView(secondRowThird, 3);
                    final TableRow.LayoutParams param5 = (TableRow.LayoutParams) secondRowThird.getLayoutParams();
                    param5.weight = 1;
                    param5.gravity = Gravity.CENTER_HORIZONTAL;
                    secondRowThird.setLayoutParams(param5);

                    // insert cells for second row
                    final TableRow tableRow6 = new TableRow(this);
                    tableRow6.setBackgroundColor(Color.parseColor("#ebebeb"));
                    tableRow6.setPadding(10, 0, 10, 0);
                    pageParkingBrakeTable.addView(tableRow6);

                    final TextView secondRowTableForce = new TextView(this);

                    if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                        secondRowTableForce.setTextSize(14);

                    } else {

                        secondRowTableForce.setTextSize(10);
                    }

                    secondRowTableForce.setTextColor(Color.BLACK);
                    secondRowTableForce.setText(getString(R.string.brake_force));
                    tableRow6.addView(secondRowTableForce, 0);

                    final TextView secondRowTableForceLeft = new TextView(this);

                    if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                        secondRowTableForceLeft.setTextSize(14);

                    } else {

                        secondRowTableForceLeft.setTextSize(10);
                    }

                    secondRowTableForceLeft.setTextColor(Color.BLACK);
                    tableRow6.addView(secondRowTableForceLeft, 1);

                    if (eachAxle.pbBrakeForceLeft != -1) {
                        secondRowTableForceLeft.setText(String.format("%.2f ", eachAxle.pbBrakeForceLeft / 1000.0) + this.getString(R.string.kn));
                    }

                    final TableRow.LayoutParams param6 = (TableRow.LayoutParams) secondRowTableForceLeft.getLayoutParams();
                    param6.weight = 1;
                    param6.gravity = Gravity.CENTER_HORIZONTAL;
                    secondRowTableForceLeft.setLayoutParams(param6);

                    final TextView secondRowTableForceDiff = new TextView(this);

                    if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                        secondRowTableForceDiff.setTextSize(14);

                    } else {

                        secondRowTableForceDiff.setTextSize(10);
                    }

                    secondRowTableForceDiff.setTextColor(Color.BLACK);
                    tableRow6.addView(secondRowTableForceDiff, 2);

                    if (eachAxle.pbBrakeForceDiff != -1) {
                        secondRowTableForceDiff.setText(eachAxle.pbBrakeForceDiff + " %");
                    }

                    final TableRow.LayoutParams param7 = (TableRow.LayoutParams) secondRowTableForceDiff.getLayoutParams();
                    param7.weight = 1;
                    param7.gravity = Gravity.CENTER_HORIZONTAL;
                    secondRowTableForceDiff.setLayoutParams(param7);

                    final TextView secondRowTableForceRight = new TextView(this);

                    if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                        secondRowTableForceRight.setTextSize(14);

                    } else {

                        secondRowTableForceRight.setTextSize(10);
                    }

                    secondRowTableForceRight.setTextColor(Color.BLACK);
                    tableRow6.addView(secondRowTableForceRight, 3);

                    if (eachAxle.pbBrakeForceRight != -1) {
                        secondRowTableForceRight.setText(String.format("%.2f ", eachAxle.pbBrakeForceRight / 1000.0) + this.getString(R.string.kn));
                    }

                    final TableRow.LayoutParams param8 = (TableRow.LayoutParams) secondRowTableForceRight.getLayoutParams();
                    param8.weight = 1;
                    param8.gravity = Gravity.CENTER_HORIZONTAL;
                    secondRowTableForceRight.setLayoutParams(param8);

                    // Page parking weight row with wheel weights outside and axle weight in the
                    // middle.
                    final TableRow tableRow7 = new TableRow(this);
                    tableRow7.setBackgroundColor(Color.parseColor("#ebebeb"));
                    tableRow7.setPadding(10, 0, 10, 10);
                    pageParkingBrakeTable.addView(tableRow7);

                    final TextView secondRowTableWeight = new TextView(this);
                    secondRowTableWeight.setText(getString(R.string.weight));

                    if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                        secondRowTableWeight.setTextSize(14);

                    } else {

                        secondRowTableWeight.setTextSize(10);
                    }

                    secondRowTableWeight.setTextColor(Color.BLACK);
                    tableRow7.addView(secondRowTableWeight, 0);

                    final TextView secondRowTableWeightLeft = new TextView(this);

                    if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                        secondRowTableWeightLeft.setTextSize(14);

                    } else {

                        secondRowTableWeightLeft.setTextSize(10);
                    }

                    secondRowTableWeightLeft.setTextColor(Color.BLACK);
                    tableRow7.addView(secondRowTableWeightLeft, 1);

                    if (eachAxle.pbWheelWeightLeft != -1) {
                        secondRowTableWeightLeft.setText(eachAxle.pbWheelWeightLeft + " " + this.getString(R.string.kg));
                    }

                    final TableRow.LayoutParams param9 = (TableRow.LayoutParams) secondRowTableWeightLeft.getLayoutParams();
                    param9.weight = 1;
                    param9.gravity = Gravity.CENTER_HORIZONTAL;
                    secondRowTableWeightLeft.setLayoutParams(param9);

                    final TextView secondRowTableWeightDiff = new TextView(this);

                    if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                        secondRowTableWeightDiff.setTextSize(14);

                    } else {

                        secondRowTableWeightDiff.setTextSize(10);
                    }

                    secondRowTableWeightDiff.setTextColor(Color.BLACK);
                    tableRow7.addView(secondRowTableWeightDiff, 2);

                    if (eachAxle.pbAxleWeight != -1) {
                        secondRowTableWeightDiff.setText(eachAxle.pbAxleWeight + " " + this.getString(R.string.kg));
                    }

                    final TableRow.LayoutParams param10 = (TableRow.LayoutParams) secondRowTableWeightDiff.getLayoutParams();
                    param10.weight = 1;
                    param10.gravity = Gravity.CENTER_HORIZONTAL;
                    secondRowTableWeightDiff.setLayoutParams(param10);

                    final TextView secondRowTableWeightRight = new TextView(this);

                    if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                        secondRowTableWeightRight.setTextSize(14);

                    } else {

                        secondRowTableWeightRight.setTextSize(10);
                    }

                    secondRowTableWeightRight.setTextColor(Color.BLACK);
                    tableRow7.addView(secondRowTableWeightRight, 3);

                    if (eachAxle.pbWheelWeightRight != -1) {
                        secondRowTableWeightRight.setText(eachAxle.pbWheelWeightRight + " " + this.getString(R.string.kg));
                    }

                    final TableRow.LayoutParams param11 = (TableRow.LayoutParams) secondRowTableWeightRight.getLayoutParams();
                    param11.weight = 1;
                    param11.gravity = Gravity.CENTER_HORIZONTAL;
                    secondRowTableWeightRight.setLayoutParams(param11);

                    // Counts only axles that received a page parking-brake table; the total is
                    // logged below.
                    tableCount++;
                }
                Log.d("Test", "i2 Value: " + tableCount);
                // Moves on to the next page layout for the next axle.
                pageIndex++;
            }
        }
    }

    /**
     * Builds one GraphView for an axle's service-brake run: left and right force curves in kN,
     * optional Pm and Pz1 to Pz9 pressure curves in bar and optional peak markers. It then appends
     * the graph to resultsLayout and stores it in the last graphViews slot. It returns early,
     * leaving that slot null, when either force list is null or empty.
     */
    @SuppressLint("SetTextI18n")
    public final void buildGraph(final AxleData axle) {
        final ArrayList<Integer> listSBBrakeGraphLeft;

        // Both force lists must contain samples; Collections.max further down would throw on an
        // empty list.
        if (axle.sbBrakeGraphLeftValues != null && axle.sbBrakeGraphLeftValues.size() > 0) {
            listSBBrakeGraphLeft = axle.sbBrakeGraphLeftValues;
        } else {
            return;
        }

        final ArrayList<Integer> listSBBrakeGraphRight;
        if (axle.sbBrakeGraphRightValues != null && axle.sbBrakeGraphRightValues.size() > 0) {
            listSBBrakeGraphRight = axle.sbBrakeGraphRightValues;
        } else {
            return;
        }

        final GraphView graph = new GraphView(this);

        Log.d("CurrentPz2List: ",axle.pressurePzValues+"");

        final ArrayList<Double> ListSBBrakeGraphLeftD;
        final ArrayList<Double> ListSBBrakeGraphRightD;

        final ArrayList<Double> ListPressurePmList;
        final ArrayList<Double> ListPressurePzList;
        final ArrayList<Double> ListPressurePz2List;
        final ArrayList<Double> ListPressurePz3List;
        final ArrayList<Double> ListPressurePz4List;
        final ArrayList<Double> ListPressurePz5List;
        final ArrayList<Double> ListPressurePz6List;
        final ArrayList<Double> ListPressurePz7List;
        final ArrayList<Double> ListPressurePz8List;
        final ArrayList<Double> ListPressurePz9List;

        // Each pressure list must be non-null because toBarValues iterates it directly; an empty
        // list simply yields no curve.
        final ArrayList<Integer> PressurePmList = axle.pressureValues;
        final ArrayList<Integer> PressurePzList = axle.pressurePzValues;
        final ArrayList<Integer> PressurePz2List = axle.pressurePz2Values;
        final ArrayList<Integer> PressurePz3List = axle.pressurePz3Values;
        final ArrayList<Integer> PressurePz4List = axle.pressurePz4Values;
        final ArrayList<Integer> PressurePz5List = axle.pressurePz5Values;
        final ArrayList<Integer> PressurePz6List = axle.pressurePz6Values;
        final ArrayList<Integer> PressurePz7List = axle.pressurePz7Values;
        final ArrayList<Integer> PressurePz8List = axle.pressurePz8Values;
        final ArrayList<Integer> PressurePz9List = axle.pressurePz9Values;

        // convert int arraylists to double arraylists
        ListSBBrakeGraphLeftD = toKilonewtonValues(listSBBrakeGraphLeft);
        // Raw ints become doubles in kN and bar so that force and pressure can share one Y axis.
        ListSBBrakeGraphRightD = toKilonewtonValues(listSBBrakeGraphRight);

        ListPressurePmList = toBarValues(PressurePmList);
        ListPressurePzList = toBarValues(PressurePzList);
        ListPressurePz2List = toBarValues(PressurePz2List);
        ListPressurePz3List = toBarValues(PressurePz3List);
        ListPressurePz4List = toBarValues(PressurePz4List);
        ListPressurePz5List = toBarValues(PressurePz5List);
        ListPressurePz6List = toBarValues(PressurePz6List);
        ListPressurePz7List = toBarValues(PressurePz7List);
        ListPressurePz8List = toBarValues(PressurePz8List);
        ListPressurePz9List = toBarValues(PressurePz9List);

        Log.d("ListSBBrakeGraphRightListD: ",ListSBBrakeGraphRightD+"");
        Log.d("ListPressurePmList: ",ListPressurePmList+"");
        Log.d("ListPressurePz2List: ",ListPressurePz2List+"");

        // legend style
        graph.getLegendRenderer().a.d = Color.parseColor("#ebebeb");
        graph.getLegendRenderer().setVisible(true);
        graph.getLegendRenderer().a.g = 1;
        graph.getLegendRenderer().setPadding(5);
        graph.getLegendRenderer().setTextSize(15.0f);
        graph.getLegendRenderer().setWidth(0);
        graph.getGridLabelRenderer().r = 5;
        // The Y range starts at 0; its top is set further down from the largest peak.
        graph.getViewport().setMinY(0.0);

        // Collects the peak of every curve that has samples; the largest of them sets the Y range.
        // Pressure peaks count even when pressure lines end up hidden, since showPressureLine is
        // only read later.
        final ArrayList<Double> yValuesList = new ArrayList<>();

        // The early returns above guarantee this list has samples, so Collections.max has a value
        // to return.
        final double maxLeftValue = Collections.max(ListSBBrakeGraphLeftD);
        yValuesList.add(maxLeftValue);
        System.out.println("max left: " + maxLeftValue);

        final double maxRightValue = Collections.max(ListSBBrakeGraphRightD);
        yValuesList.add(maxRightValue);
        System.out.println("max right: " + maxRightValue);

        // Each pressure maximum stays 0.0 and is left out of yValuesList when its list is empty.
        double maxPmValue = 0.0;
        if (ListPressurePmList.size() != 0) {
            maxPmValue = Collections.max(ListPressurePmList);
            yValuesList.add(maxPmValue);
        }
        System.out.println("max pm: " + maxPmValue);
        double maxPzValue = 0.0;
        if (ListPressurePzList.size() != 0) {
            maxPzValue = Collections.max(ListPressurePzList);
            yValuesList.add(maxPzValue);
            Log.d("TestPreview", "InitGraph: " + yValuesList);
        }
        System.out.println("max pz: " + maxPzValue);
        double maxPz2Value = 0.0;
        if (ListPressurePz2List.size() != 0) {
            maxPz2Value = Collections.max(ListPressurePz2List);
            yValuesList.add(maxPz2Value);
        }
        System.out.println("max pz2: " + maxPz2Value);
        double maxPz3Value = 0.0;
        if (ListPressurePz3List.size() != 0) {
            maxPz3Value = Collections.max(ListPressurePz3List);
            yValuesList.add(maxPz3Value);
        }
        System.out.println("max pz3: " + maxPz3Value);
        double maxPz4Value = 0.0;
        if (ListPressurePz4List.size() != 0) {
            maxPz4Value = Collections.max(ListPressurePz4List);
            yValuesList.add(maxPz4Value);
        }
        System.out.println("max pz4: " + maxPz4Value);
        double maxPz5Value = 0.0;
        if (ListPressurePz5List.size() != 0) {
            maxPz5Value = Collections.max(ListPressurePz5List);
            yValuesList.add(maxPz5Value);
        }
        System.out.println("max pz5: " + maxPz5Value);
        double maxPz6Value = 0.0;
        if (ListPressurePz6List.size() != 0) {
            maxPz6Value = Collections.max(ListPressurePz6List);
            yValuesList.add(maxPz6Value);
        }
        System.out.println("max pz6: " + maxPz6Value);
        double maxPz7Value = 0.0;
        if (ListPressurePz7List.size() != 0) {
            maxPz7Value = Collections.max(ListPressurePz7List);
            yValuesList.add(maxPz7Value);
        }
        System.out.println("max pz7: " + maxPz7Value);
        double maxPz8Value = 0.0;
        if (ListPressurePz8List.size() != 0) {
            maxPz8Value = Collections.max(ListPressurePz8List);
            yValuesList.add(maxPz8Value);
        }
        System.out.println("max pz8: " + maxPz8Value);
        double maxPz9Value = 0.0;
        if (ListPressurePz9List.size() != 0) {
            maxPz9Value = Collections.max(ListPressurePz9List);
            yValuesList.add(maxPz9Value);
        }
        System.out.println("max pz9: " + maxPz9Value);

        // Starting at 0.0 means a set of peaks that are all at or below zero gives a range top of
        // 0.
        double graphMaxValue = 0.0;
        for (int i = 0; i < yValuesList.size(); i++) {
            if (yValuesList.get(i) > graphMaxValue) {
                graphMaxValue = yValuesList.get(i);
            }
            Log.d("highestValueInArray: ", ""+graphMaxValue);
        }

        // Adds 30 % headroom and rounds: a peak of 5.0 gives Math.round(6.5) = 7. Both axes use
        // manual bounds, so the graph keeps these limits.
        graph.getViewport().setMaxY(Math.round((graphMaxValue * 0.30) + graphMaxValue));
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setXAxisBoundsManual(true);

        final SharedPreferences preferences = getSharedPreferences("NPCAppPrefs", 0);
        // showPressureLine picks the axis text passed to the grid renderer and decides whether
        // pressure curves are added.
        showPressureLine = preferences.getBoolean("showPressureLine", false);
        if (showPressureLine) {
            graph.getGridLabelRenderer().q = "kN / bar";
        } else {
            graph.getGridLabelRenderer().q = "kN";
        }
        graph.getGridLabelRenderer().a.g = Color.parseColor("#cccccc");
        graph.getGridLabelRenderer().c();
        graph.getViewport().setMinX(0.0);
        // X runs over sample indexes with 20 % headroom: 50 left samples give Math.round(10.0) +
        // 50 = 60. The right and pressure curves are bounded by the left curve's length.
        graph.getViewport().setMaxX(Math.round(ListSBBrakeGraphLeftD.size() * 0.2f) + ListSBBrakeGraphLeftD.size());
        graph.getGridLabelRenderer().a.l = false;
        graph.getGridLabelRenderer().a.i = 32;

        // keep maxXValue for syncing the pressure line with the max value of the sb graph
        double maxXValuePointSB = 0.0;
        double maxXValueYPointSBLeft = 0.0;
        double maxXValuePointSBRight = 0.0;
        double maxXValueYPointSBRight = 0.0;

        // x is the sample index; the strict > keeps the first index of the highest value, and when
        // no value is above 0 the marker stays at (0, 0).
        final DataPoint[] datapointsarrleft = new DataPoint[ListSBBrakeGraphLeftD.size()];
        for (int i = 0; i < ListSBBrakeGraphLeftD.size(); i++) {
            final double x = i;
            final double y = ListSBBrakeGraphLeftD.get(i);
            datapointsarrleft[i] = new DataPoint(x, y);
            if (y > maxXValueYPointSBLeft) {
                maxXValuePointSB = x;
                maxXValueYPointSBLeft = y;
            }
            Log.d("datapoinsarrleft: ", "" + Arrays.toString(datapointsarrleft));
        }

        Log.d("HighestXValue: ", ""+maxXValuePointSB);
        Log.d("HighestYValue: ", ""+maxXValueYPointSBLeft);

        final LineGraphSeries<DataPoint> datapointser1 = new LineGraphSeries<>(datapointsarrleft);
        datapointser1.c = getString(R.string.left);
        datapointser1.d = Color.RED;
        // Marker placed at the left curve's first highest sample.
        final PointsGraphSeries<DataPoint> seriesMarkerLeft = createMarkerSeries(maxXValuePointSB, maxXValueYPointSBLeft, Color.RED);

        // The right curve tracks its own peak index, which is used only for its own marker.
        final DataPoint[] datapointsarrright = new DataPoint[ListSBBrakeGraphRightD.size()];
        for (int i = 0; i < ListSBBrakeGraphRightD.size(); i++) {
            final double x2 = i;
            final double y2 = ListSBBrakeGraphRightD.get(i);
            datapointsarrright[i] = new DataPoint(x2, y2);
            if (y2 > maxXValueYPointSBRight) {
                maxXValuePointSBRight = x2;
                maxXValueYPointSBRight = y2;
            }
        }
        final LineGraphSeries<DataPoint> datapointser2 = new LineGraphSeries<>(datapointsarrright);
        datapointser2.c = getString(R.string.right);
        datapointser2.d = Color.BLUE;
        final PointsGraphSeries<DataPoint> seriesMarkerRight = createMarkerSeries(maxXValuePointSBRight, maxXValueYPointSBRight, Color.BLUE);

        // Pm samples share the force curves' sample index, so the Pm value at the left peak's
        // index becomes the Pm marker height; it stays 0.0 when the Pm list is shorter than that
        // index.
        final DataPoint[] datapointsARGList = new DataPoint[ListPressurePmList.size()];
        double maxXValueYPointPTmpPressure = 0.0;
        for (int i = 0; i < ListPressurePmList.size(); i++) {
            final double x3 = i;
            final double y3 = ListPressurePmList.get(i);
            datapointsARGList[i] = new DataPoint(x3, y3);

            // Exact double comparison works here because both sides are whole sample indexes.
            if (x3 == maxXValuePointSB) {
                maxXValueYPointPTmpPressure = y3;
            }
        }
        final LineGraphSeries<DataPoint> datapointser3 = new LineGraphSeries<>(datapointsARGList);
        datapointser3.c = "Pm";
        datapointser3.d = Color.GREEN;

        final SharedPreferences defaultValues = getSharedPreferences("NPCAppPrefs",0);
        // The pm entry must be an Integer; a missing entry fails on unboxing and any other type
        // fails the cast.
        final float getPressurePm = (Integer) BrakeMeasurementActivity.defaultValues.get("pm");
        Log.d("GetPressure pm: ", ""+getPressurePm);
        Log.d("GetPressure pm: ", ""+getPressurePm / 100000.0f);
        // The Pm marker sits at the left force peak's index, not at the Pm curve's own peak.
        final PointsGraphSeries<DataPoint> seriesMarkerPM = createMarkerSeries(maxXValuePointSB, maxXValueYPointPTmpPressure, Color.GREEN);

        // pressurepz   ///////////////////////////////
        final DataPoint[] datapointsARGPresPz = new DataPoint[ListPressurePzList.size()];
        // Pz1 to Pz9 follow the Pm pattern: one curve per channel and a marker whose height is
        // that channel's value at the left force peak's index.
        double maxXValueYPointPTmpPressurePz = 0.0;
        for (int i = 0; i < ListPressurePzList.size(); i++) {
            final double x100 = i;
            final double y100 = ListPressurePzList.get(i);
            datapointsARGPresPz[i] = new DataPoint(x100, y100);

            if (x100 == maxXValuePointSB) {
                maxXValueYPointPTmpPressurePz = y100;
            }
        }
        final LineGraphSeries<DataPoint> datapointserPz = new LineGraphSeries<>(datapointsARGPresPz);
        datapointserPz.c = "Pz";
        // All nine Pz curves use the same orange, rgb(255, 165, 0); only their labels tell them
        // apart.
        datapointserPz.d = Color.rgb(255, 165, 0);

        final PointsGraphSeries<DataPoint> seriesMarkerPz = createMarkerSeries(maxXValuePointSB, maxXValueYPointPTmpPressurePz, Color.rgb(255, 165, 0));
        /////////////////////////////////////////////////////

        // pressurepz2   ///////////////////////////////
        final DataPoint[] datapointsARGPresPz2 = new DataPoint[ListPressurePz2List.size()];
        double maxXValueYPointPTmpPressurePz2 = 0.0;
        for (int i = 0; i < ListPressurePz2List.size(); i++) {
            final double x101 = i;
            final double y101 = ListPressurePz2List.get(i);
            datapointsARGPresPz2[i] = new DataPoint(x101, y101);

            if (x101 == maxXValuePointSB) {
                maxXValueYPointPTmpPressurePz2 = y101;
            }
        }
        final LineGraphSeries<DataPoint> datapointserPz2 = new LineGraphSeries<>(datapointsARGPresPz2);
        datapointserPz2.c = "Pz2";
        datapointserPz2.d = Color.rgb(255, 165, 0);
        final PointsGraphSeries<DataPoint> seriesMarkerPz2 = createMarkerSeries(maxXValuePointSB, maxXValueYPointPTmpPressurePz2, Color.rgb(255, 165, 0));
        //////////////////////////////////////////////////////////////

        // pressurepz3   ///////////////////////////////
        final DataPoint[] datapointsARGPresPz3 = new DataPoint[ListPressurePz3List.size()];
        double maxXValueYPointPTmpPressurePz3 = 0.0;
        for (int i = 0; i < ListPressurePz3List.size(); i++) {
            final double x102 = i;
            final double y102 = ListPressurePz3List.get(i);
            datapointsARGPresPz3[i] = new DataPoint(x102, y102);

            if (x102 == maxXValuePointSB) {
                maxXValueYPointPTmpPressurePz3 = y102;
            }
        }
        final LineGraphSeries<DataPoint> datapointserPz3 = new LineGraphSeries<>(datapointsARGPresPz3);
        datapointserPz3.c = "Pz3";
        datapointserPz3.d = Color.rgb(255, 165, 0);
        final PointsGraphSeries<DataPoint> seriesMarkerPz3 = createMarkerSeries(maxXValuePointSB, maxXValueYPointPTmpPressurePz3, Color.rgb(255, 165, 0));
        /////////////////////////////////////////////////////

        // pressurepz4   ///////////////////////////////
        final DataPoint[] datapointsARGPresPz4 = new DataPoint[ListPressurePz4List.size()];
        double maxXValueYPointPTmpPressurePz4 = 0.0;
        for (int i = 0; i < ListPressurePz4List.size(); i++) {
            final double x103 = i;
            final double y103 = ListPressurePz4List.get(i);
            datapointsARGPresPz4[i] = new DataPoint(x103, y103);

            if (x103 == maxXValuePointSB) {
                maxXValueYPointPTmpPressurePz4 = y103;
            }
        }
        final LineGraphSeries<DataPoint> datapointserPz4 = new LineGraphSeries<>(datapointsARGPresPz4);
        datapointserPz4.c = "Pz4";
        datapointserPz4.d = Color.rgb(255, 165, 0);
        final PointsGraphSeries<DataPoint> seriesMarkerPz4 = createMarkerSeries(maxXValuePointSB, maxXValueYPointPTmpPressurePz4, Color.rgb(255, 165, 0));
        /////////////////////////////////////////////////////

        // pressurepz5   ///////////////////////////////
        final DataPoint[] datapointsARGPresPz5 = new DataPoint[ListPressurePz5List.size()];
        double maxXValueYPointPTmpPressurePz5 = 0.0;
        for (int i = 0; i < ListPressurePz5List.size(); i++) {
            final double x104 = i;
            final double y104 = ListPressurePz5List.get(i);
            datapointsARGPresPz5[i] = new DataPoint(x104, y104);

            if (x104 == maxXValuePointSB) {
                maxXValueYPointPTmpPressurePz5 = y104;
            }
        }
        final LineGraphSeries<DataPoint> datapointserPz5 = new LineGraphSeries<>(datapointsARGPresPz5);
        datapointserPz5.c = "Pz5";
        datapointserPz5.d = Color.rgb(255, 165, 0);
        final PointsGraphSeries<DataPoint> seriesMarkerPz5 = createMarkerSeries(maxXValuePointSB, maxXValueYPointPTmpPressurePz5, Color.rgb(255, 165, 0));
        /////////////////////////////////////////////////////

        // pressurepz6   ///////////////////////////////
        final DataPoint[] datapointsARGPresPz6 = new DataPoint[ListPressurePz6List.size()];
        double maxXValueYPointPTmpPressurePz6 = 0.0;
        for (int i = 0; i < ListPressurePz6List.size(); i++) {
            final double x105 = i;
            final double y105 = ListPressurePz6List.get(i);
            datapointsARGPresPz6[i] = new DataPoint(x105, y105);

            if (x105 == maxXValuePointSB) {
                maxXValueYPointPTmpPressurePz6 = y105;
            }
        }
        final LineGraphSeries<DataPoint> datapointserPz6 = new LineGraphSeries<>(datapointsARGPresPz6);
        datapointserPz6.c = "Pz6";
        datapointserPz6.d = Color.rgb(255, 165, 0);
        final PointsGraphSeries<DataPoint> seriesMarkerPz6 = createMarkerSeries(maxXValuePointSB, maxXValueYPointPTmpPressurePz6, Color.rgb(255, 165, 0));
        /////////////////////////////////////////////////////

        // pressurepz7   ///////////////////////////////
        final DataPoint[] datapointsARGPresPz7 = new DataPoint[ListPressurePz7List.size()];
        double maxXValueYPointPTmpPressurePz7 = 0.0;
        for (int i = 0; i < ListPressurePz7List.size(); i++) {
            final double x106 = i;
            final double y106 = ListPressurePz7List.get(i);
            datapointsARGPresPz7[i] = new DataPoint(x106, y106);

            if (x106 == maxXValuePointSB) {
                maxXValueYPointPTmpPressurePz7 = y106;
            }
        }
        final LineGraphSeries<DataPoint> datapointserPz7 = new LineGraphSeries<>(datapointsARGPresPz7);
        datapointserPz7.c = "Pz7";
        datapointserPz7.d = Color.rgb(255, 165, 0);
        final PointsGraphSeries<DataPoint> seriesMarkerPz7 = createMarkerSeries(maxXValuePointSB, maxXValueYPointPTmpPressurePz7, Color.rgb(255, 165, 0));
        /////////////////////////////////////////////////////

        // pressurepz8   ///////////////////////////////
        final DataPoint[] datapointsARGPresPz8 = new DataPoint[ListPressurePz8List.size()];
        double maxXValueYPointPTmpPressurePz8 = 0.0;
        for (int i = 0; i < ListPressurePz8List.size(); i++) {
            final double x107 = i;
            final double y107 = ListPressurePz8List.get(i);
            datapointsARGPresPz8[i] = new DataPoint(x107, y107);

            if (x107 == maxXValuePointSB) {
                maxXValueYPointPTmpPressurePz8 = y107;
            }
        }
        final LineGraphSeries<DataPoint> datapointserPz8 = new LineGraphSeries<>(datapointsARGPresPz8);
        datapointserPz8.c = "Pz8";
        datapointserPz8.d = Color.rgb(255, 165, 0);
        final PointsGraphSeries<DataPoint> seriesMarkerPz8 = createMarkerSeries(maxXValuePointSB, maxXValueYPointPTmpPressurePz8, Color.rgb(255, 165, 0));
        /////////////////////////////////////////////////////

        // pressurepz9   ///////////////////////////////
        final DataPoint[] datapointsARGPresPz9 = new DataPoint[ListPressurePz9List.size()];
        double maxXValueYPointPTmpPressurePz9 = 0.0;
        for (int i = 0; i < ListPressurePz9List.size(); i++) {
            final double x108 = i;
            final double y108 = ListPressurePz9List.get(i);
            datapointsARGPresPz9[i] = new DataPoint(x108, y108);

            if (x108 == maxXValuePointSB) {
                maxXValueYPointPTmpPressurePz9 = y108;
            }
        }
        final LineGraphSeries<DataPoint> datapointserPz9 = new LineGraphSeries<>(datapointsARGPresPz9);
        datapointserPz9.c = "Pz9";
        datapointserPz9.d = Color.rgb(255, 165, 0);
        final PointsGraphSeries<DataPoint> seriesMarkerPz9 = createMarkerSeries(maxXValuePointSB, maxXValueYPointPTmpPressurePz9, Color.rgb(255, 165, 0));
        /////////////////////////////////////////////////////

        // max value markers are only shown when enabled
        saveMaxValues = preferences.getBoolean("save-max-values", false);

        // Series reach graph.a in a fixed order: left, right, Pm, Pz, then Pz2 to Pz9. Force
        // curves are added whenever the method gets this far; pressure curves need
        // showPressureLine, and markers need save-max-values, pressure markers additionally
        // showPressureLine.
        if (ListSBBrakeGraphLeftD.size() != 0) {
            graph.a(datapointser1);
            if (saveMaxValues) {
                graph.a(seriesMarkerLeft);
            }
        }
        if (ListSBBrakeGraphRightD.size() != 0) {
            graph.a(datapointser2);
            if (saveMaxValues) {
                graph.a(seriesMarkerRight);
            }
        }

        if (ListPressurePmList.size() != 0) {
            if (showPressureLine) {
                graph.a(datapointser3);
            }

            if (saveMaxValues && showPressureLine) {
                graph.a(seriesMarkerPM);
            }
        }
        if (ListPressurePzList.size() != 0) {
            if (showPressureLine) {
                graph.a(datapointserPz);
            }
            if (saveMaxValues && showPressureLine) {
                graph.a(seriesMarkerPz);
            }
        }

        if (ListPressurePz2List.size() != 0) {
            if (showPressureLine) {
                graph.a(datapointserPz2);
            }
            if (saveMaxValues && showPressureLine) {
                graph.a(seriesMarkerPz2);
            }
        }
        if (ListPressurePz3List.size() != 0) {
            if (showPressureLine) {
                graph.a(datapointserPz3);
            }
            if (saveMaxValues && showPressureLine) {
                graph.a(seriesMarkerPz3);
            }
        }
        if (ListPressurePz4List.size() != 0) {
            if (showPressureLine) {
                graph.a(datapointserPz4);
            }
            if (saveMaxValues && showPressureLine) {
                graph.a(seriesMarkerPz4);
            }
        }
        if (ListPressurePz5List.size() != 0) {
            if (showPressureLine) {
                graph.a(datapointserPz5);
            }
            if (saveMaxValues && showPressureLine) {
                graph.a(seriesMarkerPz5);
            }
        }
        if (ListPressurePz6List.size() != 0) {
            if (showPressureLine) {
                graph.a(datapointserPz6);
            }
            if (saveMaxValues && showPressureLine) {
                graph.a(seriesMarkerPz6);
            }
        }
        if (ListPressurePz7List.size() != 0) {
            if (showPressureLine) {
                graph.a(datapointserPz7);
            }
            if (saveMaxValues && showPressureLine) {
                graph.a(seriesMarkerPz7);
            }
        }
        if (ListPressurePz8List.size() != 0) {
            if (showPressureLine) {
                graph.a(datapointserPz8);
            }
            if (saveMaxValues && showPressureLine) {
                graph.a(seriesMarkerPz8);
            }
        }
        if (ListPressurePz9List.size() != 0) {
            if (showPressureLine) {
                graph.a(datapointserPz9);
            }
            if (saveMaxValues && showPressureLine) {
                graph.a(seriesMarkerPz9);
            }
        }

        // The graph is wrapped in textViewLayout, with a 30 px end margin, inside a centred
        // chartLayout that is appended to resultsLayout right after this axle's service table.
        final LinearLayout chartLayout = new LinearLayout(this);
        final LinearLayout textViewLayout = new LinearLayout(this);
        final LinearLayout.LayoutParams paramGraph = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
        paramGraph.gravity = Gravity.CENTER;
        chartLayout.setLayoutParams(paramGraph);
        chartLayout.setGravity(Gravity.CENTER);
        chartLayout.setOrientation(LinearLayout.HORIZONTAL);

        final LinearLayout.LayoutParams paramTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
        paramTextView.gravity = Gravity.CENTER;
        paramTextView.setMarginEnd(30);
        textViewLayout.setLayoutParams(paramTextView);
        textViewLayout.addView(graph);

        chartLayout.addView(textViewLayout);
        resultsLayout.addView(chartLayout);

        // getLayoutParams returns LinearLayout.LayoutParams only after the addView into
        // textViewLayout above, which is why the size is set afterwards; the graph is 300 px tall
        // with a 10 px bottom margin.
        final ViewGroup.LayoutParams sharedParams = graph.getLayoutParams();
        final LinearLayout.LayoutParams sharedParamsL = (LinearLayout.LayoutParams) sharedParams;
        sharedParamsL.height = 300;
        sharedParamsL.setMargins(0, 0, 0, 10);
        graph.setLayoutParams(sharedParamsL);
        // Fills the slot saveFormInputs added for the current axle; called on an empty list,
        // size() - 1 is -1 and set throws.
        graphViews.set(graphViews.size() - 1, graph);
    }
}
