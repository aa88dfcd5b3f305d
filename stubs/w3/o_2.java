// Stand-in for PdfBox-Android's PDType0Font (renamed w3.o_2): PDType0Font.load of a TrueType font, embedded as a subset.
package w3;

import com.tom_roush.fontbox.ttf.TrueTypeFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font;

import java.io.IOException;

public class o_2 extends k {
    public o_2(p3.a_2 document, TrueTypeFont ttf) throws IOException {
        super(PDType0Font.load(document, ttf, true));
    }
}
