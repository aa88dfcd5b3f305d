// Compile-level stand-in for a library menu item, used only by library branches (app.menu, MultiClickListener kind 3).
package app.menu;

public class MenuItemData {
    public boolean enabled = true;
    public MenuBuilder subMenu;
    public boolean actionViewExpanded;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean hasSubMenu() {
        return subMenu != null;
    }

    public boolean collapseActionView() {
        boolean wasExpanded = actionViewExpanded;
        actionViewExpanded = false;
        return wasExpanded;
    }
}
