// Compile-level stand-in for AndroidX ContextCompat, used only by a library branch of app.dispatch.DispatchTask (kind 5).
package c0;

import android.content.Context;

public final class b_2 {
    public static <T> T b(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }
}
