// Stand-in for PdfBox-Android's ByteTrie node (renamed g4.a_2; package-private there): children by next byte, and a value.
package g4;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    /** children */
    public final Map<Byte, a_2> a = new HashMap<>();
    /** value */
    public Object b;
}
