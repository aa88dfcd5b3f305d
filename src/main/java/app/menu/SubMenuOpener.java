/*
 * Closes the menu of the calling entry, if there is one, and then opens the item's submenu when
 * the item is enabled and has one.
 */
package app.menu;

import font.cff.TypefaceTarget;

public final class SubMenuOpener implements Runnable
{
    public final TypefaceTarget host;
    public final MenuEntry entry;
    public final MenuItemData item;
    public final MenuBuilder presenter;
    

    public SubMenuOpener(TypefaceTarget host, MenuEntry entry, MenuItemData item, MenuBuilder presenter)
    {
        this.host   = host;
        this.entry  = entry;
        this.item   = item;
        this.presenter = presenter;
    }


    @Override
    public final void run()
    {
        // Local host is the popup taken from the TypefaceTarget field of the same name.
        MenuPopup host = (MenuPopup) this.host.menuPopup; MenuEntry caller = entry;

        if(caller != null)
        {
            // The popup's isOpeningSubMenu flag is true only while the caller's menu closes, and
            // it is cleared again right after.
            host.isOpeningSubMenu = true;
            caller.menu.close(false);
            host.isOpeningSubMenu = false;
        }

        MenuItemData item = this.item;

        // Disabled items or items without a submenu only close the caller's menu.
        if(item.isEnabled() && item.hasSubMenu())
        {
            presenter.performItemAction(item, null, 4);
        }
    }
}
