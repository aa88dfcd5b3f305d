// Stand-in for PdfBox-Android's PDColorSpace (renamed z3.b_2): wraps a real colour space.
package z3;

import com.tom_roush.pdfbox.pdmodel.graphics.color.PDColorSpace;

public class b_2 {
    public final PDColorSpace space;

    protected b_2(PDColorSpace space) {
        this.space = space;
    }

    /** getCOSObject */
    public l3.b_2 a() {
        return new l3.b_2(space.getCOSObject());
    }
}
