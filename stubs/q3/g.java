// Stand-in for PdfBox-Android's PDRectangle (renamed q3.g): hands the work on to the real class.
package q3;

import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

public class g extends PDRectangle {
    /** A4 (595 x 842), the report's first page. */
    public static final g g = new g(PDRectangle.A4);
    /** A4 as well: the report's later pages and the page-image report's pages (the reports are A4 throughout). */
    public static final g h = new g(PDRectangle.A4);

    public g(PDRectangle rectangle) {
        super(rectangle.getLowerLeftX(), rectangle.getLowerLeftY(), rectangle.getWidth(), rectangle.getHeight());
    }

    /** getHeight */
    public float b() {
        return getHeight();
    }

    /** getWidth */
    public float c() {
        return getWidth();
    }
}
