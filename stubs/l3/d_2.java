// Stand-in for PdfBox-Android's COSDictionary (renamed l3.d_2): wraps a real dictionary and hands the work on.
package l3;

import com.tom_roush.pdfbox.cos.COSDictionary;

public class d_2 extends b_2 {
    public final COSDictionary dictionary;

    protected d_2(COSDictionary dictionary) {
        super(dictionary);
        this.dictionary = dictionary;
    }

    /** setItem; null removes the item. */
    public void u(j_2 key, b_2 value) {
        dictionary.setItem(key.name, value == null ? null : value.cos);
    }

    /** setInt */
    public void t(j_2 key, int value) {
        dictionary.setInt(key.name, value);
    }

    /** getInt(key, second key, default) */
    public int n(j_2 key, j_2 secondKey, int defaultValue) {
        return dictionary.getInt(key.name, secondKey == null ? null : secondKey.name, defaultValue);
    }
}
