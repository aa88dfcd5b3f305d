// Compile-level stand-in for the AndroidX LifecycleRegistry, used only by a library branch of app.dispatch.DispatchTask (kind 4).
package androidx.lifecycle;

public class LifecycleRegistry {
    public Lifecycle.Event lastEvent;

    public void handleLifecycleEvent(Lifecycle.Event event) {
        this.lastEvent = event;
    }
}
