// Stand-in for PdfBox-Android's PDDocument under its second naming (pdf.PdfWriter): hands the work on to the real class.
package pdf;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.IOException;
import java.io.OutputStream;

public class PdfWriter extends PDDocument {
    /** addPage */
    public void setConfig(PageConfig page) {
        addPage(page);
    }

    /** save */
    public void write(OutputStream out) throws IOException {
        save(out);
    }
}
