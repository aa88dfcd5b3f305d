/*
 * Displays a file from the app's external documents directory, named by the "fileName" extra, in a
 * zoomable tiled image view that is added to mainLinearLayout. The bitmap and region decoder
 * factories both get the same file, with 0 and 1 as their second argument.
 */
package com.selrobex;

import android.os.Bundle;
import android.os.Environment;
import android.widget.LinearLayout;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.npc_app.R;

import java.io.File;

import app.activation.RegionDecoderFactory;
import app.activation.ToolbarActivity;

public class PdfViewActivity extends ToolbarActivity {

    public static final int DEFAULT_PAGE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);

        // getExtras returns null when the intent has no extras, so this line needs the "fileName"
        // extra to be present.
        String fileId = getIntent().getExtras().getString("fileName");

        // The empty child name resolves to the documents directory itself, and fileId is taken
        // relative to it.
        File externalDir  = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "");
        File file = new File(externalDir, fileId);
        SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(this);
        // The view decodes tiles at no less than 120 dpi.
        imageView.setMinimumTileDpi(120);
        imageView.setBitmapDecoderFactory(new RegionDecoderFactory(file, 0));
        imageView.setRegionDecoderFactory(new RegionDecoderFactory(file, 1));
        imageView.setImage(ImageSource.uri(file.getAbsolutePath()));

        var mainLinearLayout = (LinearLayout) findViewById(R.id.mainLinearLayout);
        mainLinearLayout.addView(imageView);
    }
}
