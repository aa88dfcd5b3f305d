// Stand-in for PdfBox-Android's PDFont (renamed w3.k): wraps a real font and hands the work on to it.
package w3;

import app.activation.AssetsHolder;

import com.tom_roush.pdfbox.pdmodel.font.PDFont;

import java.io.IOException;

public class k {
    static {
        // Fonts read the library's assets (AFM files, glyph list).
        AssetsHolder.handOn();
    }

    public final PDFont font;

    public k(PDFont font) {
        this.font = font;
    }

    /** getStringWidth, in 1/1000 of the font size. */
    public float h(String text) throws IOException {
        return font.getStringWidth(text);
    }
}
