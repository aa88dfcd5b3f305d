// Compile-level stand-in for a library charstring type, used only by the CFF font parsing (font.cff).
package font.cff;

import java.util.List;

import glyph.CharStringSource;

public class CffCharString {
    public final CharStringSource src;
    public final String fontName;
    public final String topDictT2;
    public final List privateDictList;
    public final int index;
    public final int gid;

    public CffCharString(CharStringSource src, String fontName, String topDictT2, List privateDictList, int index, int gid) {
        this.src = src;
        this.fontName = fontName;
        this.topDictT2 = topDictT2;
        this.privateDictList = privateDictList;
        this.index = index;
        this.gid = gid;
    }
}
