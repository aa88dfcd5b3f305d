// Stand-in for PdfBox-Android's IOUtils (renamed b.a_2), as the unused app.decode.StreamDecoder calls it.
package b;

import com.tom_roush.pdfbox.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class a_2 {
    /** IOUtils.copy */
    public static long q(InputStream in, OutputStream out) throws IOException {
        return IOUtils.copy(in, out);
    }
}
