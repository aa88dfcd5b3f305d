// Stand-in for FontBox's MemoryTTFDataStream in PdfBox-Android (renamed e3.g0_2; package-private there): the font's bytes, read whole.
package e3;

import com.tom_roush.pdfbox.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public class g0_2 {
    final byte[] data;

    public g0_2(InputStream in) throws IOException {
        data = IOUtils.toByteArray(in);
    }
}
