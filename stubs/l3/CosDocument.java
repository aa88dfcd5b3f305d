// Stand-in for PdfBox-Android's COSDocument as reached through p3.a_2.f (the code never names its type): makes new streams in the real document.
package l3;

import com.tom_roush.pdfbox.cos.COSDocument;

public class CosDocument {
    private final COSDocument document;

    public CosDocument(COSDocument document) {
        this.document = document;
    }

    /** createCOSStream */
    public q_2 d() {
        return new q_2(document.createCOSStream());
    }
}
