// Stand-in for PdfBox-Android's COS stream output (renamed l3.p_2): writes through to the real stream's output.
package l3;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class p_2 extends FilterOutputStream {
    public p_2(OutputStream out) {
        super(out);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }
}
