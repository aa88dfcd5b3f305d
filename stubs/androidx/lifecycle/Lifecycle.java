// Compile-level stand-in for the AndroidX Lifecycle (its Event enum), used only by a library branch of app.dispatch.DispatchTask (kind 4).
package androidx.lifecycle;

public abstract class Lifecycle {
    public enum Event {
        ON_PAUSE,
        ON_STOP
    }
}
