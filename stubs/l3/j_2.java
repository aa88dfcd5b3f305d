// Stand-in for PdfBox-Android's COSName (renamed l3.j_2; its constructors are private): wraps the real names.
package l3;

import com.tom_roush.pdfbox.cos.COSName;

public class j_2 extends b_2 {
    public static final j_2 y = new j_2(COSName.BITS_PER_COMPONENT);
    public static final j_2 M = new j_2(COSName.COLORSPACE);
    public static final j_2 l0 = new j_2(COSName.FILTER);
    public static final j_2 z0 = new j_2(COSName.FORM);
    public static final j_2 C0 = new j_2(COSName.HEIGHT);
    public static final j_2 I0 = new j_2(COSName.IMAGE);
    public static final j_2 S1 = new j_2(COSName.WIDTH);

    public final COSName name;

    private j_2(COSName name) {
        super(name);
        this.name = name;
    }
}
