// Compile-level stand-in for a library PDF name, used only by the library-only app.pdf.FontDictionary.
package cos;

public final class CosName extends CosBase {
    public static final CosName TYPE = new CosName("Type");
    public static final CosName FONT = new CosName("Font");
    public static final CosName FONT_DESCRIPTOR = new CosName("FontDescriptor");
    public static final CosName BASE_FONT = new CosName("BaseFont");

    public final String name;

    public CosName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CosName && ((CosName) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
