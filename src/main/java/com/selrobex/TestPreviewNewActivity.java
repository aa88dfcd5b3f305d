/*
 * Builds a brake test report as an A4 PDF and opens it in an outside viewer, while the activity
 * itself hosts the preview form and toolbar. generatePdf draws the page header strip, a client
 * table filled from ConnectionActivity.brakeMeasurements and a workshop table filled from the
 * "Workshop Data" preferences, then calls drawAxleResult once per axle. Every block draws through
 * one shared ChartSample: source is the current page's content stream, value the next free y
 * position and index the page number. startNewPage swaps in a fresh page whenever a block would
 * reach below y = 50. For each axle renderGraph paints an offscreen GraphView into a bitmap,
 * createFromByteArray turns it into a PDF image, and the saved file is handed to a viewer through
 * a FileProvider URI.
 */
package com.selrobex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.activation.AxleData;
import app.activation.ChartSample;
import app.activation.ToolbarActivity;

import app.dispatch.DispatchTask;
import androidx.core.app.ActivityCompat;

import app.listeners.MultiClickListener;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.PointsGraphSeries;
import com.npc_app.R;

import com.tom_roush.fontbox.ttf.TTFParser;
import com.tom_roush.harmony.javax.imageio.stream.MemoryCacheImageOutputStream;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceGray;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import com.tom_roush.pdfbox.pdmodel.graphics.image.CCITTFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.util.filetypedetector.FileType;
import com.tom_roush.pdfbox.util.filetypedetector.FileTypeDetector;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import pdfbox.LosslessImages;

import receiver.DateFormats;

/**
 * The static drawing helpers need no instance. drawAxleResult, renderGraph and isDecelerationShown
 * use this activity for string resources, raw resources and the "NPCAppPrefs" preferences.
 */
public class TestPreviewNewActivity extends ToolbarActivity {

    /**
     * Form fields bound in onCreate, so they are null before it runs. The PDF code in this class
     * takes its data from ConnectionActivity.brakeMeasurements and the preferences instead of
     * these fields.
     */
    public EditText editCompanyName, editPersonName, editAddress, editPostCode, editLocation, editVin, editPlateNo, editMileage;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    public EditText editVehicleNr;
    public EditText editTester;
    public EditText editFileEnding;
    /**
     * Set from the "showPressureLine" preference, default false, each time renderGraph runs. It
     * stays null until the first graph is rendered.
     */
    public Boolean showPressureLine;
    /**
     * Set from the "save-max-values" preference inside renderGraph. When true, the peak markers
     * are added to the graph next to their curves.
     */
    public Boolean saveMaxValues;

    public final PDDocument pdfDocument = new PDDocument();
    /**
     * Built in the constructor, before any views exist, and attached in onCreate as the login
     * layout's click listener.
     */
    public final MultiClickListener clickListener;

    /**
     * Runs before onCreate, so nothing here may touch views or resources. The listener is given
     * this activity as it is being constructed.
     */
    public TestPreviewNewActivity() {
        // Unused page dictionary (type and media box)
        COSDictionary pageDictionary = new COSDictionary();
        pageDictionary.setItem(COSName.TYPE, COSName.PAGE);
        pageDictionary.setItem(COSName.MEDIA_BOX, PDRectangle.A4);
        clickListener = new MultiClickListener(9, this);
    }

    /**
     * Finishes with RESULT_OK and the extra "back_to_config" set to false, which is what the
     * calling activity receives as its activity result. The toolbar's home arrow takes the same
     * path.
     */
    @Override
    public final void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("back_to_config", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Binds the form and toolbar views. Every id looked up here must exist in
     * activity_test_preview, because the listener, text and toolbar calls below use the results
     * without null checks.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_preview);

        // Retrieve buttons
        ScrollView s = findViewById(R.id.scrollViewTestPreview);
        LinearLayout l = findViewById(R.id.loginLayout);
        // Clicks anywhere on the login layout go to the listener built in the constructor.
        l.setOnClickListener(clickListener);


        // Retrieve EditTexts
        editCompanyName = findViewById(R.id.editCompanyName);
        editPersonName = findViewById(R.id.editTextName);
        editAddress = findViewById(R.id.editTextAddress);
        editPostCode = findViewById(R.id.editTextPC);
        editLocation = findViewById(R.id.editTextLocation);
        editVin = findViewById(R.id.editTextVin);
        editPlateNo = findViewById(R.id.editTextPlateNo);
        editMileage = findViewById(R.id.editTextMileage);
        editVehicleNr = findViewById(R.id.editTextVehicleNr);
        editTester = findViewById(R.id.editTextTester);
        editFileEnding = findViewById(R.id.editTextFileEnding);

        // Retrieve toolbar items
        toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbar = findViewById(R.id.toolbar);

