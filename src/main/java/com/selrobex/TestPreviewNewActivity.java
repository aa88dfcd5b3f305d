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

import app.activation.AssetsHolder;
import app.activation.AxleData;
import app.activation.ChartSample;
import app.activation.ToolbarActivity;

import app.dispatch.DispatchTask;
import androidx.core.app.ActivityCompat;

import app.listeners.MultiClickListener;

import com.jjoe64.graphview.GraphView;
import com.npc_app.R;

import e3.g0_2;
import e3.t0_2;

import g4.b_2;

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

import l3.j_2;
import l3.q_2;

import p3.a_2;
import p3.c_2;
import p3.d_2;

import q3.g;

import receiver.DateFormats;

import w3.k;
import w3.o_2;
import w3.p_2;

public class TestPreviewNewActivity extends ToolbarActivity {

    public EditText editCompanyName, editPersonName, editAddress, editPostCode, editLocation, editVin, editPlateNo, editMileage;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    public EditText editVehicleNr;
    public EditText editTester;
    public EditText editFileEnding;
    public Boolean showPressureLine;
    public Boolean saveMaxValues;

    public final a_2 pdfDocument = new a_2();
    public final MultiClickListener clickListener;

    public TestPreviewNewActivity() {
        // Unused page dictionary (type and media box)
        l3.d_2 pageDictionary = new l3.d_2();
        pageDictionary.u(j_2.L1, j_2.i1);
        pageDictionary.v(j_2.Y0, g.h);
        // Created here because the field is final and the listener needs this activity.
        clickListener = new MultiClickListener(9, this);
    }

    /**
     * Returns RESULT_OK with back_to_config false to the caller, then finishes.
     */
    @Override
    public final void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("back_to_config", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_preview);

