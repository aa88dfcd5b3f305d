// Stand-in for PdfBox-Android's LosslessFactory (activation.PdfImageConverter): createFromImage of a Bitmap.
package activation;

import android.graphics.Bitmap;

import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;

import java.io.IOException;

public class PdfImageConverter {
    public static a4.a_2 createImage(p3.a_2 document, Bitmap image) throws IOException {
        return new a4.a_2(LosslessFactory.createFromImage(document, image));
    }
}
