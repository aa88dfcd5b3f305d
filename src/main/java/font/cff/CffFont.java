package font.cff;

import java.util.Arrays;
import java.util.LinkedHashMap;

import font.NamedFont;

public abstract class CffFont implements NamedFont {
    public byte[][] charStrings;
    public CffCharset charset;
    public byte[][] privateSubrs;
    public String name;
    public final LinkedHashMap topDict = new LinkedHashMap();

    /**
     * Null values are skipped. A repeated key replaces the value but keeps its first insertion
     * position.
     */
    public final void putTopDictEntry(Object value, String key) {
        if (value != null) {
            this.topDict.put(key, value);
        }
    }

    public abstract CffCharString getCharString(int i);

    @Override
    public final String getName() {
        return this.name;
    }

    public final String toString() {
        // deepToString prints every charstring byte, so the output grows with the font.
        return getClass().getSimpleName() + "[name=" + this.name + ", topDict=" + this.topDict + ", charset=" + this.charset + ", charStrings=" + Arrays.deepToString(this.charStrings) + "]";
    }
}
