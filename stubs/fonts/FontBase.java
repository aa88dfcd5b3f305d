// Compile-level stand-in for a library typed-dictionary base, used only by the library-only app.pdf.FontDictionary.
package fonts;

import cos.Dictionary;

public class FontBase {
    public final Dictionary dictionary;

    public FontBase(Dictionary dictionary) {
        this.dictionary = dictionary;
    }
}
