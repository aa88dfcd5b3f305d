// Compile-level stand-in for a library fragment, used only by the library-only app.fragment classes.
package support;

public class Fragment {
    public Object host;
    public boolean deferredStart;
    public Fragment parentFragment;

    public void runPendingDeferred() {
        deferredStart = false;
    }
}
