// Compile-level stand-in for a library single-list menu popup, used only by a library branch of app.menu.DispatchLayoutListener.
package app.menu;

import android.view.View;

import widget.PopupListView;

public class ListPopup {
    public PopupListView content;
    public View anchor;

    public boolean isShowing() {
        return content != null && content.isShowing();
    }

    public void dismiss() {
        if (content != null) {
            content.dismiss();
        }
    }
}
