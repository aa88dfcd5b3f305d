// Compile-level stand-in for a library holder, used only by library branches (ActionRunner tag 4, app.menu.SubMenuOpener).
package font.cff;

public class TypefaceTarget {
    public Object listener;
    public Object menuPopup;
}
