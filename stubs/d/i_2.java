// Compile-level stand-in for an AndroidX run-once executor, used only by a library branch of app.dispatch.DispatchTask (kind 2).
package d;

public class i_2 {
    // The callback still to run.
    public Runnable g;
}
