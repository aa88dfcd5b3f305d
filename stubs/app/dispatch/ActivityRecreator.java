// Compile-level stand-in for the AppCompat ActivityRecreator's reflected stop methods, used only by a library branch of app.dispatch.ActionRunner (tag 2).
package app.dispatch;

import java.lang.reflect.Method;

public final class ActivityRecreator {
    // The stop methods with and without a reason; the stand-in looks none up.
    public static Method d;
    public static Method e;
}
