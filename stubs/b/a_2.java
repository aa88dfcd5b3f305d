// Stand-in for PdfBox-Android's image-factory and IO helpers (renamed b.a_2): CCITTFactory, LosslessFactory's
// image preparation (private there, done here with the public PDImageXObject constructor) and IOUtils.copy.
package b;

import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.io.IOUtils;
import com.tom_roush.pdfbox.pdmodel.graphics.image.CCITTFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

public class a_2 {
    /** CCITTFactory.createFromByteArray (a TIFF in CCITT G4). */
    public static a4.a_2 r(p3.a_2 document, byte[] tiff) throws IOException {
        return new a4.a_2(CCITTFactory.createFromByteArray(document, tiff));
    }

    /** An 8-bit image from raw samples in the given colour space, Flate-encoded. */
    public static a4.a_2 e0(p3.a_2 document, byte[] samples, int width, int height, z3.b_2 colorSpace) throws IOException {
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(encoded)) {
            deflater.write(samples);
        }
        return new a4.a_2(new PDImageXObject(document, new ByteArrayInputStream(encoded.toByteArray()),
                COSName.FLATE_DECODE, width, height, 8, colorSpace.space));
    }

    /** IOUtils.copy */
    public static long q(InputStream in, OutputStream out) throws IOException {
        return IOUtils.copy(in, out);
    }
}