        // Retrieve buttons
        ScrollView s = findViewById(R.id.scrollViewTestPreview);
        LinearLayout l = findViewById(R.id.loginLayout);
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
            // Request code 1002 identifies this request in the permission result. Android 10 and
            // later skip the request.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
        }

        // Set toolbar title
        toolbarTitle.setText(getResources().getString(R.string.title_activity_brake_measurement));

        // Set up back arrow on toolbar
        Drawable backArrow = (getResources().getDrawable(R.drawable.abc_ic_ab_back_material));
        // Tints the back arrow white on the toolbar.
        backArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        // Empty title so only the custom toolbarTitle text shows.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Post a task to the toolbar's message queue
        toolbar.post(new DispatchTask(18,this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public static void drawText(d_2 contentStream, String text, float x, float y, float fontSize, boolean bold) throws IOException {
        if (text == null){
            text = "";
        }
        k font = bold ? p_2.r : p_2.q;
        contentStream.h(font, fontSize);
        contentStream.c();
        contentStream.g(x, y);
        contentStream.j(text);
        contentStream.e();
    }

    // Draw text centered around a given center X position
    public static void drawCenteredText(d_2 cs, k font, String text, float centerX, float y)
            throws IOException {

        if (text == null)
            text = "";

        // Size is fixed at 7.5 for every centred text, whatever font is passed.
        float fontSize = 7.5f;
        // Width from h is scaled per 1000 units of font size, e.g. 2000 at size 7.5 gives 15, so x
        // is centerX - 7.5.
        float textWidth = font.h(text) / 1000 * fontSize;

        float x = centerX - (textWidth / 2);

        cs.h(font, fontSize);
        cs.c();
        cs.g(x, y);
        cs.j(text);
        cs.e();
    }



    // Build the test report PDF and open it in a viewer
    @SuppressLint("DefaultLocale")
    public static void generatePdf(TestPreviewNewActivity ctx) throws IOException {

        a_2 document = new a_2();
        c_2 page = new c_2(g.g);
        document.a(page);

        AssetsHolder.assetManager = ctx.getApplicationContext().getAssets();

        float marginLeft = 50;
        float contentRight = page.b().c() - 50; // breit
        float width = contentRight - marginLeft;

        // Spaltenbreite
        float halfWidth = (width - 15) / 2;
        // Columns are separated by a 15-point gap. With a page width of 595, width is 495,
        // halfWidth 240, the divider at 290 and the second column at 305.
        float dividerX = halfWidth + 50;

        float startY = page.b().b() - 60;

        float col2X = dividerX + 15;
        float col2Y = startY;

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
        d_2 contentStream = new d_2(document, page);
        d_2 lastStream;
        ChartSample chartSample = new ChartSample();
        chartSample.source = contentStream;

        try {
            drawFooter(contentStream, page, 1);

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

            // The header baseline is 16 below startY and the first row is 32 below, so this line
            // falls between them.
            float lineY = col2Y - 22; // unter "Auftraggeber"
            contentStream.l(0.7f);
            contentStream.m("w");
            if (contentStream.i) {
                throw new IllegalStateException("Error: moveTo is not allowed within a text block.");
            }
            contentStream.l(marginLeft);
            contentStream.l(lineY);
            contentStream.m("m");
            if (contentStream.i) {
                throw new IllegalStateException("Error: lineTo is not allowed within a text block.");
            }
            // col2X + halfWidth equals contentRight, so the line spans both columns exactly.
            contentStream.l(col2X + halfWidth);
            contentStream.l(lineY);
            contentStream.m("l");
            contentStream.k();

            // Vertical divider between the two tables
            float lineX1 = dividerX + 7.5f;
            float lineY1 = startY;
            // 13 matches the row height in drawTable, so the line follows the longer table. With 8
            // rows, endY is startY - 136, 13 below the last row.
            float endY = lineY - 10 - (Math.max(leftTable.length, rightTable.length) * 13);

            if (contentStream.i) {
                throw new IllegalStateException("Error: moveTo is not allowed within a text block.");
            }
            contentStream.l(lineX1);
            contentStream.l(lineY1);
            contentStream.m("m");
            if (contentStream.i) {
                throw new IllegalStateException("Error: lineTo is not allowed within a text block.");
            }
            contentStream.l(lineX1);
            contentStream.l(endY);
            contentStream.m("l");
            contentStream.k();

            // Tester
            float testerY = endY - 25;

            drawText(contentStream, ctx.getString(R.string.test_tester), 50, testerY, 12, true);
            drawText(contentStream, (ConnectionActivity.brakeMeasurements.testerName != null ? ConnectionActivity.brakeMeasurements.testerName : ""), 95, testerY, 12, false);

            // Axle blocks start 30 below the tester line.
            chartSample.value = testerY - 30;
            chartSample.index = 1;

            if (ConnectionActivity.brakeMeasurements.axleBrakeValues != null) {
                for (AxleData ad : ConnectionActivity.brakeMeasurements.axleBrakeValues) {
                    ctx.drawAxleResult(document, chartSample, ad, width);
                    // Adds 25 between axles on top of the spacing each block leaves itself.
                    chartSample.value -= 25;
                }
            }

            // startNewPage closes each earlier stream when it adds a page, so only the current one
            // is still open here.
            lastStream = chartSample.source;
        } catch (Throwable e) {
            // Closes the current page's stream on failure, then rethrows the original error.
            chartSample.source.close();
            throw e;
        }
        if (lastStream != null) {
            lastStream.close();
        }

        File baseFolder = ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File dir = new File(baseFolder, "npc_pdf");
        // mkdirs only when the folder is missing; an existing folder is reused.
        if (!dir.exists()) dir.mkdirs();

        // File name is the current time plus the vehicle's file ending, e.g.
        // <timestamp><fileEnding>.pdf.
        String fileName = LocalDateTime.now().format(DateFormats.fileNameFormat())
                + ConnectionActivity.brakeMeasurements.fileEnd
                + ".pdf";
        File pdfFile = new File(dir, fileName);

        FileOutputStream fos = new FileOutputStream(pdfFile);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        try {
            document.f(bos);
        } finally {
            bos.close();
            document.close();
        }

        Uri uri = FileProvider.getUriForFile(ctx, "com.npc_app.provider", pdfFile);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // The viewer app can read the content URI only because of this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        ctx.startActivity(intent);
    }

    // Draw the result block (service brake, graph, parking brake) of one axle
    @SuppressLint("DefaultLocale")
    public final void drawAxleResult(a_2 document, ChartSample chartSample, AxleData axleData, float width) throws IOException {

        SharedPreferences prefs = getSharedPreferences("NPCAppPrefs", MODE_PRIVATE);
        boolean showGraph = prefs.getBoolean("showGraphInPDF", true);
        // save values only if they are available
        boolean hasSB = !(axleData.sbBrakeForceLeft == -1 && axleData.sbBrakeForceRight == -1 && axleData.pm == -1);
        boolean hasPb = !(axleData.pbBrakeForceLeft == -1 && axleData.pbBrakeForceRight == -1);
        boolean hasGraph = showGraph && (axleData.sbBrakeGraphLeftValues != null && !axleData.sbBrakeGraphLeftValues.isEmpty()
                && axleData.sbBrakeGraphRightValues != null && !axleData.sbBrakeGraphRightValues.isEmpty());

        Bitmap sbBitmap = null;

        // Calculate total needed height for this block
        float neededHeight = 0;

        // Only the first block present (service brake, else graph, else parking brake) is counted
        // here. The graph and parking-brake sections run their own startNewPage check before
        // drawing.
        if (hasSB) {
            // Base height for header + table
            neededHeight += isDecelerationShown(axleData) ? 97 : 85;
        } else if (hasGraph) {
            // Rendered early only to learn the image height; the same bitmap is reused below
            // instead of being rendered twice.
            sbBitmap = renderGraph(axleData);
            if (sbBitmap != null) {
                float w = width;
                float h = (float) sbBitmap.getHeight() / sbBitmap.getWidth() * w;
                if (h > 150) h = 150;
                neededHeight += h + 15;
            }
        } else if (hasPb) {
            // 71 is the 14 title offset, the 42 table height and the 15 gap after the table.
            neededHeight += 71;
        }

        // Total required space (content + bottom margin)
        float requiredHeight = neededHeight + 25;

        // Page break BEFORE drawing the axle block
        startNewPage(document, chartSample, requiredHeight);

        float sbHeight;

        // Draw AXLE HEADER
        d_2 cs = chartSample.source;

        // Colour state carries over to later drawing, so the header colour must be reset to black
        // before the tables.
        cs.i(0, 101, 152);
        cs.h(p_2.r, 15);
        cs.c();
        cs.g(50, chartSample.value);
        cs.j(this.getString(R.string.value_axle) + " " + axleData.axleNumber);
        cs.e();

        cs.i(0, 0, 0); // color black
        chartSample.value -= 25;

        // Service Brake data
        // -1 means not applicable
        if (hasSB) {
            cs.h(p_2.r, 10);
            cs.c();
            cs.g(50, chartSample.value);
            cs.j(this.getString(R.string.service_brake));
            cs.e();

            // SB Table
            float tableWidth = width;

            boolean showDeceleration = isDecelerationShown(axleData);
            // 67 fits five rows (deceleration shown) and 55 fits four. Either way 8 points stay
            // free below the last row, which is 59 or 47 below yTop.
            float hSB = showDeceleration ? 67 : 55;

            // Column shares: 20% labels, 27% left, 27% difference, 26% right, adding up to 100%.
            // With width 495 that gives 99, 133.65 and 128.7.
            float c1 = tableWidth * 0.20f;
            float c2 = tableWidth * 0.27f;
            float c3 = tableWidth * 0.26f;

            float yTop = chartSample.value - 15; // title as reference point
            float yBottom = yTop - hSB;

            // The grey fill is drawn before the black border so the border stays visible on top of
            // it.
            cs.i(235, 235, 235);
            cs.a(yBottom, tableWidth, hSB);
            if (cs.i) {
                throw new IllegalStateException("Error: fill is not allowed within a text block.");
            }
            cs.m("f");

            // Border
            cs.i(0, 0, 0);
            cs.l(0.4f);
            cs.m("w");
            cs.a(yBottom, tableWidth, hSB);
            cs.k();

            // Centres of the three value columns. With width 495, leftCenter is 50 + 99 + 66.8 =
            // 215.8.
            float leftCenter = 50 + c1 + c2 / 2;
            float diffCenter = 50 + c1 + c2 + c2 / 2;
            float rightCenter = 50 + c1 + c2 + c2 + c3 / 2;

            float yDecel = yTop - 11;
            float yLabel = yDecel - 12;
            float yValues = yLabel - 12;
            float yPm = yValues - 12;
            float yTeWeight = yPm - 12;

            // Row 1
            drawCenteredText(cs, p_2.r,
                    this.getString(R.string.left), leftCenter, yDecel);

            // Only the difference heading uses this embedded font. The stream is closed only after
            // the font object has been built from it.
            InputStream stream = getResources().openRawResource(R.font.notosansmath_regular);

            // Embedded Noto Sans Math font
            k pdfFont = new o_2(document, new t0_2(false, false).b(new g0_2(stream)));

            drawCenteredText(cs, pdfFont,
                    this.getString(R.string.difference), diffCenter, yDecel);

            stream.close();

            drawCenteredText(cs, p_2.r,
                    this.getString(R.string.right), rightCenter, yDecel);


            // Row 2
            drawText(cs, this.getString(R.string.brake_force), 56, yLabel, 7.5f, false);

            String leftValue = axleData.sbBrakeForceLeft != -1
                    ? formatKilonewtons(axleData.sbBrakeForceLeft)
                    : "--";

            String diffValue = axleData.sbBrakeForceDiff != -1
                    ? axleData.sbBrakeForceDiff + " %"
                    : "--";

            String rightValue = axleData.sbBrakeForceRight != -1
                    ? formatKilonewtons(axleData.sbBrakeForceRight)
                    : "--";

            drawCenteredText(cs, p_2.q, leftValue, leftCenter, yLabel);
            drawCenteredText(cs, p_2.q, diffValue, diffCenter, yLabel);
            drawCenteredText(cs, p_2.q, rightValue, rightCenter, yLabel);

            // Pm row
            drawText(cs, "Pm", 56, yValues, 7.5f, false);
            String pmValue;
            String pzValue;

            // Must pick the same source as the pzValue chain below (Pz first, then Pz 2 up to Pz
            // 9), so label and value match.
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

            drawCenteredText(cs, p_2.q, pmValue, leftCenter, yValues);
            drawCenteredText(cs, p_2.q, pzLabel, diffCenter, yValues);
            drawCenteredText(cs, p_2.q, pzValue, rightCenter, yValues);

            // Weight row
            drawText(cs, this.getString(R.string.weight), 56, yPm, 7.5f, false);

            String leftWeight = axleData.sbWheelWeightLeft != -1
                    ? axleData.sbWheelWeightLeft + " kg"
                    : "--";

            String totalWeight = axleData.sbAxleWeight != -1
                    ? axleData.sbAxleWeight + " kg"
                    : "--";

            String rightWeight = axleData.sbWheelWeightRight != -1
                    ? axleData.sbWheelWeightRight + " kg"
                    : "--";

            drawCenteredText(cs, p_2.q, leftWeight, leftCenter, yPm);
            drawCenteredText(cs, p_2.q, totalWeight, diffCenter, yPm);
            drawCenteredText(cs, p_2.q, rightWeight, rightCenter, yPm);


            // ===== Row 5 (conditional) Deceleration==========
            if(showDeceleration) {
                drawText(cs, this.getString(R.string.deceleration), 56, yTeWeight, 7.5f, false);

                String decLeft;
                if (axleData.sbBrakeForceLeft != -1
                        && axleData.sbWheelWeightLeft != -1
                        && axleData.sbWheelWeightLeft > 0 && axleData.sbWheelWeightLeft < 18000) {
                    // Force in N times 100 divided by weight in kg times 9.81 gives a percentage.
                    // For example, 3000 N on 1000 kg gives 300000 / 9810 = 30.58, shown as "30,6
                    // %". Only weights above 0 and below 18000 are used; others show "--".
                    double dec = (axleData.sbBrakeForceLeft * 100.0) / (axleData.sbWheelWeightLeft * 9.81);
                    decLeft = String.format(Locale.GERMANY, "%.1f %%", dec);
                } else {
                    decLeft = "--";
                }

                String decTotal;
                // Total deceleration uses the sum of both brake forces
                if (axleData.sbBrakeForceLeft != -1 && axleData.sbBrakeForceRight != -1 && axleData.sbAxleWeight != -1) {
                    // A present but out-of-range total weight shows "--". It does not fall back to
                    // the sum of the side weights.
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

                        // The fallback sum must also be above 0 and below 32000, e.g. 4000 + 4200
                        // = 8200.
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

                drawCenteredText(cs, p_2.q, decLeft, leftCenter, yTeWeight);
                drawCenteredText(cs, p_2.q, decTotal, diffCenter, yTeWeight);
                drawCenteredText(cs, p_2.q, decRight, rightCenter, yTeWeight);
            } // ... end Deceleration value display

            sbHeight = hSB;
            // The block ends at the table bottom. The next section starts 15 below it when a graph
            // follows, otherwise 25 below.
            chartSample.value = yTop - sbHeight;

            if (hasGraph) {
                chartSample.value -= 15; // spacing before graph
            } else {
                chartSample.value -= 25;
            }
        }

        // Graph
        if (hasGraph) {

            // Without a service brake block, the bitmap was already rendered during the height
            // estimate.
            Bitmap bitmap = (sbBitmap != null) ? sbBitmap : renderGraph(axleData);
            if (bitmap != null) {

                float ratio = (float) bitmap.getHeight() / bitmap.getWidth();
                float imgWidth = width;
                float imgHeight = width * ratio;

                // Page break before the graph
                startNewPage(document, chartSample, (imgHeight > 150 ? 150 : imgHeight) + 15);

                // Tall images are capped at 150 high and narrowed to keep the aspect ratio. For a
                // 900x350 bitmap and width 495, the height of 192.5 becomes 150 and the width
                // becomes 385.7.
                if (imgHeight > 150) {
                    imgWidth = 150 / ratio;
                    imgHeight = 150;
                }

                // Centres the narrowed image in the content width, e.g. 50 + (495 - 385.7) / 2 =
                // 104.7.
                float centeredX = 50 + (width - imgWidth) / 2;

                cs = chartSample.source;

                float y_img = chartSample.value;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                byte[] bitmapDrawable = out.toByteArray();

                a4.a_2 pdfImage = createFromByteArray(document, bitmapDrawable);

                // The image is placed by its lower-left corner, so its top lines up with the
                // current value.
                cs.d(pdfImage,centeredX,y_img-imgHeight, imgWidth, imgHeight);
                out.close();
                chartSample.value = y_img - imgHeight;
                // The bitmap is not touched after this; that includes an early-rendered sbBitmap.
                bitmap.recycle();
                chartSample.value -= 15;
            }
        }
        // Parking Brake
        // -1 means not applicable
        if (hasPb) {
            float hPB = 42;

            // Page break before the parking brake table
            startNewPage(document, chartSample, 71);

            cs = chartSample.source;
            // Refetched because startNewPage may have replaced the stream.
            float yPBTitle = chartSample.value;

            drawText(cs, this.getString(R.string.parking_brake), 50, yPBTitle, 10f, true);

            float tableTopPB = yPBTitle - 14;
            float tableBottomPB = tableTopPB - hPB;

            // Same 20/27/27/26 column split as the service brake table, so both tables line up.
            float w1 = width * 0.20f;
            float w2 = width * 0.27f;
            float w3 = width * 0.26f;

            float leftColX = 50 + w1;
            float centerColX = leftColX + w2;
            float rightColX = centerColX + w2;

            float labelCenterX = leftColX + w2 / 2;
            float diffCenterX = centerColX + w2 / 2;
            float rightCenterX = rightColX + w3 / 2;


            cs.i(235, 235, 235);
            cs.a(tableBottomPB, width, hPB);
            if (cs.i) {
                throw new IllegalStateException("Error: fill is not allowed within a text block.");
            }
            cs.m("f");

            // Border
            cs.i(0, 0, 0);
            cs.l(0.4f);
            cs.m("w");
            cs.a(tableBottomPB, width, hPB);
            cs.k();

            float yHeader = tableTopPB - 10; // 1st Row
            float yBremskraft = yHeader - 12; // 2nd Row
            float yGewicht = yBremskraft - 12; // 3rd Row

            // Header
            drawCenteredText(cs, p_2.r,
                    this.getString(R.string.left), labelCenterX, yHeader);

            InputStream stream = getResources().openRawResource(R.font.notosansmath_regular);

            k pdfFont = new o_2(document, new t0_2(false, false).b(new g0_2(stream)));

            drawCenteredText(cs, pdfFont,
                    this.getString(R.string.difference), diffCenterX, yHeader);
            stream.close();

            drawCenteredText(cs, p_2.r,
                    this.getString(R.string.right), rightCenterX, yHeader);

            // Bremskraft
            drawText(cs, this.getString(R.string.brake_force), 56, yBremskraft, 7.5f, false);

            String leftForce = axleData.pbBrakeForceLeft != -1
                    ? formatKilonewtons(axleData.pbBrakeForceLeft)
                    : "--";

            String diffForce = axleData.pbBrakeForceDiff != -1
                    ? axleData.pbBrakeForceDiff + " %"
                    : "--";

            String rightForce = axleData.pbBrakeForceRight != -1
                    ? formatKilonewtons(axleData.pbBrakeForceRight)
                    : "--";

            drawCenteredText(cs, p_2.q, leftForce, labelCenterX, yBremskraft);
            drawCenteredText(cs, p_2.q, diffForce, diffCenterX, yBremskraft);
            drawCenteredText(cs, p_2.q, rightForce, rightCenterX, yBremskraft);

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

            drawCenteredText(cs, p_2.q, leftWeight, labelCenterX, yGewicht);
            drawCenteredText(cs, p_2.q, totalWeight, diffCenterX, yGewicht);
            drawCenteredText(cs, p_2.q, rightWeight, rightCenterX, yGewicht);

            // Leaves 15 points below the parking brake table for the next axle.
            chartSample.value = tableBottomPB - 15;
        }

    }

    /**
     * Turns encoded image bytes into an image for the document. JPEG data is passed through as is.
     * TIFF is tried directly, and BMP, GIF and PNG are decoded into pixel arrays. Any other type
     * throws IllegalArgumentException.
     */
    private static a4.a_2 createFromByteArray(a_2 document, byte[] bitmapDrawable) throws IOException {
        // Detect the file type by walking the signature trie with the leading bytes
        g4.a_2 node = (g4.a_2) g4.c_2.a.g;
        // The root's value is the starting match, so empty input keeps it.
        Object match = node.b;
        for (byte nextByte : bitmapDrawable) {
            // Each byte descends one level, and the deepest node carrying a value wins. The walk
            // stops at the first byte with no child.
            node = (g4.a_2) node.a.get(nextByte);
            if (node == null) {
                break;
            }
            Object value = node.b;
            if (value != null) {
                match = value;
            }
        }
        b_2 fileType = (b_2) match;
        if (fileType == null) {
            throw new IllegalArgumentException("Image type not supported: brake_graph");
        }
        if (fileType.equals(b_2.JPEG)) {
            ByteArrayInputStream jpegStream = new ByteArrayInputStream(bitmapDrawable);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(jpegStream, null, options);
            // Only the bounds were decoded above. The stream is reset so the full JPEG data is
            // read again from the start.
            jpegStream.reset();
            return new a4.a_2(document, jpegStream, j_2.S, options.outWidth, options.outHeight, 8, z3.e_2.g);
        }
        b_2 pngType = b_2.PNG;
        if (fileType.equals(b_2.TIFF)) {
            try {
                return b.a_2.r(document, bitmapDrawable);
            } catch (IOException ex) {
                Log.d("PdfBox-Android", "Reading as TIFF failed, setting fileType to PNG", ex);
                // A failed TIFF read falls through and is decoded as PNG below.
                fileType = pngType;
            }
        }
        if (!fileType.equals(b_2.BMP)
                && !fileType.equals(b_2.GIF)
                && !fileType.equals(pngType)) {
            throw new IllegalArgumentException("Image type " + fileType + " not supported: brake_graph");
        }
        Bitmap awtImage = BitmapFactory.decodeStream(new ByteArrayInputStream(bitmapDrawable));
        z3.d_2 grayColorSpace = z3.d_2.f;
        if (awtImage.getConfig() == Bitmap.Config.ALPHA_8)
        {
            final int height = awtImage.getHeight();
            final int width = awtImage.getWidth();
            final int[] pixelsMask = new int[width];
            // With 8 bits per pixel every row is exactly width bytes, so the remainder term is
            // always 0.
            final int maskInitialSize = (width * 8) / 8 + ((width * 8) % 8 == 0 ? 0 : 1);
            final ByteArrayOutputStream maskOutput = new ByteArrayOutputStream(maskInitialSize * height);
            final j3.c_2 bitMaskOutput = new j3.c_2(maskOutput);

            for (int y = 0; y < height; y++) {
                awtImage.getPixels(pixelsMask, 0, width, 0, y, width, 1);
                for (int x = 0; x < width; x++) {
                    final int pixel = pixelsMask[x];
                    bitMaskOutput.e(8, pixel & 0xFF);
                }
                bitMaskOutput.a();
                if (bitMaskOutput.i != 0) {
                    int paddingBits = 8 - bitMaskOutput.i;
                    bitMaskOutput.e(paddingBits, 0L);
                }
            }
            bitMaskOutput.a();
            bitMaskOutput.b(bitMaskOutput.g);
            bitMaskOutput.close();


            return b.a_2.e0(
                    document,
                    maskOutput.toByteArray(),
                    awtImage.getWidth(),
                    awtImage.getHeight(),
                    grayColorSpace
            );


        }
        else {
            final int width = awtImage.getWidth();
            final int height = awtImage.getHeight();
            final int[] pixels = new int[width];
            // Three bytes per pixel in red, green, blue order, row by row.
            final byte[] bytesColor = new byte[width * height * 3];
            byte[] bytesAlpha = new byte[0];

            int colorIdx = 0;
            int alphaIdx = 0;

            if (awtImage.hasAlpha()) {
                int baseSize = (width * 8) / 8;
                int extra = (width * 8) % 8 == 0 ? 0 : 1;
                // One alpha byte per pixel, width * height in total.
                bytesAlpha = new byte[(baseSize + extra) * height];
            }

            for (int y = 0; y < height; y++) {
                awtImage.getPixels(pixels, 0, width, 0, y, width, 1);
                for (int x = 0; x < width; x++) {
                    int pixel = pixels[x];
                    // Packed ARGB: 0x80FF4020 gives red 0xFF, green 0x40, blue 0x20 and alpha
                    // 0x80.
                    bytesColor[colorIdx++] = (byte) ((pixel >> 16) & 0xFF);
                    bytesColor[colorIdx++] = (byte) ((pixel >> 8) & 0xFF);
                    bytesColor[colorIdx++] = (byte) (pixel & 0xFF);

                    if (awtImage.hasAlpha()) {
                        bytesAlpha[alphaIdx++] = (byte) ((pixel >> 24) & 0xFF);
                    }
                }
            }

            a4.a_2 pixelMap = b.a_2.e0(document, bytesColor, awtImage.getWidth(), awtImage.getHeight(), z3.e_2.g);

            // The alpha image is attached only when the bitmap reports alpha; otherwise only the
            // colour image is returned.
            if (awtImage.hasAlpha()) {

                a4.a_2 alphaMap = b.a_2.e0(document, bytesAlpha, awtImage.getWidth(), awtImage.getHeight(), grayColorSpace);

                q_2 pdImageXObject = (q_2) pixelMap.f.g;

                // alphaImage is a grayscale image
                pdImageXObject.v(j_2.D1, alphaMap);
            }
            return pixelMap;
        }


    }

    /**
     * Starts a new page only when the block would end less than 50 points above the bottom edge.
     * Otherwise it closes the current stream, adds a page, draws its footer and moves chartSample
     * to the new stream. Callers must reload chartSample.source afterwards, because any stream
     * they held before this call may now be closed.
     */
    public static void startNewPage(a_2 doc, ChartSample chartSample, float requiredHeight) throws IOException {

        // Y grows upward, so remaining space is value minus the block height. For example, value
        // 120 with 71 required leaves 49, which is below 50, so a new page is started.
        if (chartSample.value - requiredHeight >= 50) {
            return;
        }

        // close old page
        chartSample.source.close();

        // create new page
        c_2 page = new c_2(g.h);
        doc.a(page);

        d_2 cs = new d_2(doc, page);
        chartSample.source = cs;
        // The page number shown by drawFooter comes from this counter, which starts at 1 for the
        // first page.
        chartSample.index++;

        drawFooter(cs, page, chartSample.index);

        float topMargin = 50;
        float copyrightReserve = 15;   // fixed area for footer size

        // Content restarts 65 below the top edge. This clears the footer lines drawn at 30 and 42
        // below the top.
        chartSample.value = page.b().b() - (topMargin + copyrightReserve);
    }

    /**
     * The footer text sits near the top edge: product text on the left, then the date and page
     * label right-aligned in two lines.
     */
    public static void drawFooter(d_2 cs, c_2 page, int pageNumber) throws IOException {
        float pageWidth = page.b().c();
        float pageHeight = page.b().b();

        float margin = 50;
        float footerY = pageHeight - 30;

        String leftText = "Examplesoft - NPC Livestudio 1.3.2";

        String dateText = LocalDateTime.now().format(DateFormats.footerDateFormat());

        String seiteText = "Seite " + pageNumber;

        // Left
        drawText(cs, leftText, margin, footerY, 8, false);

        // Right Date
        float dateWidth = p_2.q.h(dateText) / 1000 * 8;
        // Right alignment: x = pageWidth - 50 - text width at size 8.
        drawText(cs, dateText, pageWidth - margin - dateWidth, footerY, 8,false);

        // Right under Date
        float seiteWidth = p_2.q.h(seiteText) / 1000 * 8;
        drawText(cs, seiteText, pageWidth - margin - seiteWidth, footerY - 12, 8,false);
    }

    /**
     * Draws a centred bold header, then one label/value row every 13 points starting 32 below
     * startY. Values start at 38% of the table width.
     */
    public static void drawTable(
            d_2 cs,
            float startX,
            float startY,
            float tableWidth,
            String headerText,
            String[][] rows) throws IOException {

        float labelWidth = tableWidth * 0.38f;

        // Header fett
        k boldFont = p_2.r;
        cs.h(boldFont, 13);

        float textWidth =
                boldFont.h(headerText) / 1000 * 13;

        float centeredX =
                startX + (tableWidth - textWidth) / 2;

        cs.c();
        cs.g(centeredX, startY - 16);
        cs.j(headerText);
        cs.e();

        int rowHeight = 13;

        int paddingTop = 10;
        int paddingLeft = 3;

        // 22 below the top clears the header, and 10 more is top padding.
        float y = startY - 22 - paddingTop;

        for (String[] row : rows) {

            cs.h(p_2.r, 7.5f);
            cs.c();
            cs.g(startX + paddingLeft, y);
            cs.j(row[0] != null ? row[0] : "");
            cs.e();

            cs.h(p_2.q, 7.5f);
            cs.c();
            cs.g(startX + labelWidth, y);

            // Truncate overly long values
            String t = row[1] != null ? row[1] : "";
            int maxChars = 30;
            if (t.length() > maxChars) {
                // Longer values are cut to 27 chars plus "...", 30 in all, e.g. a 35-char address
                // keeps its first 27 chars.
                t = t.substring(0, maxChars - 3) + "...";
            }

            cs.j(t);

            cs.e();

            y -= rowHeight;
        }
    }

    /**
     * Reads the showDeceleration preference (default false). The answer sets both the reserved
     * height and the drawn rows, so both calls in drawAxleResult must agree.
     */
    public final boolean isDecelerationShown(AxleData axleData) {
        SharedPreferences toggleSharedPreferences = getSharedPreferences("NPCAppPrefs", MODE_PRIVATE);
        boolean showDecelerationValue = toggleSharedPreferences.getBoolean("showDeceleration", false);

        // True when at least one deceleration value has its inputs: one side with force and
        // weight, or both forces with the total weight.
        return showDecelerationValue &&
                ((axleData.sbBrakeForceLeft != -1 && axleData.sbWheelWeightLeft != -1) ||
                        (axleData.sbBrakeForceRight != -1 && axleData.sbWheelWeightRight != -1) ||
                        (axleData.sbBrakeForceLeft != -1 && axleData.sbBrakeForceRight != -1 && axleData.sbAxleWeight != -1));
    }

    /**
     * Newtons to kN with two decimals and German comma, e.g. 12340 becomes "12,34 kN".
     */
    public static String formatKilonewtons(double newtons) {
        double kn = newtons / 1000.0;
        return String.format(Locale.GERMANY, "%.2f kN", kn);
    }

    /**
     * Renders the axle's brake curves, and optionally the pressure curves, into a 900x350 bitmap.
     * Returns null when either side's brake graph is missing or empty.
     */
    public final Bitmap renderGraph(AxleData axleData) {

        if (axleData.sbBrakeGraphLeftValues == null
                || axleData.sbBrakeGraphLeftValues.isEmpty()
                || axleData.sbBrakeGraphRightValues == null
                || axleData.sbBrakeGraphRightValues.isEmpty()) {
            return null;
        }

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
        u2.g legendRenderer = graph.getLegendRenderer();
        legendRenderer.a.d = Color.parseColor("#ebebeb");
        graph.getLegendRenderer().c = true;
        graph.getLegendRenderer().a.g = 1;
        graph.getLegendRenderer().a.c = 5;
        u2.g legendTextRenderer = graph.getLegendRenderer();
        legendTextRenderer.a.a = 15;
        legendTextRenderer.e = 0;

        graph.getGridLabelRenderer().r = 5;

        graph.getViewport().e.d = 0.0;

        /** max y values**/
        ArrayList<Double> valuesArray = new ArrayList<>();
        // Safe to take the maximum here: the early return guarantees both side lists are
        // non-empty.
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
        // Pressure maxima count toward the axis even when pressure lines are hidden. For example,
        // a top value of 12.34 gives round(16.04) = 16.
        for (int i = 0; i < valuesArray.size(); i++) {
            if (valuesArray.get(i) > highestValueInArray) {
                highestValueInArray = valuesArray.get(i);
            }
            Log.d("highestValueInArray: ", "" + highestValueInArray);
        }
        // 30% headroom above the highest value
        graph.getViewport().e.c = Math.round(highestValueInArray + highestValueInArray * 0.3);


        graph.getViewport().f();
        graph.getViewport().e();

        final SharedPreferences prefs = getSharedPreferences("NPCAppPrefs", MODE_PRIVATE);
        showPressureLine = prefs.getBoolean("showPressureLine", false);

        // Left Label on y axis
        if (showPressureLine) {
            graph.getGridLabelRenderer().q = "kN / bar";
        }
        else {
            graph.getGridLabelRenderer().q = "kN";
        }

        u2.e_2 gridLabelRenderer = graph.getGridLabelRenderer();
        gridLabelRenderer.a.g = Color.parseColor("#cccccc");
        gridLabelRenderer.c();
        // With 200 samples the right limit set below is 200 + round(40) = 240.
        graph.getViewport().e.a = 0.0;
        // Leave 20% of the sample count as space on the right
        graph.getViewport().e.b = (listSBBrakeGraphLeftList.size()) + (Math.round(listSBBrakeGraphLeftList.size() * 0.2F));
        graph.getGridLabelRenderer().a.l = false;
        graph.getGridLabelRenderer().a.i = 32;

        // start Left Values
        //======================
        double brakeGraphLeftMax = 0;
        double brakeGraphLeftMaxX = 0;
        v2.d_2[] datapoinsArrLeft = new v2.d_2[listSBBrakeGraphLeftList.size()];
        // Strict > keeps the first index of a tie. If no value is above 0, the marker stays at x
        // 0, y 0.
        for (int i = 0; i < listSBBrakeGraphLeftList.size(); i++) {
            double y = listSBBrakeGraphLeftList.get(i);
            datapoinsArrLeft[i] = new v2.d_2(i, y);
            // Identify the Max y and x values
            if (y > brakeGraphLeftMax) {
                brakeGraphLeftMax = y;
                brakeGraphLeftMaxX = i;
            }
            Log.d("datapoinsarrleft: ", "" + Arrays.toString(datapoinsArrLeft));
        }
        Log.d("HighestXValue: ", "" + brakeGraphLeftMaxX);
        Log.d("HighestYValue: ", "" + brakeGraphLeftMax);

        v2.c_2 graphLeftSeries = new v2.f_2(datapoinsArrLeft);
        graphLeftSeries.c = this.getString(R.string.left);
        graphLeftSeries.d = Color.RED;

        // Point series
        v2.g graphLeftSeries_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakeGraphLeftMax,
                Color.RED);


        //======================
        double brakeGraphRightMax = 0;
        double brakeGraphRightMaxX = 0;
        v2.d_2[] datapoinsArrRight = new v2.d_2[listSBBrakeGraphRightListD.size()];
        for (int i = 0; i < listSBBrakeGraphRightListD.size(); i++) {
            double y = listSBBrakeGraphRightListD.get(i);
            datapoinsArrRight[i] = new v2.d_2(i, y);
            if (y > brakeGraphRightMax) {
                brakeGraphRightMaxX = i;
                brakeGraphRightMax = y;
            }
        }

        v2.c_2 graphRightSeries = new v2.f_2(datapoinsArrRight);
        graphRightSeries.c = this.getString(R.string.right);
        graphRightSeries.d = Color.BLUE;

        v2.g graphRightSeries_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphRightMaxX,
                brakeGraphRightMax,
                Color.BLUE);

        // start Pm Values
        // Pressure values are taken at the x position of the left maximum
        //======================
        double brakePressureGraphPmMaxY = 0;
        v2.d_2[] datapointsArrPm = new v2.d_2[listPm.size()];
        for (int i = 0; i < listPm.size(); i++) {
            double y = listPm.get(i);
            datapointsArrPm[i] = new v2.d_2(i, y);
            // Pressure markers sit at the left brake maximum's x, not at each curve's own peak. If
            // a pressure list is shorter than that index, its marker y stays 0.
            if (i == brakeGraphLeftMaxX) {
                brakePressureGraphPmMaxY = y;
            }
        }

        v2.c_2 graphPmSeries = new v2.f_2(datapointsArrPm);
        graphPmSeries.c = "Pm";
        graphPmSeries.d = Color.GREEN;
        final SharedPreferences prefs1 = getSharedPreferences("NPCAppPrefs", MODE_PRIVATE);
        // Pressure value stored for pm
        float pm = (Integer) BrakeMeasurementActivity.defaultValues.get("pm");
        Log.d("GetPressure pm: ",  "" + pm);

        Log.d("GetPressure pm: ",  "" + pm / 100000);

        // Graph Max Point series
        v2.g graphPmSeries_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakePressureGraphPmMaxY,
                Color.GREEN);

        // start Pz Values
        //======================
        double brakePressureGraphPzMaxY = 0;
        v2.d_2[] datapointsArrPz = new v2.d_2[listPz.size()];
        for (int i = 0; i < listPz.size(); i++) {
            double y = listPz.get(i);
            datapointsArrPz[i] = new v2.d_2(i, y);
            if (i == brakeGraphLeftMaxX) {
                brakePressureGraphPzMaxY = y;
            }
        }

        v2.c_2 graphPzSeries = new v2.f_2(datapointsArrPz);
        graphPzSeries.c = "Pz";
        graphPzSeries.d = Color.rgb(255, 165, 0);

        // Graph Max Point series
        v2.g graphPzSeries_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakePressureGraphPzMaxY,
                Color.rgb(255, 165, 0));

        //======================
        double brakePressureGraphPz2MaxY = 0;
        v2.d_2[] datapointsArrPz2 = new v2.d_2[listPz2.size()];
        for (int i = 0; i < listPz2.size(); i++) {
            double y = listPz2.get(i);
            datapointsArrPz2[i] = new v2.d_2(i, y);
            if (i == brakeGraphLeftMaxX) {
                brakePressureGraphPz2MaxY = y;
            }
        }

        v2.c_2 graphPz2Series = new v2.f_2(datapointsArrPz2);
        graphPz2Series.c = "Pz2";
        graphPz2Series.d = Color.rgb(255, 165, 0);

        // Graph Max Point series
        v2.g graphPz2Series_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakePressureGraphPz2MaxY,
                Color.rgb(255, 165, 0));

        //======================
        double brakePressureGraphPz3MaxY = 0;
        v2.d_2[] datapointsArrPz3 = new v2.d_2[listPz3.size()];
        for (int i = 0; i < listPz3.size(); i++) {
            double y = listPz3.get(i);
            datapointsArrPz3[i] = new v2.d_2(i, y);
            if (i == brakeGraphLeftMaxX) {
                brakePressureGraphPz3MaxY = y;
            }
        }

        v2.c_2 graphPz3Series = new v2.f_2(datapointsArrPz3);
        graphPz3Series.c = "Pz3";
        graphPz3Series.d = Color.rgb(255, 165, 0);

        // Graph Max Point series
        v2.g graphPz3Series_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakePressureGraphPz3MaxY,
                Color.rgb(255, 165, 0));

        //======================
        double brakePressureGraphPz4MaxY = 0;
        v2.d_2[] datapointsArrPz4 = new v2.d_2[listPz4.size()];
        for (int i = 0; i < listPz4.size(); i++) {
            double y = listPz4.get(i);
            datapointsArrPz4[i] = new v2.d_2(i, y);
            if (i == brakeGraphLeftMaxX) {
                brakePressureGraphPz4MaxY = y;
            }
        }

        v2.c_2 graphPz4Series = new v2.f_2(datapointsArrPz4);
        graphPz4Series.c = "Pz4";
        graphPz4Series.d = Color.rgb(255, 165, 0);

        // Graph Max Point series
        v2.g graphPz4Series_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakePressureGraphPz4MaxY,
                Color.rgb(255, 165, 0));

        //======================
        double brakePressureGraphPz5MaxY = 0;
        v2.d_2[] datapointsArrPz5 = new v2.d_2[listPz5.size()];
        for (int i = 0; i < listPz5.size(); i++) {
            double y = listPz5.get(i);
            datapointsArrPz5[i] = new v2.d_2(i, y);
            if (i == brakeGraphLeftMaxX) {
                brakePressureGraphPz5MaxY = y;
            }
        }

        v2.c_2 graphPz5Series = new v2.f_2(datapointsArrPz5);
        graphPz5Series.c = "Pz5";
        graphPz5Series.d = Color.rgb(255, 165, 0);

        // Graph Max Point series
        v2.g graphPz5Series_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakePressureGraphPz5MaxY,
                Color.rgb(255, 165, 0));

        //======================
        double brakePressureGraphPz6MaxY = 0;
        v2.d_2[] datapointsArrPz6 = new v2.d_2[listPz6.size()];
        for (int i = 0; i < listPz6.size(); i++) {
            double y = listPz6.get(i);
            datapointsArrPz6[i] = new v2.d_2(i, y);
            if (i == brakeGraphLeftMaxX) {
                brakePressureGraphPz6MaxY = y;
            }
        }

        v2.c_2 graphPz6Series = new v2.f_2(datapointsArrPz6);
        graphPz6Series.c = "Pz6";
        graphPz6Series.d = Color.rgb(255, 165, 0);

        // Graph Max Point series
        v2.g graphPz6Series_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakePressureGraphPz6MaxY,
                Color.rgb(255, 165, 0));

        //======================
        double brakePressureGraphPz7MaxY = 0;
        v2.d_2[] datapointsArrPz7 = new v2.d_2[listPz7.size()];
        for (int i = 0; i < listPz7.size(); i++) {
            double y = listPz7.get(i);
            datapointsArrPz7[i] = new v2.d_2(i, y);
            if (i == brakeGraphLeftMaxX) {
                brakePressureGraphPz7MaxY = y;
            }
        }

        v2.c_2 graphPz7Series = new v2.f_2(datapointsArrPz7);
        graphPz7Series.c = "Pz7";
        graphPz7Series.d = Color.rgb(255, 165, 0);

        // Graph Max Point series
        v2.g graphPz7Series_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakePressureGraphPz7MaxY,
                Color.rgb(255, 165, 0));

        //======================
        double brakePressureGraphPz8MaxY = 0;
        v2.d_2[] datapointsArrPz8 = new v2.d_2[listPz8.size()];
        for (int i = 0; i < listPz8.size(); i++) {
            double y = listPz8.get(i);
            datapointsArrPz8[i] = new v2.d_2(i, y);
            if (i == brakeGraphLeftMaxX) {
                brakePressureGraphPz8MaxY = y;
            }
        }

        v2.c_2 graphPz8Series = new v2.f_2(datapointsArrPz8);
        graphPz8Series.c = "Pz8";
        graphPz8Series.d = Color.rgb(255, 165, 0);

        // Graph Max Point series
        v2.g graphPz8Series_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakePressureGraphPz8MaxY,
                Color.rgb(255, 165, 0));

        //======================
        double brakePressureGraphPz9MaxY = 0;
        v2.d_2[] datapointsArrPz9 = new v2.d_2[listPz9.size()];
        for (int i = 0; i < listPz9.size(); i++) {
            double y = listPz9.get(i);
            datapointsArrPz9[i] = new v2.d_2(i, y);
            if (i == brakeGraphLeftMaxX) {
                brakePressureGraphPz9MaxY = y;
            }
        }

        v2.c_2 graphPz9Series = new v2.f_2(datapointsArrPz9);
        graphPz9Series.c = "Pz9";
        graphPz9Series.d = Color.rgb(255, 165, 0);

        // Graph Max Point series
        v2.g graphPz9Series_point = TestPreviewNewActivity.createPointSeries(
                brakeGraphLeftMaxX,
                brakePressureGraphPz9MaxY,
                Color.rgb(255, 165, 0));

        // Get pressure save settings from shared preferences
        saveMaxValues = prefs.getBoolean("save-max-values", false);

        /** ================== view elements addition start===================== **/
        // add series to the graph
        if (listSBBrakeGraphLeftList.size() != 0) {
            // A series is added only when its list has data. Pressure curves also need
            // showPressureLine, and all markers need save-max-values.
            graph.a(graphLeftSeries); // add series to the graph
            if (saveMaxValues) {
                graph.a(graphLeftSeries_point);}
        }
        if (listSBBrakeGraphRightListD.size() != 0) {
            graph.a(graphRightSeries); // add series to the graph
            if (saveMaxValues) {
                graph.a(graphRightSeries_point);}
        }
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
        // The graph view is not on screen, so it must be measured and laid out at this exact size
        // before drawing.
        int height = 350; // px

        graph.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        );

        graph.layout(0, 0, width, height);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB_8888 bitmap starts transparent; the white fill gives the graph a solid
        // background in the PDF.
        canvas.drawColor(Color.WHITE); // white background

        graph.draw(canvas);

        return bitmap;
    }

    // Single data point series marking a maximum value
    public static v2.g createPointSeries(double x, double y, int color) {
        // One-point series whose point is drawn as a filled circle of radius 5 in the series
        // colour.
        v2.g point = new v2.g(
                new v2.d_2[]{ new v2.d_2(x, y) }
        );
        point.i.a = 1;
        point.k = (canvas, paint, pointX, pointY, dataPoint) -> {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(pointX, pointY, 5f, paint);
        };
        point.d = color;
        return point;
    }

    public static ArrayList convertToBar(List list) {
        // Divide by 100000 to get bar
        // Create a new ArrayList to store the converted values
        ArrayList<Double> convertedList = new ArrayList<>();
        // Loop through the original list and convert each value
        for (int value : (List<Integer>) list) {
            // Elements are unboxed as int, so a null element throws. For example, 650000 becomes
            // 6.5 bar.
            double convertedValue = value / 100000.0;
            convertedList.add(convertedValue);
        }
        return convertedList;
    }
    public static ArrayList convertToKilonewtons(List list) {
        // N --> kN
        // Create a new ArrayList to store the converted values
        ArrayList<Double> convertedList = new ArrayList<>();
        // Loop through the original list and convert each value
        for (int value : (List<Integer>) list) {
            // Newtons to kilonewtons, e.g. 12500 becomes 12.5.
            double convertedValue = value / 1000.0;
            convertedList.add(convertedValue);
        }
        return convertedList;
    }

}
