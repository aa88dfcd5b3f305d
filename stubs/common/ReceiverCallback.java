// Compile-level stand-in for a library base class used only by the library-only font.cff.CffFontBase.
package common;

public abstract class ReceiverCallback {
}
