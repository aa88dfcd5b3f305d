// Compile-level stand-in for a library two-mode selector, used only by a library branch of app.listeners.MultiClickListener (kind 0).
package app.listeners;

public class ModeSelector {
    public int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }
}
