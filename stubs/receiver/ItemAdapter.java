// Compile-level stand-in for a library alert-dialog list adapter, used only by the library dialog branch of font.cff.CffInput.
package receiver;

import android.content.Context;
import android.widget.ArrayAdapter;

public class ItemAdapter extends ArrayAdapter<CharSequence> {
    public ItemAdapter(Context context, int resource, int textViewResourceId, CharSequence[] items) {
        super(context, resource, textViewResourceId, items);
    }
}
