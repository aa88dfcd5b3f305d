// Stand-in for PdfBox-Android's PDImageXObject (renamed a4.a_2; the real class is final): an XObject over the
// real image's stream that hands the work on to it.
package a4;

import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.IOException;
import java.io.InputStream;

import l3.j_2;
import l3.q_2;

public class a_2 extends y3.b_2 {
    public final PDImageXObject image;

    public a_2(PDImageXObject image) {
        super(new q_2(image.getCOSObject()), j_2.I0);
        this.image = image;
    }

    /** An image from encoded data: document, data, filter, width, height, bits per component, colour space. */
    public a_2(p3.a_2 document, InputStream encoded, l3.b_2 filter, int width, int height, int bitsPerComponent,
            z3.b_2 colorSpace) throws IOException {
        this(new PDImageXObject(document, encoded, filter.cos, width, height, bitsPerComponent, colorSpace.space));
    }

    /** getHeight */
    public int c() {
        return image.getHeight();
    }

    /** getWidth */
    public int d() {
        return image.getWidth();
    }
}
