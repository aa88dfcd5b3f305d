// Compile-level stand-in for a Material component, used only by a library branch of app.dispatch.DispatchTask (kind 10).
package t2;

public class b_2 {
    // A renamed library step that the stand-in has no work for.
    public void m() {
    }
}
