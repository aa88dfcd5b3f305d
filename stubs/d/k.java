// Compile-level stand-in for an AndroidX component, used only by a library branch of app.dispatch.DispatchTask (kind 3).
package d;

public class k {
    // A renamed library step that the stand-in has no work for.
    public static void b(k target) {
    }
}
