// Stand-in for FontBox's TTFParser in PdfBox-Android (renamed e3.t0_2): hands the work on to the real class.
package e3;

import com.tom_roush.fontbox.ttf.TTFParser;
import com.tom_roush.fontbox.ttf.TrueTypeFont;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class t0_2 extends TTFParser {
    public t0_2(boolean isEmbedded, boolean parseOnDemand) {
        super(isEmbedded, parseOnDemand);
    }

    /** parse (the real data-stream overload is package-private, so the parse of an InputStream does it). */
    public TrueTypeFont b(g0_2 data) throws IOException {
        return parse(new ByteArrayInputStream(data.data));
    }
}
