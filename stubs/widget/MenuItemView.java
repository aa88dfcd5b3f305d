// Compile-level stand-in for a library menu popup window, used only by the library-only app.menu classes.
package widget;

import android.content.Context;
import android.widget.ListPopupWindow;

public class MenuItemView extends ListPopupWindow {
    public boolean isHidden;

    public MenuItemView(Context context) {
        super(context);
    }

    public void updateLayout() {
        show();
    }
}
