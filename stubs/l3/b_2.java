// Stand-in for PdfBox-Android's COSBase (renamed l3.b_2): wraps a real COS object.
package l3;

import com.tom_roush.pdfbox.cos.COSBase;

public class b_2 {
    public final COSBase cos;

    public b_2(COSBase cos) {
        this.cos = cos;
    }
}
