// Compile-level stand-in for the AppCompat ActivityRecreator's reflected members, used only by a library branch of app.dispatch.DispatchTask (kind 0).
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class RecreateSupport {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // The reflected methods and fields; the stand-in looks none up, so recreate() is always used.
    public static Method relaunchMethod;
    public static Method stopMethod;
    public static Method altStopMethod;
    public static Field tokenField;
    public static Field threadField;
}
