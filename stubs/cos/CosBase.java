// Compile-level stand-in for a library PDF object base, used only by the library-only app.pdf.FontDictionary.
package cos;

public abstract class CosBase {
}
