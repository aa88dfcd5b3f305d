// Stand-in for PdfBox-Android's PDDeviceGray (renamed z3.d_2; its constructor is private): its INSTANCE.
package z3;

import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceGray;

public class d_2 extends b_2 {
    /** INSTANCE */
    public static final d_2 f = new d_2();

    private d_2() {
        super(PDDeviceGray.INSTANCE);
    }
}
