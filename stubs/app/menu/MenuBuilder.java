// Compile-level stand-in for a library menu, used only by the library-only app.menu classes.
package app.menu;

public class MenuBuilder {
    public boolean open;

    public void close(boolean allMenusAreClosing) {
        open = false;
    }

    public boolean performItemAction(MenuItemData item, Object presenter, int flags) {
        if (!item.isEnabled() || !item.hasSubMenu()) {
            return false;
        }
        item.subMenu.open = true;
        return true;
    }
}
