// Compile-level stand-in for a library toolbar expanded-item holder, used only by a library branch of app.listeners.MultiClickListener.
package widget;

import app.menu.MenuItemData;

public class ExpandedItemHolder {
    public MenuItemData expandedItem;
}
