// Stand-in for PdfBox-Android's LosslessFactory.prepareImageXObject (package-private there): an image from raw
// samples in the given colour space, Flate-encoded, made with the public PDImageXObject constructor.
package pdfbox;

import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDColorSpace;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

public class LosslessImages {
    public static PDImageXObject prepareImageXObject(PDDocument document, byte[] byteArray, int width, int height,
            int bitsPerComponent, PDColorSpace initColorSpace) throws IOException {
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(encoded)) {
            deflater.write(byteArray);
        }
        return new PDImageXObject(document, new ByteArrayInputStream(encoded.toByteArray()), COSName.FLATE_DECODE,
                width, height, bitsPerComponent, initColorSpace);
    }
}
