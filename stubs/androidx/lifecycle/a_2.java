// Compile-level stand-in for an AndroidX lifecycle registry, used only by a library branch of app.dispatch.DispatchTask (kind 4).
package androidx.lifecycle;

import e1.l_2;

public class a_2 {
    public l_2 lastEvent;

    // Handles a lifecycle event.
    public void d(l_2 event) {
        this.lastEvent = event;
    }
}
