// Stand-in for PdfBox-Android's PDType1Font (renamed w3.p_2): its standard Helvetica fonts.
package w3;

import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

public class p_2 extends k {
    /** HELVETICA */
    public static final p_2 q = new p_2(PDType1Font.HELVETICA);
    /** HELVETICA_BOLD */
    public static final p_2 r = new p_2(PDType1Font.HELVETICA_BOLD);

    private p_2(PDType1Font font) {
        super(font);
    }
}
