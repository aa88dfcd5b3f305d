// Stand-in for PdfBox-Android's MemoryCacheImageOutputStream (renamed j3.c_2): a bit writer that hands the work on
// to the real class.
package j3;

import com.tom_roush.harmony.javax.imageio.stream.MemoryCacheImageOutputStream;

import java.io.IOException;
import java.io.OutputStream;

public class c_2 extends MemoryCacheImageOutputStream {
    /** The bit offset in the current byte, as after the last write. */
    public int i;
    /** The stream position, as after the last write. */
    public long g;

    public c_2(OutputStream out) {
        super(out);
    }

    /** writeBits: the low numBits bits of bits, highest first. */
    public void e(int numBits, long bits) throws IOException {
        writeBits(bits, numBits);
        i = bitOffset;
        g = streamPos;
    }

    /** checkClosed */
    public void a() throws IOException {
        checkClosed();
    }

    /** flushBefore */
    public void b(long pos) throws IOException {
        flushBefore(pos);
    }
}
