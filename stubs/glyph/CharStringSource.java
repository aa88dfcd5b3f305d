// Compile-level stand-in for a library charstring source, used only by the CFF font parsing (font.cff).
package glyph;

public interface CharStringSource {
}
