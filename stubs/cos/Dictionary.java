// Compile-level stand-in for a library PDF dictionary, used only by the library-only app.pdf.FontDictionary.
package cos;

import java.util.HashMap;

public class Dictionary extends CosBase {
    public final HashMap<CosName, CosBase> items = new HashMap<>();

    public CosBase getItem(CosName key) {
        return items.get(key);
    }

    public String getString(CosName key) {
        CosBase item = items.get(key);
        return item == null ? null : item.toString();
    }
}
