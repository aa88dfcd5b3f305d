// Compile-level stand-in for a library drag helper, used only by a library branch of app.dispatch.DispatchTask (kind 6).
package v0;

public class d_2 {
    public boolean settling;

    // Continues a settle; reports whether it is still moving.
    public boolean f() {
        return settling;
    }
}
