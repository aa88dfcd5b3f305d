/*
 * Holds a menu item view together with its owning menu and its position, all fixed at
 * construction.
 */
package app.menu;

import widget.MenuItemView;

public final class MenuEntry
{
    public final MenuItemView menuItem;
    public final MenuBuilder menu;
    public final int        position;


    public MenuEntry(MenuItemView itemView, MenuBuilder menu, int position)
    {
        this.menuItem = itemView;
        this.menu     = menu;
        this.position = position;
    }
}
