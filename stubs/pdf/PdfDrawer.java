// Stand-in for PdfBox-Android's PDPageContentStream under its second naming (pdf.PdfDrawer; the real class is
// final): wraps one and hands the work on.
package pdf;

import app.decode.StreamDecoder;

import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.IOException;

public class PdfDrawer {
    private final PDPageContentStream stream;

    public PdfDrawer(PdfWriter document, PageConfig page) throws IOException {
        stream = new PDPageContentStream(document, page);
    }

    /** drawImage of the image whose stream the decoder holds. */
    public void draw(StreamDecoder image, float x, float y, float width, float height) throws IOException {
        stream.drawImage(new PDImageXObject(image.getStream(), null), x, y, width, height);
    }

    public void close() throws IOException {
        stream.close();
    }
}
