package font.cff;

import java.util.List;

import glyph.CharStringSource;

/**
 * Passes every constructor argument unchanged to CffCharString and adds nothing.
 */
public final class CffEncodedFont extends CffCharString {
    public CffEncodedFont(CharStringSource src, String fontName, String topDictT2, List privateDictList, int index, int gid) {
        super(src, fontName, topDictT2, privateDictList, index, gid);
    }
}
