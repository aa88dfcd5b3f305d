// Compile-level stand-in for an AndroidX view helper, used only by a library branch of app.dispatch.ActionRunner (tag 6).
package app.view;

import java.util.WeakHashMap;

public final class ViewHelper {
    public static final WeakHashMap transitionNames = new WeakHashMap();
}
