// Stand-in for PdfBox-Android's PDPage (renamed p3.c_2): hands the work on to the real class.
package p3;

import com.tom_roush.pdfbox.pdmodel.PDPage;

import q3.g;

public class c_2 extends PDPage {
    public c_2(g mediaBox) {
        super(mediaBox);
    }

    /** getMediaBox */
    public g b() {
        return new g(getMediaBox());
    }
}
