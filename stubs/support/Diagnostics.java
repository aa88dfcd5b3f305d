// Compile-level stand-in for a library diagnostics helper used only by library classes (FontDictionary, RootPathStrategy).
package support;

import android.util.Log;

public final class Diagnostics {
    public static void failWith(Object expected, String suffix, String prefix) {
        throw new IllegalArgumentException(prefix + expected + suffix);
    }

    public static void warnAbout(Object subject, String prefix) {
        Log.w("Diagnostics", prefix + subject);
    }
}
