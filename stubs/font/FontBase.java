// Compile-level stand-in for a library typed-dictionary base, used only by the library-only app.pdf.FontDictionary.
// Lives in package font, not fonts: a classpath folder named fonts/ hides the host's (Robolectric's) system fonts.
package font;

import cos.Dictionary;

public class FontBase {
    public final Dictionary dictionary;

    public FontBase(Dictionary dictionary) {
        this.dictionary = dictionary;
    }
}
