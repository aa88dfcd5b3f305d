// Stand-in for PdfBox-Android's PDXObject (renamed y3.b_2): hands the work on to the real class.
package y3;

import com.tom_roush.pdfbox.pdmodel.graphics.PDXObject;

import l3.j_2;
import l3.q_2;

public class b_2 extends PDXObject {
    /** The object's stream (getStream). */
    public final p3.b_2 f;

    public b_2(q_2 stream, j_2 subtype) {
        this(new p3.b_2(stream), subtype);
    }

    public b_2(p3.b_2 stream, j_2 subtype) {
        super(stream, subtype.name);
        f = stream;
    }
}
