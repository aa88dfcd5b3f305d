// Compile-level stand-in for a library entry type, used only by a library constructor of font.cff.CffInput.
package model;

public class Entry {
}
