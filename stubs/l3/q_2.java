// Stand-in for PdfBox-Android's COSStream (renamed l3.q_2): wraps a real stream and hands the work on.
package l3;

import com.tom_roush.pdfbox.cos.COSStream;

import java.io.IOException;

public class q_2 extends d_2 {
    public final COSStream stream;

    public q_2(COSStream stream) {
        super(stream);
        this.stream = stream;
    }

    /** createRawOutputStream: writes the stream's data as it is (already encoded). */
    public p_2 C() throws IOException {
        return new p_2(stream.createRawOutputStream());
    }
}
