// Compile-level stand-in for a Material text-field end-icon delegate, used only by a library branch of app.dispatch.DispatchTask (kind 7).
package q2;

public class d_2 {
    public boolean shown;

    // Shows or hides the end icon.
    public void s(boolean shown) {
        this.shown = shown;
    }
}
