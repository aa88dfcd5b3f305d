// Compile-level stand-in for a library list popup window, used only by a library branch of app.menu.DispatchLayoutListener.
package widget;

import android.content.Context;
import android.widget.ListPopupWindow;

public class PopupListView extends ListPopupWindow {
    public boolean isHidden;

    public PopupListView(Context context) {
        super(context);
    }

    public void updateLayout() {
        show();
    }
}
