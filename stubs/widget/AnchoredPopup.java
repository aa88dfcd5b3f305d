// Compile-level stand-in for a library anchored popup, used only by a library branch of app.menu.DispatchLayoutListener.
package widget;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

public class AnchoredPopup extends PopupWindow {
    public View anchorView;
    public final Rect visibleRect = new Rect();

    public void refresh() {
        update();
    }

    public void show() {
        if (!isShowing()) {
            showAsDropDown(anchorView);
        }
    }
}
