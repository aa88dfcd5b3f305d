// Compile-level stand-in for a library fragment manager, used only by the library-only app.fragment.FragmentStrictMode.
package support;

import android.util.Log;

public final class FragmentManager {
    public static boolean isLoggable(int level) {
        return Log.isLoggable("FragmentManager", level);
    }
}
