// Compile-level stand-in for AndroidX ViewDragHelper, used only by library branches of app.dispatch.ActionRunner (tag 6) and DispatchTask (kind 6).
package androidx.customview.widget;

public class ViewDragHelper {
    public boolean settling;

    // Continues a settle; reports whether it is still moving.
    public boolean continueSettling(boolean deferCallbacks) {
        return settling;
    }
}
