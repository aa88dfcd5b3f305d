// Compile-level stand-in for a library end-icon delegate, used only by a library branch of app.listeners.ActionClickListener.
package textfield;

public interface IconClickDelegate {
    void onIconClick();
}
