// Compile-level stand-in for a library cascading menu popup, used only by the library-only app.menu classes.
package app.menu;

import android.view.View;

import java.util.ArrayList;

public class MenuPopup {
    public final ArrayList<MenuEntry> entries = new ArrayList<>();
    public View anchor;
    public boolean isOpeningSubMenu;

    public boolean isShowing() {
        return !entries.isEmpty() && entries.get(0).menuItem.isShowing();
    }

    public void dismiss() {
        for (MenuEntry entry : entries) {
            entry.menuItem.dismiss();
        }
    }
}
