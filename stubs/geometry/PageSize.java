// Stand-in for PdfBox-Android's PDRectangle under its second naming (geometry.PageSize): hands the work on to the real class.
package geometry;

import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

public class PageSize extends PDRectangle {
    /** A4 (595 x 842). */
    public static final PageSize DEFAULT = new PageSize(PDRectangle.A4);

    public PageSize(PDRectangle rectangle) {
        super(rectangle.getLowerLeftX(), rectangle.getLowerLeftY(), rectangle.getWidth(), rectangle.getHeight());
    }

    /** getWidth */
    public float width() {
        return getWidth();
    }

    /** getHeight */
    public float height() {
        return getHeight();
    }
}
