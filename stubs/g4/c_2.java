// Stand-in for PdfBox-Android's FileTypeDetector (renamed g4.c_2; its trie is private there): the file-type trie
// of leading bytes, with the signatures of the types in g4.b_2.
package g4;

public class c_2 {
    /** The detector's trie. */
    public static final c_2 a = new c_2();

    /** The trie's root. */
    public final a_2 g = new a_2();

    private c_2() {
        add(b_2.JPEG, 0xFF, 0xD8);
        add(b_2.TIFF, 'I', 'I', 0x2A, 0x00);
        add(b_2.TIFF, 'M', 'M', 0x00, 0x2A);
        add(b_2.PNG, 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A);
        add(b_2.BMP, 'B', 'M');
        add(b_2.GIF, 'G', 'I', 'F', '8', '7', 'a');
        add(b_2.GIF, 'G', 'I', 'F', '8', '9', 'a');
    }

    private void add(b_2 type, int... bytes) {
        a_2 node = g;
        for (int b : bytes) {
            node = node.a.computeIfAbsent((byte) b, key -> new a_2());
        }
        node.b = type;
    }
}
