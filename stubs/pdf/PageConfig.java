// Stand-in for PdfBox-Android's PDPage under its second naming (pdf.PageConfig): hands the work on to the real class.
package pdf;

import com.tom_roush.pdfbox.pdmodel.PDPage;

import geometry.PageSize;

public class PageConfig extends PDPage {
    public PageConfig(PageSize mediaBox) {
        super(mediaBox);
    }
}
