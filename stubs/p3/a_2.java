// Stand-in for PdfBox-Android's PDDocument (renamed p3.a_2): hands the work on to the real class.
package p3;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.IOException;
import java.io.OutputStream;

import l3.CosDocument;

public class a_2 extends PDDocument {
    /** The document's COS level, where new streams are made. */
    public final CosDocument f = new CosDocument(getDocument());

    /** addPage */
    public void a(c_2 page) {
        addPage(page);
    }

    /** save */
    public void f(OutputStream out) throws IOException {
        save(out);
    }
}
