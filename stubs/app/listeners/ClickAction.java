// Compile-level stand-in for a library click action, used only by a library branch of app.listeners.ActionClickListener (kind 0).
package app.listeners;

public interface ClickAction {
    void perform();
}
