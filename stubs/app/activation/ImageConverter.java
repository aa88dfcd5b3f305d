// Stand-in for PdfBox-Android's LosslessFactory under its second naming (app.activation.ImageConverter):
// createFromImage of a Bitmap, handed back as the app's StreamDecoder over the image's stream.
package app.activation;

import android.graphics.Bitmap;

import app.decode.StreamDecoder;

import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;

import java.io.IOException;

import l3.j_2;
import l3.q_2;

import pdf.PdfWriter;

public class ImageConverter {
    public static StreamDecoder convert(PdfWriter document, Bitmap image) throws IOException {
        return new StreamDecoder(new q_2(LosslessFactory.createFromImage(document, image).getCOSObject()), j_2.I0);
    }
}
