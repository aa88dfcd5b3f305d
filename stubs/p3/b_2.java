// Stand-in for PdfBox-Android's PDStream (renamed p3.b_2): a real PDStream over the stream that g wraps.
package p3;

import com.tom_roush.pdfbox.pdmodel.common.PDStream;

import l3.q_2;

public class b_2 extends PDStream {
    /** The COS stream underneath. */
    public final q_2 g;

    public b_2(q_2 g) {
        super(g.stream);
        this.g = g;
    }
}
