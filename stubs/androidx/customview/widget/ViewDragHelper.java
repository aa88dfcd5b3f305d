// Compile-level stand-in for AndroidX ViewDragHelper, used only by a library branch of app.dispatch.ActionRunner (tag 6).
package androidx.customview.widget;

public class ViewDragHelper {
    public boolean settling;

    // Continues a settle; reports whether it is still moving.
    public boolean f() {
        return settling;
    }
}