        // Request permissions if Android < 10
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Asks for WRITE_EXTERNAL_STORAGE only below Android 10 and only when it is not yet
            // granted. The value 1002 is passed as the request code that comes back with the
            // permission result.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
        }

        // Set toolbar title
        toolbarTitle.setText(getResources().getString(R.string.title_activity_brake_measurement));

        // Set up back arrow on toolbar
        Drawable backArrow = (getResources().getDrawable(R.drawable.abc_ic_ab_back_material));
        // SRC_ATOP paints white over the arrow's opaque pixels only, so the arrow keeps its shape
        // while being tinted.
        backArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        // The empty title keeps the action bar from showing its own title next to the separate
        // toolbarTitle view set above.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Post a task to the toolbar's message queue
        toolbar.post(new DispatchTask(18,this));
    }

    /**
     * The home arrow is routed through onBackPressed, so both ways out return the same result. The
     * super call still runs afterwards for every item.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes one line of Helvetica, or Helvetica Bold when bold is set, with its baseline starting
     * at (x, y). A null text becomes the empty string, so the text block is still opened and
     * closed. Used for the header strip, the tester line and the row labels of the axle tables.
     */
    public static void drawText(PDPageContentStream contentStream, String text, float x, float y, float fontSize, boolean bold) throws IOException {
        if (text == null){
            text = "";
        }
        PDFont font = bold ? PDType1Font.HELVETICA_BOLD : PDType1Font.HELVETICA;
        contentStream.setFont(font, fontSize);
        contentStream.beginText();
        contentStream.newLineAtOffset(x, y);
        contentStream.showText(text);
        contentStream.endText();
    }

    // Draw text centered around a given center X position
    public static void drawCenteredText(PDPageContentStream cs, PDFont font, String text, float centerX, float y)
            throws IOException {

        // Same null handling as drawText. Unlike drawText, the size is fixed at 7.5 pt, matching
        // the row labels of the axle tables.
        if (text == null)
            text = "";

        float fontSize = 7.5f;
        // getStringWidth is per 1000 units of font size, e.g. 2000 at size 7.5 gives 15, so x
        // is centerX - 7.5.
        float textWidth = font.getStringWidth(text) / 1000 * fontSize;

        // Shifting left by half the width centres the text: a 40 pt wide value at centerX 215.92
        // starts at 195.92.
        float x = centerX - (textWidth / 2);

        // The same 7.5 pt size is used for the width above and for setFont, so the centring
        // matches what is drawn.
        cs.setFont(font, fontSize);
        cs.beginText();
        cs.newLineAtOffset(x, y);
        cs.showText(text);
        cs.endText();
    }



    // Build the test report PDF and open it in a viewer
    @SuppressLint("DefaultLocale")
    public static void generatePdf(TestPreviewNewActivity ctx) throws IOException {

        // The document is local to this call. Page 1 gets the header tables, and startNewPage
        // appends later pages to this same document.
        PDDocument document = new PDDocument();
        PDPage page = new PDPage(PDRectangle.A4);
        document.addPage(page);

        // PdfBox-Android must be initialised with a context before its standard fonts and
        // resources are used below.
        PDFBoxResourceLoader.init(ctx);

        // A4 is about 595.28 x 841.89 pt. Content runs from x = 50 to about 545.28, so width is
        // about 495.28.
        float marginLeft = 50;
        float contentRight = page.getMediaBox().getWidth() - 50; // breit
        float width = contentRight - marginLeft;

        // Spaltenbreite
        float halfWidth = (width - 15) / 2;
        // Two columns with a 15 pt gutter between them: halfWidth = (495.28 - 15) / 2 = 240.14.
        // The left table ends at dividerX = 290.14 and the right one starts at col2X = 305.14.
        float dividerX = halfWidth + 50;

        // Tables start 60 pt below the top edge, at about y = 781.89. This leaves the top strip
        // for the lines drawFooter places at height - 30.
        float startY = page.getMediaBox().getHeight() - 60;

        float col2X = dividerX + 15;
        float col2Y = startY;

        // Workshop details come from the private "Workshop Data" preferences. A missing key gives
        // an empty string, so the right table still gets all six rows.
        SharedPreferences prefs = ctx.getSharedPreferences("Workshop Data", Context.MODE_PRIVATE);

        // Load strings
        String companyInput = prefs.getString("companyInput", "");
        String postCodeInput = prefs.getString("postCodeInput", "");
        String locationInput = prefs.getString("locationInput", "");
        String addressInput = prefs.getString("addressInput", "");
        String telInput = prefs.getString("telInput", "");
        String emailInput = prefs.getString("emailInput", "");
        String webInput = prefs.getString("webInput", "");

        // Set up stream
        PDPageContentStream contentStream = new PDPageContentStream(document, page);
        // Earlier pages' streams are closed inside startNewPage as pages are added. This variable
        // keeps whichever stream is current once the axle loop ends, so the last page can be
        // closed after the try block.
        PDPageContentStream lastStream;
        ChartSample chartSample = new ChartSample();
        // chartSample is the shared layout state for every block drawn below. Each drawing step
        // reads source, value and index from it and writes them back.
        chartSample.source = contentStream;

        try {
            // Page 1 gets its header strip with page number 1 before anything else. Later pages
            // get theirs from startNewPage.
            drawFooter(contentStream, page, 1);

            // Client rows come from the static ConnectionActivity.brakeMeasurements, which must be
            // filled before this runs. Null fields print as empty. Postcode and location are
            // joined with a space and trimmed, so a missing part leaves no stray space.
            String[][] leftTable = {
                    {ctx.getString(R.string.test_company), ConnectionActivity.brakeMeasurements.company != null  ? ConnectionActivity.brakeMeasurements.company : ""},
                    {ctx.getString(R.string.client_title),ConnectionActivity.brakeMeasurements.customerName != null ? ConnectionActivity.brakeMeasurements.customerName : "" },
                    {ctx.getString(R.string.test_address),ConnectionActivity.brakeMeasurements.address != null ? ConnectionActivity.brakeMeasurements.address : "" },
                    {ctx.getString(R.string.test_plz_ort), ((ConnectionActivity.brakeMeasurements.postCode != null ? ConnectionActivity.brakeMeasurements.postCode : "")
                            + " "
                            + (ConnectionActivity.brakeMeasurements.location != null ? ConnectionActivity.brakeMeasurements.location : ""))
                            .trim()},
                    {ctx.getString(R.string.test_vin),ConnectionActivity.brakeMeasurements.vin != null ? ConnectionActivity.brakeMeasurements.vin : "" },
                    {ctx.getString(R.string.test_plate),ConnectionActivity.brakeMeasurements.plateNumber != null ? ConnectionActivity.brakeMeasurements.plateNumber : "" },
                    {ctx.getString(R.string.test_km),ConnectionActivity.brakeMeasurements.mileage != null ? ConnectionActivity.brakeMeasurements.mileage : "" },
                    {ctx.getString(R.string.test_vehicle_nr),ConnectionActivity.brakeMeasurements.vehicleNumber != null ? ConnectionActivity.brakeMeasurements.vehicleNumber : "" }
            };

            // Client Table
            drawTable(
                    contentStream,
                    marginLeft,
                    startY,
                    halfWidth,
                    ctx.getString(R.string.client_title),
                    leftTable
            );

            // Same label/value shape as the client rows. This table has six rows against the
            // client table's eight, which matters for the divider length below.
            String[][] rightTable = {
                    {ctx.getString(R.string.test_company), companyInput != null ? companyInput : ""},
                    {ctx.getString(R.string.test_address), addressInput != null ? addressInput : ""},
                    {ctx.getString(R.string.test_plz_ort), ((postCodeInput != null ? postCodeInput : "") + " " + (locationInput != null ? locationInput : "")).trim()},
                    {ctx.getString(R.string.settings_workshop_alert_dialog_phone_nr), (telInput != null ? telInput : "")},
                    {"E-Mail", (emailInput != null ? emailInput : "")},
                    {"Web", (webInput != null ? webInput : "")}
            };

            // Workshop Table
            drawTable(
                    contentStream,
                    col2X,
                    col2Y,
                    halfWidth,
                    ctx.getString(R.string.workshop_title),
                    rightTable
            );

            // A horizontal rule 22 pt below the table tops spans both columns, from x = 50 to
            // col2X + halfWidth (about 545.28). It lies under the centred headers, which drawTable
            // puts at startY - 16.
            float lineY = col2Y - 22; // unter "Auftraggeber"
            contentStream.setLineWidth(0.7f);
            contentStream.moveTo(marginLeft, lineY);
            contentStream.lineTo(col2X + halfWidth, lineY);
            contentStream.stroke();

            // Vertical divider between the two tables
            float lineX1 = dividerX + 7.5f;
            // lineX1 = 290.14 + 7.5 = 297.64, the middle of the 15 pt gutter. The divider starts
            // at the top of the tables.
            float lineY1 = startY;
            // The divider ends 10 pt below the rule plus 13 pt for each row of the longer table.
            // For the eight client rows: 759.89 - 10 - 8 * 13 = 645.89.
            float endY = lineY - 10 - (Math.max(leftTable.length, rightTable.length) * 13);

            contentStream.moveTo(lineX1, lineY1);
            contentStream.lineTo(lineX1, endY);
            contentStream.stroke();

            // Tester
            float testerY = endY - 25;

            // The tester line sits 25 pt below the divider's end. The name is drawn at x = 95,
            // after the bold 12 pt label at x = 50.
            drawText(contentStream, ctx.getString(R.string.test_tester), 50, testerY, 12, true);
            drawText(contentStream, (ConnectionActivity.brakeMeasurements.testerName != null ? ConnectionActivity.brakeMeasurements.testerName : ""), 95, testerY, 12, false);

            // Axle blocks start 30 pt below the tester line, at about 590.89 on page 1. Page
            // numbering continues from index 1.
            chartSample.value = testerY - 30;
            chartSample.index = 1;

            // Each axle block lowers chartSample.value itself and may add pages. The extra 25 pt
            // separates consecutive axles. With a null axle list the report has only the header
            // part.
            if (ConnectionActivity.brakeMeasurements.axleBrakeValues != null) {
                for (AxleData ad : ConnectionActivity.brakeMeasurements.axleBrakeValues) {
                    ctx.drawAxleResult(document, chartSample, ad, width);
                    chartSample.value -= 25;
                }
            }

            // By now chartSample.source is the stream of the last page, whether or not
            // startNewPage added pages.
            lastStream = chartSample.source;
        } catch (Throwable e) {
            // Closes the current page's stream on failure, then rethrows the original error.
            chartSample.source.close();
            throw e;
        }
        // This is the only stream still open, since startNewPage closed each earlier one. It must
        // be closed before save so its page content is written.
        if (lastStream != null) {
            lastStream.close();
        }

        // The PDF goes under the app-specific external Documents folder, in npc_pdf. mkdirs also
        // creates any missing parent folders.
        File baseFolder = ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File dir = new File(baseFolder, "npc_pdf");
        if (!dir.exists()) dir.mkdirs();

        // The name is the current time in DateFormats.fileNameFormat, then fileEnd, then .pdf. By
        // string concatenation a null fileEnd appears as the text null.
        String fileName = LocalDateTime.now().format(DateFormats.fileNameFormat())
                + ConnectionActivity.brakeMeasurements.fileEnd
                + ".pdf";
        File pdfFile = new File(dir, fileName);

        FileOutputStream fos = new FileOutputStream(pdfFile);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        // The finally block closes the output stream and the document even when save throws, so
        // the file handle and PDFBox resources are released either way.
        try {
            document.save(bos);
        } finally {
            bos.close();
            document.close();
        }

        // The file is shared as a content URI. The authority must match a FileProvider declared
        // for the app. The read grant lets the receiving viewer open the file without storage
        // access.
        Uri uri = FileProvider.getUriForFile(ctx, "com.npc_app.provider", pdfFile);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // If no installed app handles application/pdf, startActivity throws
        // ActivityNotFoundException to the caller.
        ctx.startActivity(intent);
    }

    // Draw the result block (service brake, graph, parking brake) of one axle
    @SuppressLint("DefaultLocale")
    public final void drawAxleResult(PDDocument document, ChartSample chartSample, AxleData axleData, float width) throws IOException {

        // The graph and deceleration toggles live in "NPCAppPrefs". The graph is on by default.
        SharedPreferences prefs = getSharedPreferences("NPCAppPrefs", MODE_PRIVATE);
        boolean showGraph = prefs.getBoolean("showGraphInPDF", true);
        // save values only if they are available
        boolean hasSB = !(axleData.sbBrakeForceLeft == -1 && axleData.sbBrakeForceRight == -1 && axleData.pm == -1);
        // A value of -1 marks a missing reading. The service brake table is skipped only when both
        // forces and pm are -1, and the parking brake table only when both of its forces are -1.
        boolean hasPb = !(axleData.pbBrakeForceLeft == -1 && axleData.pbBrakeForceRight == -1);
        // This repeats renderGraph's own emptiness check, so when hasGraph is true renderGraph
        // does not return null for lack of data.
        boolean hasGraph = showGraph && (axleData.sbBrakeGraphLeftValues != null && !axleData.sbBrakeGraphLeftValues.isEmpty()
                && axleData.sbBrakeGraphRightValues != null && !axleData.sbBrakeGraphRightValues.isEmpty());

        // Rendered early only when there is no service brake table, so the graph's size can count
        // toward the first page-break check. It is reused below rather than rendered twice.
        Bitmap sbBitmap = null;

        // Calculate total needed height for this block
        float neededHeight = 0;

        // Only the first present block adds to the estimate. When the service brake table is
        // present, the graph and the parking brake table each run their own startNewPage check
        // later.
        if (hasSB) {
            // Base height for header + table
            neededHeight += isDecelerationShown(axleData) ? 97 : 85;
        } else if (hasGraph) {
            sbBitmap = renderGraph(axleData);
            if (sbBitmap != null) {
                float w = width;
                // The graph is scaled to the full content width and capped at 150. A 900 x 350
                // bitmap at width 495.28 gives 192.6, which is capped to 150, plus 15 for spacing.
                float h = (float) sbBitmap.getHeight() / sbBitmap.getWidth() * w;
                if (h > 150) h = 150;
                neededHeight += h + 15;
            }
        } else if (hasPb) {
            // 71 equals the height the parking brake block later asks startNewPage for on its own.
            neededHeight += 71;
        }

        // Total required space (content + bottom margin)
        float requiredHeight = neededHeight + 25;

        // Page break BEFORE drawing the axle block
        startNewPage(document, chartSample, requiredHeight);

        float sbHeight;

        // Draw AXLE HEADER
        PDPageContentStream cs = chartSample.source;

        // cs is read only after startNewPage, which may have replaced chartSample.source with a
        // new page's stream. The axle title is filled in a colour given as 0-255 RGB components.
        cs.setNonStrokingColor(0, 101, 152);
        cs.setFont(PDType1Font.HELVETICA_BOLD, 15);
        cs.beginText();
        cs.newLineAtOffset(50, chartSample.value);
        cs.showText(this.getString(R.string.value_axle) + " " + axleData.axleNumber);
        cs.endText();

        cs.setNonStrokingColor(0, 0, 0); // color black
        // The fill colour is reset to black first, so later text is not tinted. The title then
        // takes 25 pt.
        chartSample.value -= 25;

        // Service Brake data
        // -1 means not applicable
        if (hasSB) {
            // The service brake title is drawn at the current value. The table's top edge is 15 pt
            // lower.
            cs.setFont(PDType1Font.HELVETICA_BOLD, 10);
            cs.beginText();
            cs.newLineAtOffset(50, chartSample.value);
            cs.showText(this.getString(R.string.service_brake));
            cs.endText();

            // SB Table
            float tableWidth = width;

            boolean showDeceleration = isDecelerationShown(axleData);
            // The table has four rows in 55 pt, plus 12 pt for the deceleration row. That is the
            // same 12 pt step as between 85 and 97 in the height estimate.
            float hSB = showDeceleration ? 67 : 55;

            // The fractions 0.20 + 0.27 + 0.27 + 0.26 add up to 1, so the label column and three
            // value columns fill the width exactly; the middle column reuses c2. At width 495.28:
            // c1 = 99.06, c2 = 133.73, c3 = 128.77.
            float c1 = tableWidth * 0.20f;
            float c2 = tableWidth * 0.27f;
            float c3 = tableWidth * 0.26f;

            float yTop = chartSample.value - 15; // title as reference point
            float yBottom = yTop - hSB;

            // The grey fill is drawn first and the border is stroked over the same rectangle
            // afterwards, so the fill does not cover the outline.
            cs.setNonStrokingColor(235, 235, 235);
            cs.addRect(50, yBottom, tableWidth, hSB);
            cs.fill();

            // Border
            cs.setNonStrokingColor(0, 0, 0);
            cs.setLineWidth(0.4f);
            cs.addRect(50, yBottom, tableWidth, hSB);
            cs.stroke();

            // Centres of the three value columns, at about 215.92, 349.65 and 480.91 for full
            // width.
            float leftCenter = 50 + c1 + c2 / 2;
            float diffCenter = 50 + c1 + c2 + c2 / 2;
            float rightCenter = 50 + c1 + c2 + c2 + c3 / 2;

            // Rows step down 11 pt from the top edge, then 12 pt each. By position: the header is
            // at yDecel, brake force at yLabel, Pm at yValues, weight at yPm and deceleration at
            // yTeWeight. The lowest row is yTop - 59, inside the 67 pt table.
            float yDecel = yTop - 11;
            float yLabel = yDecel - 12;
            float yValues = yLabel - 12;
            float yPm = yValues - 12;
            float yTeWeight = yPm - 12;

            // Row 1
            drawCenteredText(cs, PDType1Font.HELVETICA_BOLD,
                    this.getString(R.string.left), leftCenter, yDecel);

            // The standard Type 1 fonts only encode WinAnsi characters. The difference header is
            // therefore drawn with a Type 0 font parsed from the bundled TrueType resource and
            // embedded as a subset.
            InputStream stream = getResources().openRawResource(R.font.notosansmath_regular);

            // Embedded Noto Sans Math font
            PDFont pdfFont = PDType0Font.load(document, new TTFParser(false, false).parse(stream), true);

            drawCenteredText(cs, pdfFont,
                    this.getString(R.string.difference), diffCenter, yDecel);

            stream.close();

            drawCenteredText(cs, PDType1Font.HELVETICA_BOLD,
                    this.getString(R.string.right), rightCenter, yDecel);


            // Row 2
            drawText(cs, this.getString(R.string.brake_force), 56, yLabel, 7.5f, false);

            // Forces in N are turned into kN text by formatKilonewtons, so 4520 prints as 4,52 kN.
            // A value of -1 prints as --.
            String leftValue = axleData.sbBrakeForceLeft != -1
                    ? formatKilonewtons(axleData.sbBrakeForceLeft)
                    : "--";

            // The difference is printed as stored followed by a percent sign, without rounding or
            // reformatting.
            String diffValue = axleData.sbBrakeForceDiff != -1
                    ? axleData.sbBrakeForceDiff + " %"
                    : "--";

            String rightValue = axleData.sbBrakeForceRight != -1
                    ? formatKilonewtons(axleData.sbBrakeForceRight)
                    : "--";

            drawCenteredText(cs, PDType1Font.HELVETICA, leftValue, leftCenter, yLabel);
            drawCenteredText(cs, PDType1Font.HELVETICA, diffValue, diffCenter, yLabel);
            drawCenteredText(cs, PDType1Font.HELVETICA, rightValue, rightCenter, yLabel);

            // Pm row
            drawText(cs, "Pm", 56, yValues, 7.5f, false);
            String pmValue;
            String pzValue;

            // This label and pzValue below both take the first of px, pz2 … pz9 that is not -1, so
            // label and value always describe the same field. With px = -1 and pz2 = 6 the row
            // reads Pz 2 and 6,0 bar. When none is set, the label is empty and the value is --.
            String pzLabel = axleData.px != -1 ? "Pz"
                    : (axleData.pz2 != -1 ? "Pz 2"
                    : (axleData.pz3 != -1 ? "Pz 3"
                    : (axleData.pz4 != -1 ? "Pz 4"
                    : (axleData.pz5 != -1 ? "Pz 5"
                    : (axleData.pz6 != -1 ? "Pz 6"
                    : (axleData.pz7 != -1 ? "Pz 7"
                    : (axleData.pz8 != -1 ? "Pz 8"
                    : (axleData.pz9 != -1 ? "Pz 9"
                    : ""))))))));


            // Display the pressure in bar with the German number format
            if (axleData.pm != -1)
                pmValue = String.format(Locale.GERMANY,"%.1f bar",(double) axleData.pm);
            else pmValue = "--";

            // First available Pz pressure
            if (axleData.px != -1)
                pzValue = String.format(Locale.GERMANY,"%.1f bar",(double) axleData.px);
            else if (axleData.pz2 != -1)
                pzValue = String.format(Locale.GERMANY,"%.1f bar",(double) axleData.pz2);
            else if (axleData.pz3 != -1)
                pzValue = String.format(Locale.GERMANY,"%.1f bar",(double) axleData.pz3);
            else if (axleData.pz4 != -1)
                pzValue = String.format(Locale.GERMANY,"%.1f bar",(double) axleData.pz4);
            else if (axleData.pz5 != -1)
                pzValue = String.format(Locale.GERMANY,"%.1f bar",(double) axleData.pz5);
            else if (axleData.pz6 != -1)
                pzValue = String.format(Locale.GERMANY,"%.1f bar",(double) axleData.pz6);
            else if (axleData.pz7 != -1)
                pzValue = String.format(Locale.GERMANY,"%.1f bar",(double) axleData.pz7);
            else if (axleData.pz8 != -1)
                pzValue = String.format(Locale.GERMANY,"%.1f bar",(double) axleData.pz8);
            else if (axleData.pz9 != -1)
                pzValue = String.format(Locale.GERMANY,"%.1f bar",(double) axleData.pz9);
            else pzValue = "--";

            // The Pm value sits in the left column, and the Pz label and value take the middle and
            // right columns.
            drawCenteredText(cs, PDType1Font.HELVETICA, pmValue, leftCenter, yValues);
            drawCenteredText(cs, PDType1Font.HELVETICA, pzLabel, diffCenter, yValues);
            drawCenteredText(cs, PDType1Font.HELVETICA, pzValue, rightCenter, yValues);

            // Weight row
            drawText(cs, this.getString(R.string.weight), 56, yPm, 7.5f, false);

            // Wheel and axle weights print as whole numbers with kg. A value of -1 prints as --.
            String leftWeight = axleData.sbWheelWeightLeft != -1
                    ? axleData.sbWheelWeightLeft + " kg"
                    : "--";

            String totalWeight = axleData.sbAxleWeight != -1
                    ? axleData.sbAxleWeight + " kg"
                    : "--";

            String rightWeight = axleData.sbWheelWeightRight != -1
                    ? axleData.sbWheelWeightRight + " kg"
                    : "--";

            drawCenteredText(cs, PDType1Font.HELVETICA, leftWeight, leftCenter, yPm);
            drawCenteredText(cs, PDType1Font.HELVETICA, totalWeight, diffCenter, yPm);
            drawCenteredText(cs, PDType1Font.HELVETICA, rightWeight, rightCenter, yPm);


            // ===== Row 5 (conditional) Deceleration==========
            if(showDeceleration) {
                drawText(cs, this.getString(R.string.deceleration), 56, yTeWeight, 7.5f, false);

                // Per-wheel deceleration is force * 100 / (weight * 9.81), as a percentage.
                // Example: 3000 N on 1000 kg gives 300000 / 9810 = 30,6 %. Weights outside 1 to
                // 17999 kg print --, which also rules out division by zero.
                String decLeft;
                if (axleData.sbBrakeForceLeft != -1
                        && axleData.sbWheelWeightLeft != -1
                        && axleData.sbWheelWeightLeft > 0 && axleData.sbWheelWeightLeft < 18000) {
                    double dec = (axleData.sbBrakeForceLeft * 100.0) / (axleData.sbWheelWeightLeft * 9.81);
                    decLeft = String.format(Locale.GERMANY, "%.1f %%", dec);
                } else {
                    decLeft = "--";
                }

                // The total uses sbAxleWeight when both forces and the axle weight are set,
                // limited to 1 to 31999 kg. Example: 3000 + 3200 N on 2000 kg gives 620000 / 19620
                // = 31,6 %. An axle weight that is set but out of range prints -- without trying
                // the wheel sum.
                String decTotal;
                // Total deceleration uses the sum of both brake forces
                if (axleData.sbBrakeForceLeft != -1 && axleData.sbBrakeForceRight != -1 && axleData.sbAxleWeight != -1) {
                    if (axleData.sbAxleWeight > 0 && axleData.sbAxleWeight < 32000) {
                        double dec = ((axleData.sbBrakeForceLeft + axleData.sbBrakeForceRight) * 100.0) / (axleData.sbAxleWeight * 9.81);
                        decTotal = String.format(Locale.GERMANY, "%.1f %%", dec);
                    } else {
                        decTotal = "--";
                    }
                } else {
                    // Without a total weight, fall back to the sum of left and right weight
                    if (axleData.sbBrakeForceLeft != -1 && axleData.sbBrakeForceRight != -1
                            && axleData.sbWheelWeightLeft != -1 && axleData.sbWheelWeightRight != -1) {

                        // count is the summed wheel weight, for example 1000 + 1100 = 2100 kg. It
                        // is held to the same 1 to 31999 kg range as the axle weight.
                        int count = axleData.sbWheelWeightLeft + axleData.sbWheelWeightRight;

                        if (count > 0 && count < 32000) {
                            double dec = ((axleData.sbBrakeForceLeft + axleData.sbBrakeForceRight) * 100.0) / (count * 9.81);
                            decTotal = String.format(Locale.GERMANY, "%.1f %%", dec);
                        } else {
                            decTotal = "--";
                        }

                    } else {
                        decTotal = "--";
                    }
                }

                String decRight;
                if (axleData.sbBrakeForceRight != -1
                        && axleData.sbWheelWeightRight != -1
                        && axleData.sbWheelWeightRight > 0 && axleData.sbWheelWeightRight < 18000) {
                    double dec = (axleData.sbBrakeForceRight * 100.0) / (axleData.sbWheelWeightRight * 9.81);
                    decRight = String.format(Locale.GERMANY, "%.1f %%", dec);
                } else {
                    decRight = "--";
                }

                drawCenteredText(cs, PDType1Font.HELVETICA, decLeft, leftCenter, yTeWeight);
                drawCenteredText(cs, PDType1Font.HELVETICA, decTotal, diffCenter, yTeWeight);
                drawCenteredText(cs, PDType1Font.HELVETICA, decRight, rightCenter, yTeWeight);
            } // ... end Deceleration value display

            // value moves to the table's bottom edge, then down 15 pt more when a graph follows,
            // or 25 pt otherwise.
            sbHeight = hSB;
            chartSample.value = yTop - sbHeight;

            if (hasGraph) {
                chartSample.value -= 15; // spacing before graph
            } else {
                chartSample.value -= 25;
            }
        }

        // Graph
        if (hasGraph) {

            // sbBitmap is only set when no service brake table was drawn. Otherwise the graph is
            // rendered here for the first time.
            Bitmap bitmap = (sbBitmap != null) ? sbBitmap : renderGraph(axleData);
            if (bitmap != null) {

                // With the 900 x 350 bitmap, ratio is 0.389 and the full-width height is 192.6.
                // That exceeds 150, so the image shrinks to 385.7 x 150 and starts at x = 50 +
                // (495.28 - 385.7) / 2 = 104.8.
                float ratio = (float) bitmap.getHeight() / bitmap.getWidth();
                float imgWidth = width;
                float imgHeight = width * ratio;

                // Page break before the graph
                startNewPage(document, chartSample, (imgHeight > 150 ? 150 : imgHeight) + 15);

                // Capping the height keeps the aspect ratio by narrowing the width to 150 / ratio.
                // The page check above already used the capped height.
                if (imgHeight > 150) {
                    imgWidth = 150 / ratio;
                    imgHeight = 150;
                }

                float centeredX = 50 + (width - imgWidth) / 2;

                // Read again after the page-break check, which may have started a new page and
                // stream.
                cs = chartSample.source;

                float y_img = chartSample.value;
                // The bitmap is encoded to PNG bytes so createFromByteArray can detect the format
                // and embed it losslessly. The quality value has no effect for PNG.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                byte[] bitmapDrawable = out.toByteArray();

                PDImageXObject pdfImage = createFromByteArray(document, bitmapDrawable);

                // drawImage places the image by its lower-left corner, so the image hangs down
                // from y_img by imgHeight.
                cs.drawImage(pdfImage,centeredX,y_img-imgHeight, imgWidth, imgHeight);
                out.close();
                chartSample.value = y_img - imgHeight;
                // recycle frees the pixel memory. Neither this bitmap nor sbBitmap, which may be
                // the same object, may be drawn after this.
                bitmap.recycle();
                chartSample.value -= 15;
            }
        }
        // Parking Brake
        // -1 means not applicable
        if (hasPb) {
            // The table is 42 pt tall with three rows. The 71 pt asked of startNewPage is the 14
            // pt title gap, the 42 pt table and the 15 pt left below it.
            float hPB = 42;

            // Page break before the parking brake table
            startNewPage(document, chartSample, 71);

            cs = chartSample.source;
            // The title baseline is at the current value, and the table's top edge is 14 pt below
            // it.
            float yPBTitle = chartSample.value;

            drawText(cs, this.getString(R.string.parking_brake), 50, yPBTitle, 10f, true);

            float tableTopPB = yPBTitle - 14;
            float tableBottomPB = tableTopPB - hPB;

            // Same column fractions as the service brake table, so the columns of both tables line
            // up at the same x positions.
            float w1 = width * 0.20f;
            float w2 = width * 0.27f;
            float w3 = width * 0.26f;

            float leftColX = 50 + w1;
            float centerColX = leftColX + w2;
            float rightColX = centerColX + w2;

            float labelCenterX = leftColX + w2 / 2;
            float diffCenterX = centerColX + w2 / 2;
            float rightCenterX = rightColX + w3 / 2;


            cs.setNonStrokingColor(235, 235, 235);
            cs.addRect(50, tableBottomPB, width, hPB);
            cs.fill();

            // Border
            cs.setNonStrokingColor(0, 0, 0);
            cs.setLineWidth(0.4f);
            cs.addRect(50, tableBottomPB, width, hPB);
            cs.stroke();

            // Rows lie 10, 22 and 34 pt below the top edge, all inside the 42 pt height.
            float yHeader = tableTopPB - 10; // 1st Row
            float yBremskraft = yHeader - 12; // 2nd Row
            float yGewicht = yBremskraft - 12; // 3rd Row

            // Header
            drawCenteredText(cs, PDType1Font.HELVETICA_BOLD,
                    this.getString(R.string.left), labelCenterX, yHeader);

            // The TrueType font is parsed and embedded again here, the same way as for the service
            // brake table.
            InputStream stream = getResources().openRawResource(R.font.notosansmath_regular);

            PDFont pdfFont = PDType0Font.load(document, new TTFParser(false, false).parse(stream), true);

            drawCenteredText(cs, pdfFont,
                    this.getString(R.string.difference), diffCenterX, yHeader);
            stream.close();

            drawCenteredText(cs, PDType1Font.HELVETICA_BOLD,
                    this.getString(R.string.right), rightCenterX, yHeader);

            // Bremskraft
            drawText(cs, this.getString(R.string.brake_force), 56, yBremskraft, 7.5f, false);

            // Same -1 to -- rule and kN formatting as in the service brake brake-force row.
            String leftForce = axleData.pbBrakeForceLeft != -1
                    ? formatKilonewtons(axleData.pbBrakeForceLeft)
                    : "--";

            String diffForce = axleData.pbBrakeForceDiff != -1
                    ? axleData.pbBrakeForceDiff + " %"
                    : "--";

            String rightForce = axleData.pbBrakeForceRight != -1
                    ? formatKilonewtons(axleData.pbBrakeForceRight)
                    : "--";

            drawCenteredText(cs, PDType1Font.HELVETICA, leftForce, labelCenterX, yBremskraft);
            drawCenteredText(cs, PDType1Font.HELVETICA, diffForce, diffCenterX, yBremskraft);
            drawCenteredText(cs, PDType1Font.HELVETICA, rightForce, rightCenterX, yBremskraft);

            // Gewicht
            drawText(cs, this.getString(R.string.weight), 56, yGewicht, 7.5f, false);

            String leftWeight = axleData.pbWheelWeightLeft != -1
                    ? axleData.pbWheelWeightLeft + " kg"
                    : "--";

            String totalWeight = axleData.pbAxleWeight != -1
                    ? axleData.pbAxleWeight + " kg"
                    : "--";

            String rightWeight = axleData.pbWheelWeightRight != -1
                    ? axleData.pbWheelWeightRight + " kg"
                    : "--";

            drawCenteredText(cs, PDType1Font.HELVETICA, leftWeight, labelCenterX, yGewicht);
            drawCenteredText(cs, PDType1Font.HELVETICA, totalWeight, diffCenterX, yGewicht);
            drawCenteredText(cs, PDType1Font.HELVETICA, rightWeight, rightCenterX, yGewicht);

            // Leaves 15 pt below the table. generatePdf then subtracts another 25 pt before the
            // next axle.
            chartSample.value = tableBottomPB - 15;
        }

    }

    /**
     * Turns encoded image bytes into a PDF image. JPEG bytes are embedded unchanged with
     * DCTDecode, TIFF is tried as CCITT fax, and BMP, GIF and PNG are decoded to a Bitmap and
     * re-encoded through LosslessImages. An unknown or other format throws
     * IllegalArgumentException.
     */
    private static PDImageXObject createFromByteArray(PDDocument document, byte[] bitmapDrawable) throws IOException {
        // Detect the file type by walking the signature trie with the leading bytes
        FileType fileType = FileTypeDetector.detectFileType(bitmapDrawable);
        if (fileType == null) {
            throw new IllegalArgumentException("Image type not supported: brake_graph");
        }
        if (fileType.equals(FileType.JPEG)) {
            ByteArrayInputStream jpegStream = new ByteArrayInputStream(bitmapDrawable);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the header to get width and height. reset then rewinds
            // the ByteArrayInputStream to its start, so the whole JPEG goes into the image stream.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(jpegStream, null, options);
            jpegStream.reset();
            // Declared as 8 bits per component in DeviceRGB. The compressed data is passed through
            // without being decoded.
            return new PDImageXObject(document, jpegStream, COSName.DCT_DECODE, options.outWidth, options.outHeight, 8, PDDeviceRGB.INSTANCE);
        }
        FileType pngType = FileType.PNG;
        // If CCITT reading fails, the bytes are treated as PNG and continue into the Bitmap
        // decoding path below.
        if (fileType.equals(FileType.TIFF)) {
            try {
                return CCITTFactory.createFromByteArray(document, bitmapDrawable);
            } catch (IOException ex) {
                Log.d("PdfBox-Android", "Reading as TIFF failed, setting fileType to PNG", ex);
                fileType = pngType;
            }
        }
        if (!fileType.equals(FileType.BMP)
                && !fileType.equals(FileType.GIF)
                && !fileType.equals(pngType)) {
            throw new IllegalArgumentException("Image type " + fileType + " not supported: brake_graph");
        }
        // BitmapFactory decodes BMP, GIF and PNG into the same Bitmap type, so a single encoding
        // path serves all three.
        Bitmap awtImage = BitmapFactory.decodeStream(new ByteArrayInputStream(bitmapDrawable));
        PDDeviceGray grayColorSpace = PDDeviceGray.INSTANCE;
        // An ALPHA_8 bitmap becomes an 8-bit grey image. Each pixel contributes the low byte of
        // its value, one byte per pixel, row by row.
        if (awtImage.getConfig() == Bitmap.Config.ALPHA_8)
        {
            final int height = awtImage.getHeight();
            final int width = awtImage.getWidth();
            final int[] pixelsMask = new int[width];
            final int maskInitialSize = (width * 8) / 8 + ((width * 8) % 8 == 0 ? 0 : 1);
            final ByteArrayOutputStream maskOutput = new ByteArrayOutputStream(maskInitialSize * height);
            final MemoryCacheImageOutputStream bitMaskOutput = new MemoryCacheImageOutputStream(maskOutput);

            for (int y = 0; y < height; y++) {
                awtImage.getPixels(pixelsMask, 0, width, 0, y, width, 1);
                for (int x = 0; x < width; x++) {
                    final int pixel = pixelsMask[x];
                    bitMaskOutput.writeBits(pixel & 0xFF, 8);
                }
                if (bitMaskOutput.getBitOffset() != 0) {
                    int paddingBits = 8 - bitMaskOutput.getBitOffset();
                    bitMaskOutput.writeBits(0L, paddingBits);
                }
            }
            // flush pushes the buffered bits into maskOutput before its bytes are taken for the
            // image.
            bitMaskOutput.flush();
            bitMaskOutput.close();


            return LosslessImages.prepareImageXObject(
                    document,
                    maskOutput.toByteArray(),
                    awtImage.getWidth(),
                    awtImage.getHeight(),
                    8,
                    grayColorSpace
            );


        }
        else {
            final int width = awtImage.getWidth();
            final int height = awtImage.getHeight();
            final int[] pixels = new int[width];
            // Three bytes per pixel, row by row: red, green and blue taken from the packed ARGB
            // int. Example: 0xFF336699 gives 0x33, 0x66, 0x99 with alpha 0xFF.
            final byte[] bytesColor = new byte[width * height * 3];
            byte[] bytesAlpha = new byte[0];

            int colorIdx = 0;
            int alphaIdx = 0;

            // The alpha buffer holds one byte per pixel and is only sized when the bitmap has
            // alpha. Otherwise it stays empty and is never written.
            if (awtImage.hasAlpha()) {
                int baseSize = (width * 8) / 8;
                int extra = (width * 8) % 8 == 0 ? 0 : 1;
                bytesAlpha = new byte[(baseSize + extra) * height];
            }

            for (int y = 0; y < height; y++) {
                awtImage.getPixels(pixels, 0, width, 0, y, width, 1);
                for (int x = 0; x < width; x++) {
                    int pixel = pixels[x];
                    bytesColor[colorIdx++] = (byte) ((pixel >> 16) & 0xFF);
                    bytesColor[colorIdx++] = (byte) ((pixel >> 8) & 0xFF);
                    bytesColor[colorIdx++] = (byte) (pixel & 0xFF);

                    if (awtImage.hasAlpha()) {
                        bytesAlpha[alphaIdx++] = (byte) ((pixel >> 24) & 0xFF);
                    }
                }
            }

            // The colour bytes become an 8-bit DeviceRGB image of the bitmap's size.
            PDImageXObject pixelMap = LosslessImages.prepareImageXObject(document, bytesColor, awtImage.getWidth(), awtImage.getHeight(), 8, PDDeviceRGB.INSTANCE);

            if (awtImage.hasAlpha()) {

                // The alpha bytes become a separate 8-bit grey image. It is set as the colour
                // image's soft mask, which PDF viewers use as per-pixel opacity.
                PDImageXObject alphaMap = LosslessImages.prepareImageXObject(document, bytesAlpha, awtImage.getWidth(), awtImage.getHeight(), 8, grayColorSpace);

                COSStream pdImageXObject = pixelMap.getCOSObject();

                // alphaImage is a grayscale image
                pdImageXObject.setItem(COSName.SMASK, alphaMap);
            }
            return pixelMap;
        }


    }

    /**
     * Returns at once when value - requiredHeight is still at least 50. Otherwise it closes the
     * current stream, appends an A4 page, draws that page's header strip with the next index and
     * resets value. Example: value 180 with requiredHeight 165 leaves 15, so a new page starts at
     * 776.89. Callers must read chartSample.source again afterwards.
     */
    public static void startNewPage(PDDocument doc, ChartSample chartSample, float requiredHeight) throws IOException {

        if (chartSample.value - requiredHeight >= 50) {
            return;
        }

        // close old page
        chartSample.source.close();

        // create new page
        PDPage page = new PDPage(PDRectangle.A4);
        doc.addPage(page);

        // The new stream becomes the shared source that every later drawing call uses.
        PDPageContentStream cs = new PDPageContentStream(doc, page);
        chartSample.source = cs;
        chartSample.index++;

        drawFooter(cs, page, chartSample.index);

        float topMargin = 50;
        float copyrightReserve = 15;   // fixed area for footer size

        // 841.89 - (50 + 15) = 776.89 on A4, below the header-strip lines at 811.89 and 799.89.
        chartSample.value = page.getMediaBox().getHeight() - (topMargin + copyrightReserve);
    }

    /**
     * Draws the strip at the top of the page: a fixed text at the left, and on the right the
     * current date with Seite and the page number 12 pt below it. Both right-side texts are
     * right-aligned to pageWidth - 50.
     */
    public static void drawFooter(PDPageContentStream cs, PDPage page, int pageNumber) throws IOException {
        float pageWidth = page.getMediaBox().getWidth();
        float pageHeight = page.getMediaBox().getHeight();

        float margin = 50;
        // pageHeight - 30 puts the first line at about 811.89 on A4 and the page number at 799.89.
        float footerY = pageHeight - 30;

        String leftText = "Examplesoft - NPC Livestudio 1.3.2";

        // Each page carries the time at which it was drawn, formatted by
        // DateFormats.footerDateFormat.
        String dateText = LocalDateTime.now().format(DateFormats.footerDateFormat());

        String seiteText = "Seite " + pageNumber;

        // Left
        drawText(cs, leftText, margin, footerY, 8, false);

        // Right Date
        float dateWidth = PDType1Font.HELVETICA.getStringWidth(dateText) / 1000 * 8;
        // Right alignment: the width is the Helvetica string width / 1000 * 8, and x = pageWidth -
        // 50 - width, so the text ends at the right margin.
        drawText(cs, dateText, pageWidth - margin - dateWidth, footerY, 8,false);

        // Right under Date
        float seiteWidth = PDType1Font.HELVETICA.getStringWidth(seiteText) / 1000 * 8;
        drawText(cs, seiteText, pageWidth - margin - seiteWidth, footerY - 12, 8,false);
    }

    /**
     * Draws a bold 13 pt header centred over tableWidth, then one line per row. row[0] is a bold
     * 7.5 pt label at startX + 3, and row[1] a plain value at 38 % of the width. Rows are 13 pt
     * apart. An empty array draws only the header, and each row needs at least two entries.
     */
    public static void drawTable(
            PDPageContentStream cs,
            float startX,
            float startY,
            float tableWidth,
            String headerText,
            String[][] rows) throws IOException {

        // At halfWidth 240.14 the values start 91.25 pt to the right of startX.
        float labelWidth = tableWidth * 0.38f;

        // Header fett
        PDFont boldFont = PDType1Font.HELVETICA_BOLD;
        cs.setFont(boldFont, 13);

        float textWidth =
                boldFont.getStringWidth(headerText) / 1000 * 13;

        // Example: a header 60 pt wide in a 240.14 pt table starts (240.14 - 60) / 2 = 90.07 pt in
        // from startX.
        float centeredX =
                startX + (tableWidth - textWidth) / 2;

        cs.beginText();
        cs.newLineAtOffset(centeredX, startY - 16);
        cs.showText(headerText);
        cs.endText();

        int rowHeight = 13;

        int paddingTop = 10;
        int paddingLeft = 3;

        // First baseline = startY - 22 - 10. At startY 781.89 that is 749.89, ten points under the
        // rule that generatePdf draws at startY - 22.
        float y = startY - 22 - paddingTop;

        for (String[] row : rows) {

            cs.setFont(PDType1Font.HELVETICA_BOLD, 7.5f);
            cs.beginText();
            cs.newLineAtOffset(startX + paddingLeft, y);
            cs.showText(row[0] != null ? row[0] : "");
            cs.endText();

            cs.setFont(PDType1Font.HELVETICA, 7.5f);
            cs.beginText();
            cs.newLineAtOffset(startX + labelWidth, y);

            // Truncate overly long values
            String t = row[1] != null ? row[1] : "";
            // A value longer than 30 characters keeps its first 27 and gains three dots, so a
            // 35-character address prints as 30 characters. The limit counts characters, not the
            // printed width.
            int maxChars = 30;
            if (t.length() > maxChars) {
                t = t.substring(0, maxChars - 3) + "...";
            }

            cs.showText(t);

            cs.endText();

            y -= rowHeight;
        }
    }

    /**
     * True only when the "showDeceleration" preference is on (off by default) and at least one
     * deceleration can be computed. That needs a wheel with both force and weight, or both forces
     * plus the axle weight. drawAxleResult asks twice, for the height estimate and for the table,
     * and gets the same answer while the preference is unchanged.
     */
    public final boolean isDecelerationShown(AxleData axleData) {
        SharedPreferences toggleSharedPreferences = getSharedPreferences("NPCAppPrefs", MODE_PRIVATE);
        boolean showDecelerationValue = toggleSharedPreferences.getBoolean("showDeceleration", false);

        return showDecelerationValue &&
                ((axleData.sbBrakeForceLeft != -1 && axleData.sbWheelWeightLeft != -1) ||
                        (axleData.sbBrakeForceRight != -1 && axleData.sbWheelWeightRight != -1) ||
                        (axleData.sbBrakeForceLeft != -1 && axleData.sbBrakeForceRight != -1 && axleData.sbAxleWeight != -1));
    }

    /**
     * Divides newtons by 1000 and prints two decimals with a comma separator, so 4520 prints as
     * 4,52 kN.
     */
    public static String formatKilonewtons(double newtons) {
        double kn = newtons / 1000.0;
        return String.format(Locale.GERMANY, "%.2f kN", kn);
    }

    /**
     * Paints the brake curves and, when enabled, the pressure curves into a 900 x 350 px bitmap
     * with a white background, using an offscreen GraphView. It returns null when either brake
     * list is null or empty, which also keeps Collections.max below from throwing. Forces are
     * shown in kN and pressures as raw / 100000.
     */
    public final Bitmap renderGraph(AxleData axleData) {

        if (axleData.sbBrakeGraphLeftValues == null
                || axleData.sbBrakeGraphLeftValues.isEmpty()
                || axleData.sbBrakeGraphRightValues == null
                || axleData.sbBrakeGraphRightValues.isEmpty()) {
            return null;
        }

        // The view is never attached to a window. It is measured and laid out by hand at the end,
        // before drawing.
        GraphView graph = new GraphView(this);
        // start of getting graph values
        // SB Graph left / right
        List<Integer> brakeGraphLeft = axleData.sbBrakeGraphLeftValues;
        List<Integer> brakeGraphRight = axleData.sbBrakeGraphRightValues;

        // Pressure graphs
        List<Integer> brakePressureGraphPm = axleData.pressureValues;
        List<Integer> brakePressureGraphPz = axleData.pressurePzValues;
        List<Integer> brakePressureGraphPz2 = axleData.pressurePz2Values;
        List<Integer> brakePressureGraphPz3 = axleData.pressurePz3Values;
        List<Integer> brakePressureGraphPz4 = axleData.pressurePz4Values;
        List<Integer> brakePressureGraphPz5 = axleData.pressurePz5Values;
        List<Integer> brakePressureGraphPz6 = axleData.pressurePz6Values;
        List<Integer> brakePressureGraphPz7 = axleData.pressurePz7Values;
        List<Integer> brakePressureGraphPz8 = axleData.pressurePz8Values;
        List<Integer> brakePressureGraphPz9 = axleData.pressurePz9Values;

        // Convert N --> kN
        ArrayList<Double> listSBBrakeGraphLeftList = convertToKilonewtons(brakeGraphLeft);
        ArrayList<Double> listSBBrakeGraphRightListD = convertToKilonewtons(brakeGraphRight);

        // Convert to bar (divide by 100000)
        ArrayList<Double> listPm = convertToBar(brakePressureGraphPm);
        ArrayList<Double> listPz = convertToBar(brakePressureGraphPz);
        ArrayList<Double> listPz2 = convertToBar(brakePressureGraphPz2);
        ArrayList<Double> listPz3 = convertToBar(brakePressureGraphPz3);
        ArrayList<Double> listPz4 = convertToBar(brakePressureGraphPz4);
        ArrayList<Double> listPz5 = convertToBar(brakePressureGraphPz5);
        ArrayList<Double> listPz6 = convertToBar(brakePressureGraphPz6);
        ArrayList<Double> listPz7 = convertToBar(brakePressureGraphPz7);
        ArrayList<Double> listPz8 = convertToBar(brakePressureGraphPz8);
        ArrayList<Double> listPz9 = convertToBar(brakePressureGraphPz9);

        Log.d("ListSBBrakeGraphRightListD: ",  "" + listSBBrakeGraphRightListD);
        Log.d("ListPressurePmList: ",  "" + listPm);
        Log.d("ListPressurePz2List: ",  "" + listPz2);

        /** Graph legend**/
        // Legend / key
        LegendRenderer legendRenderer = graph.getLegendRenderer();
        legendRenderer.a.d = Color.parseColor("#ebebeb");
        graph.getLegendRenderer().setVisible(true);
        graph.getLegendRenderer().a.g = 1;
        graph.getLegendRenderer().setPadding(5);
        LegendRenderer legendTextRenderer = graph.getLegendRenderer();
        legendTextRenderer.setTextSize(15);
        legendTextRenderer.setWidth(0);

        graph.getGridLabelRenderer().r = 5;

        // The y axis starts at 0. Because bounds are set manually below, the viewport keeps this
        // instead of fitting the data.
        graph.getViewport().setMinY(0.0);

        /** max y values**/
        ArrayList<Double> valuesArray = new ArrayList<>();
        // Collects the maximum of the two brake curves and of every non-empty pressure curve.
        // Pressure maxima count toward the axis even when the pressure lines are hidden.
        valuesArray.add(Collections.max(listSBBrakeGraphLeftList));
        System.out.println("max left: " + Collections.max(listSBBrakeGraphLeftList));
        valuesArray.add(Collections.max(listSBBrakeGraphRightListD));
        System.out.println("max right: " + Collections.max(listSBBrakeGraphRightListD));

        double maxPm = 0;
        if (!listPm.isEmpty()) {
            maxPm = Collections.max(listPm);
            valuesArray.add(maxPm);
        }
        System.out.println("max pm: " + maxPm);
        double maxPz = 0;
        if (!listPz.isEmpty()) {
            maxPz = Collections.max(listPz);
            valuesArray.add(maxPz);
            Log.d("TestPreview", "InitGraph: " + valuesArray);
        }
        System.out.println("max pz: " + maxPz);
        double maxPz2 = 0;
        if (!listPz2.isEmpty()) {
            maxPz2 = Collections.max(listPz2);
            valuesArray.add(maxPz2);
        }
        System.out.println("max pz2: " + maxPz2);
        double maxPz3 = 0;
        if (!listPz3.isEmpty()) {
            maxPz3 = Collections.max(listPz3);
            valuesArray.add(maxPz3);
        }
        System.out.println("max pz3: " + maxPz3);
        double maxPz4 = 0;
        if (!listPz4.isEmpty()) {
            maxPz4 = Collections.max(listPz4);
            valuesArray.add(maxPz4);
        }
        System.out.println("max pz4: " + maxPz4);
        double maxPz5 = 0;
        if (!listPz5.isEmpty()) {
            maxPz5 = Collections.max(listPz5);
            valuesArray.add(maxPz5);
        }
        System.out.println("max pz5: " + maxPz5);
        double maxPz6 = 0;
        if (!listPz6.isEmpty()) {
            maxPz6 = Collections.max(listPz6);
            valuesArray.add(maxPz6);
        }
        System.out.println("max pz6: " + maxPz6);
        double maxPz7 = 0;
        if (!listPz7.isEmpty()) {
            maxPz7 = Collections.max(listPz7);
            valuesArray.add(maxPz7);
        }
        System.out.println("max pz7: " + maxPz7);
        double maxPz8 = 0;
        if (!listPz8.isEmpty()) {
            maxPz8 = Collections.max(listPz8);
            valuesArray.add(maxPz8);
        }
        System.out.println("max pz8: " + maxPz8);
        double maxPz9 = 0;
        if (!listPz9.isEmpty()) {
            maxPz9 = Collections.max(listPz9);
            valuesArray.add(maxPz9);
        }
        System.out.println("max pz9: " + maxPz9);

        // Get the highest of all values to set the SBGraph y axis to
        double highestValueInArray = 0;
        // Example: maxima of 4.5 kN, 4.2 kN and 6.8 bar give 6.8, so the axis tops out at
        // round(6.8 * 1.3) = round(8.84) = 9. If every value is 0 or below, the result stays 0.
        for (int i = 0; i < valuesArray.size(); i++) {
            if (valuesArray.get(i) > highestValueInArray) {
                highestValueInArray = valuesArray.get(i);
            }
            Log.d("highestValueInArray: ", "" + highestValueInArray);
        }
        // 30% headroom above the highest value
        graph.getViewport().setMaxY(Math.round(highestValueInArray + highestValueInArray * 0.3));


        // With manual bounds the viewport keeps the minimum and maximum set here, rather than
        // fitting them to the series.
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setXAxisBoundsManual(true);

        final SharedPreferences prefs = getSharedPreferences("NPCAppPrefs", MODE_PRIVATE);
        // The y-axis text and whether any pressure curve is added both follow this preference.
        showPressureLine = prefs.getBoolean("showPressureLine", false);

        // Left Label on y axis
        if (showPressureLine) {
            graph.getGridLabelRenderer().q = "kN / bar";
        }
        else {
            graph.getGridLabelRenderer().q = "kN";
        }

        GridLabelRenderer gridLabelRenderer = graph.getGridLabelRenderer();
        gridLabelRenderer.a.g = Color.parseColor("#cccccc");
        gridLabelRenderer.c();
        // x runs over sample indices. With 200 samples, maxX = 200 + round(40) = 240, which leaves
        // empty space to the right of the curves.
        graph.getViewport().setMinX(0.0);
        // Leave 20% of the sample count as space on the right
        graph.getViewport().setMaxX((listSBBrakeGraphLeftList.size()) + (Math.round(listSBBrakeGraphLeftList.size() * 0.2F)));
        graph.getGridLabelRenderer().a.l = false;
        graph.getGridLabelRenderer().a.i = 32;

        // start Left Values
        //======================
        double brakeGraphLeftMax = 0;
        // The strict > keeps the first index of a repeated maximum. If no value exceeds 0, the
        // marker stays at (0, 0).
        double brakeGraphLeftMaxX = 0;
        // x is the sample index and y the force in kN. Every pressure marker below is placed at
        // the x found here.
        DataPoint[] datapoinsArrLeft = new DataPoint[listSBBrakeGraphLeftList.size()];
        for (int i = 0; i < listSBBrakeGraphLeftList.size(); i++) {
            double y = listSBBrakeGraphLeftList.get(i);
            datapoinsArrLeft[i] = new DataPoint(i, y);
            // Identify the Max y and x values
            if (y > brakeGraphLeftMax) {
                brakeGraphLeftMax = y;
                brakeGraphLeftMaxX = i;
            }
            Log.d("datapoinsarrleft: ", "" + Arrays.toString(datapoinsArrLeft));
        }
        Log.d("HighestXValue: ", "" + brakeGraphLeftMaxX);
        Log.d("HighestYValue: ", "" + brakeGraphLeftMax);

        LineGraphSeries<DataPoint> graphLeftSeries = new LineGraphSeries<>(datapoinsArrLeft);
        graphLeftSeries.c = this.getString(R.string.left);
        graphLeftSeries.d = Color.RED;

        // Point series
        PointsGraphSeries<DataPoint> graphLeftSeries_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakeGraphLeftMax,
                Color.RED);


        //======================
        double brakeGraphRightMax = 0;
        // The right curve's peak is found the same way, and its marker sits at the right curve's
        // own peak index.
        double brakeGraphRightMaxX = 0;
        DataPoint[] datapoinsArrRight = new DataPoint[listSBBrakeGraphRightListD.size()];
        for (int i = 0; i < listSBBrakeGraphRightListD.size(); i++) {
            double y = listSBBrakeGraphRightListD.get(i);
            datapoinsArrRight[i] = new DataPoint(i, y);
            if (y > brakeGraphRightMax) {
                brakeGraphRightMaxX = i;
                brakeGraphRightMax = y;
            }
        }

        LineGraphSeries<DataPoint> graphRightSeries = new LineGraphSeries<>(datapoinsArrRight);
        graphRightSeries.c = this.getString(R.string.right);
        graphRightSeries.d = Color.BLUE;

        PointsGraphSeries<DataPoint> graphRightSeries_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphRightMaxX,
                brakeGraphRightMax,
                Color.BLUE);

        // start Pm Values
        // Pressure values are taken at the x position of the left maximum
        //======================
        double brakePressureGraphPmMaxY = 0;
        // Each pressure marker takes that curve's value at the left curve's peak index. If the
        // pressure list is shorter than that index, the marker stays at 0.
        DataPoint[] datapointsArrPm = new DataPoint[listPm.size()];
        for (int i = 0; i < listPm.size(); i++) {
            double y = listPm.get(i);
            datapointsArrPm[i] = new DataPoint(i, y);
            if (i == brakeGraphLeftMaxX) {
                brakePressureGraphPmMaxY = y;
            }
        }

        LineGraphSeries<DataPoint> graphPmSeries = new LineGraphSeries<>(datapointsArrPm);
        graphPmSeries.c = "Pm";
        graphPmSeries.d = Color.GREEN;
        final SharedPreferences prefs1 = getSharedPreferences("NPCAppPrefs", MODE_PRIVATE);
        // Pressure value stored for pm
        float pm = (Integer) BrakeMeasurementActivity.defaultValues.get("pm");
        Log.d("GetPressure pm: ",  "" + pm);

        Log.d("GetPressure pm: ",  "" + pm / 100000);

        // Graph Max Point series
        PointsGraphSeries<DataPoint> graphPmSeries_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakePressureGraphPmMaxY,
                Color.GREEN);

        // start Pz Values
        //======================
        double brakePressureGraphPzMaxY = 0;
        DataPoint[] datapointsArrPz = new DataPoint[listPz.size()];
        for (int i = 0; i < listPz.size(); i++) {
            double y = listPz.get(i);
            datapointsArrPz[i] = new DataPoint(i, y);
            if (i == brakeGraphLeftMaxX) {
                brakePressureGraphPzMaxY = y;
            }
        }

        LineGraphSeries<DataPoint> graphPzSeries = new LineGraphSeries<>(datapointsArrPz);
        graphPzSeries.c = "Pz";
        graphPzSeries.d = Color.rgb(255, 165, 0);

        // Graph Max Point series
        PointsGraphSeries<DataPoint> graphPzSeries_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakePressureGraphPzMaxY,
                Color.rgb(255, 165, 0));

        //======================
        double brakePressureGraphPz2MaxY = 0;
        // Pz2 to Pz9 follow the same pattern as Pz: each is sampled at the left peak index and
        // drawn in the same orange, rgb(255, 165, 0).
        DataPoint[] datapointsArrPz2 = new DataPoint[listPz2.size()];
        for (int i = 0; i < listPz2.size(); i++) {
            double y = listPz2.get(i);
            datapointsArrPz2[i] = new DataPoint(i, y);
            if (i == brakeGraphLeftMaxX) {
                brakePressureGraphPz2MaxY = y;
            }
        }

        LineGraphSeries<DataPoint> graphPz2Series = new LineGraphSeries<>(datapointsArrPz2);
        graphPz2Series.c = "Pz2";
        graphPz2Series.d = Color.rgb(255, 165, 0);

        // Graph Max Point series
        PointsGraphSeries<DataPoint> graphPz2Series_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakePressureGraphPz2MaxY,
                Color.rgb(255, 165, 0));

        //======================
        double brakePressureGraphPz3MaxY = 0;
        DataPoint[] datapointsArrPz3 = new DataPoint[listPz3.size()];
        for (int i = 0; i < listPz3.size(); i++) {
            double y = listPz3.get(i);
            datapointsArrPz3[i] = new DataPoint(i, y);
            if (i == brakeGraphLeftMaxX) {
                brakePressureGraphPz3MaxY = y;
            }
        }

        LineGraphSeries<DataPoint> graphPz3Series = new LineGraphSeries<>(datapointsArrPz3);
        graphPz3Series.c = "Pz3";
        graphPz3Series.d = Color.rgb(255, 165, 0);

        // Graph Max Point series
        PointsGraphSeries<DataPoint> graphPz3Series_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakePressureGraphPz3MaxY,
                Color.rgb(255, 165, 0));

        //======================
        double brakePressureGraphPz4MaxY = 0;
        DataPoint[] datapointsArrPz4 = new DataPoint[listPz4.size()];
        for (int i = 0; i < listPz4.size(); i++) {
            double y = listPz4.get(i);
            datapointsArrPz4[i] = new DataPoint(i, y);
            if (i == brakeGraphLeftMaxX) {
                brakePressureGraphPz4MaxY = y;
            }
        }

        LineGraphSeries<DataPoint> graphPz4Series = new LineGraphSeries<>(datapointsArrPz4);
        graphPz4Series.c = "Pz4";
        graphPz4Series.d = Color.rgb(255, 165, 0);

        // Graph Max Point series
        PointsGraphSeries<DataPoint> graphPz4Series_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakePressureGraphPz4MaxY,
                Color.rgb(255, 165, 0));

        //======================
        double brakePressureGraphPz5MaxY = 0;
        DataPoint[] datapointsArrPz5 = new DataPoint[listPz5.size()];
        for (int i = 0; i < listPz5.size(); i++) {
            double y = listPz5.get(i);
            datapointsArrPz5[i] = new DataPoint(i, y);
            if (i == brakeGraphLeftMaxX) {
                brakePressureGraphPz5MaxY = y;
            }
        }

        LineGraphSeries<DataPoint> graphPz5Series = new LineGraphSeries<>(datapointsArrPz5);
        graphPz5Series.c = "Pz5";
        graphPz5Series.d = Color.rgb(255, 165, 0);

        // Graph Max Point series
        PointsGraphSeries<DataPoint> graphPz5Series_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakePressureGraphPz5MaxY,
                Color.rgb(255, 165, 0));

        //======================
        double brakePressureGraphPz6MaxY = 0;
        DataPoint[] datapointsArrPz6 = new DataPoint[listPz6.size()];
        for (int i = 0; i < listPz6.size(); i++) {
            double y = listPz6.get(i);
            datapointsArrPz6[i] = new DataPoint(i, y);
            if (i == brakeGraphLeftMaxX) {
                brakePressureGraphPz6MaxY = y;
            }
        }

        LineGraphSeries<DataPoint> graphPz6Series = new LineGraphSeries<>(datapointsArrPz6);
        graphPz6Series.c = "Pz6";
        graphPz6Series.d = Color.rgb(255, 165, 0);

        // Graph Max Point series
        PointsGraphSeries<DataPoint> graphPz6Series_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakePressureGraphPz6MaxY,
                Color.rgb(255, 165, 0));

        //======================
        double brakePressureGraphPz7MaxY = 0;
        DataPoint[] datapointsArrPz7 = new DataPoint[listPz7.size()];
        for (int i = 0; i < listPz7.size(); i++) {
            double y = listPz7.get(i);
            datapointsArrPz7[i] = new DataPoint(i, y);
            if (i == brakeGraphLeftMaxX) {
                brakePressureGraphPz7MaxY = y;
            }
        }

        LineGraphSeries<DataPoint> graphPz7Series = new LineGraphSeries<>(datapointsArrPz7);
        graphPz7Series.c = "Pz7";
        graphPz7Series.d = Color.rgb(255, 165, 0);

        // Graph Max Point series
        PointsGraphSeries<DataPoint> graphPz7Series_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakePressureGraphPz7MaxY,
                Color.rgb(255, 165, 0));

        //======================
        double brakePressureGraphPz8MaxY = 0;
        DataPoint[] datapointsArrPz8 = new DataPoint[listPz8.size()];
        for (int i = 0; i < listPz8.size(); i++) {
            double y = listPz8.get(i);
            datapointsArrPz8[i] = new DataPoint(i, y);
            if (i == brakeGraphLeftMaxX) {
                brakePressureGraphPz8MaxY = y;
            }
        }

        LineGraphSeries<DataPoint> graphPz8Series = new LineGraphSeries<>(datapointsArrPz8);
        graphPz8Series.c = "Pz8";
        graphPz8Series.d = Color.rgb(255, 165, 0);

        // Graph Max Point series
        PointsGraphSeries<DataPoint> graphPz8Series_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakePressureGraphPz8MaxY,
                Color.rgb(255, 165, 0));

        //======================
        double brakePressureGraphPz9MaxY = 0;
        DataPoint[] datapointsArrPz9 = new DataPoint[listPz9.size()];
        for (int i = 0; i < listPz9.size(); i++) {
            double y = listPz9.get(i);
            datapointsArrPz9[i] = new DataPoint(i, y);
            if (i == brakeGraphLeftMaxX) {
                brakePressureGraphPz9MaxY = y;
            }
        }

        LineGraphSeries<DataPoint> graphPz9Series = new LineGraphSeries<>(datapointsArrPz9);
        graphPz9Series.c = "Pz9";
        graphPz9Series.d = Color.rgb(255, 165, 0);

        // Graph Max Point series
        PointsGraphSeries<DataPoint> graphPz9Series_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakePressureGraphPz9MaxY,
                Color.rgb(255, 165, 0));

        // Get pressure save settings from shared preferences
        saveMaxValues = prefs.getBoolean("save-max-values", false);

        /** ================== view elements addition start===================== **/
        // add series to the graph
        if (listSBBrakeGraphLeftList.size() != 0) {
            // Both brake lists are non-empty here after the early return, so both curves are
            // added. Their peak markers are added only when saveMaxValues is on.
            graph.a(graphLeftSeries); // add series to the graph
            if (saveMaxValues) {
                graph.a(graphLeftSeries_point);}
        }
        if (listSBBrakeGraphRightListD.size() != 0) {
            graph.a(graphRightSeries); // add series to the graph
            if (saveMaxValues) {
                graph.a(graphRightSeries_point);}
        }
        // A pressure curve is added only when it has data and showPressureLine is on. Its marker
        // also needs saveMaxValues.
        if (listPm.size() != 0) {
            if (showPressureLine) {
                graph.a(graphPmSeries);
            }
            if (saveMaxValues && showPressureLine) {
                graph.a(graphPmSeries_point);
            }
        }
        if (listPz.size() != 0) {
            if (showPressureLine) {
                graph.a(graphPzSeries);
            }
            if (saveMaxValues && showPressureLine) {
                graph.a(graphPzSeries_point);
            }
        }
        if (listPz2.size() != 0) {
            if (showPressureLine) {
                graph.a(graphPz2Series);
            }
            if (saveMaxValues && showPressureLine) {
                graph.a(graphPz2Series_point);
            }
        }
        if (listPz3.size() != 0) {
            if (showPressureLine) {
                graph.a(graphPz3Series);
            }
            if (saveMaxValues && showPressureLine) {
                graph.a(graphPz3Series_point);
            }
        }
        if (listPz4.size() != 0) {
            if (showPressureLine) {
                graph.a(graphPz4Series);
            }
            if (saveMaxValues && showPressureLine) {
                graph.a(graphPz4Series_point);
            }
        }
        if (listPz5.size() != 0) {
            if (showPressureLine) {
                graph.a(graphPz5Series);
            }
            if (saveMaxValues && showPressureLine) {
                graph.a(graphPz5Series_point);
            }
        }
        if (listPz6.size() != 0) {
            if (showPressureLine) {
                graph.a(graphPz6Series);
            }
            if (saveMaxValues && showPressureLine) {
                graph.a(graphPz6Series_point);
            }
        }
        if (listPz7.size() != 0) {
            if (showPressureLine) {
                graph.a(graphPz7Series);
            }
            if (saveMaxValues && showPressureLine) {
                graph.a(graphPz7Series_point);
            }
        }
        if (listPz8.size() != 0) {
            if (showPressureLine) {
                graph.a(graphPz8Series);
            }
            if (saveMaxValues && showPressureLine) {
                graph.a(graphPz8Series_point);
            }
        }
        if (listPz9.size() != 0) {
            if (showPressureLine) {
                graph.a(graphPz9Series);
            }
            if (saveMaxValues && showPressureLine) {
                graph.a(graphPz9Series_point);
            }
        }

        /** ================== view elements addition end ===================== **/

        /** ================== view and bitmap output start===================== **/

        //Use Android Graphview directly to create a Bitmap
        int width = 900;  // px
        int height = 350; // px

        // EXACTLY specs force the view to 900 x 350 px whatever its layout params are. layout then
        // gives it those bounds, so draw renders at that size.
        graph.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        );

        graph.layout(0, 0, width, height);

        // The ARGB_8888 bitmap is filled white first, so the PDF image has an opaque background
        // behind the graph lines.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE); // white background

        graph.draw(canvas);

        return bitmap;
    }

    // Single data point series marking a maximum value
    public static PointsGraphSeries<DataPoint> createPointSeries(double x, double y, int color) {
        // The series holds the single point (x, y). The custom shape draws it as a filled circle
        // of radius 5 px in the series paint.
        PointsGraphSeries<DataPoint> point = new PointsGraphSeries<>(
                new DataPoint[]{ new DataPoint(x, y) }
        );
        point.setSize(1);
        point.setCustomShape((canvas, paint, pointX, pointY, dataPoint) -> {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(pointX, pointY, 5f, paint);
        });
        point.d = color;
        return point;
    }

    /**
     * Divides each raw value by 100000, so 650000 becomes 6.5. An empty list gives an empty list.
     * The raw List is cast, so every element must be an Integer.
     */
    public static ArrayList convertToBar(List list) {
        // Divide by 100000 to get bar
        // Create a new ArrayList to store the converted values
        ArrayList<Double> convertedList = new ArrayList<>();
        // Loop through the original list and convert each value
        for (int value : (List<Integer>) list) {
            double convertedValue = value / 100000.0;
            convertedList.add(convertedValue);
        }
        return convertedList;
    }
    /**
     * Divides each value by 1000 to go from N to kN, so 4520 becomes 4.52. An empty list gives an
     * empty list, with the same Integer requirement as convertToBar.
     */
    public static ArrayList convertToKilonewtons(List list) {
        // N --> kN
        // Create a new ArrayList to store the converted values
        ArrayList<Double> convertedList = new ArrayList<>();
        // Loop through the original list and convert each value
        for (int value : (List<Integer>) list) {
            double convertedValue = value / 1000.0;
            convertedList.add(convertedValue);
        }
        return convertedList;
    }

}
