// Compile-level stand-in for a library dismissible type, used only by a library branch of app.listeners.MultiClickListener.
package action;

public interface Dismissible {
    void dismiss();
}
