// Stand-in for PdfBox-Android's PDDeviceRGB (renamed z3.e_2; its constructor is private): its INSTANCE.
package z3;

import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceRGB;

public class e_2 extends b_2 {
    /** INSTANCE */
    public static final e_2 g = new e_2();

    private e_2() {
        super(PDDeviceRGB.INSTANCE);
    }
}
