// Compile-level stand-in for the AndroidX ProcessLifecycleOwner, used only by a library branch of app.dispatch.DispatchTask (kind 4).
package androidx.lifecycle;

public class ProcessLifecycleOwner {
    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent;
    public boolean stopSent;
    public final LifecycleRegistry registry = new LifecycleRegistry();
}
