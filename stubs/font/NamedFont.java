// Compile-level stand-in for a library font interface, used only by the CFF font parsing (font.cff.CffFont).
package font;

public interface NamedFont {
    String getName();
}
