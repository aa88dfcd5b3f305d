// Stand-in for PdfBox-Android's PDDocument (renamed p3.a_2), as the unused app.decode.StreamDecoder takes it: the real
// class with its COS level.
package p3;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import l3.CosDocument;

public class a_2 extends PDDocument {
    /** The document's COS level, where new streams are made. */
    public final CosDocument f = new CosDocument(getDocument());
}
