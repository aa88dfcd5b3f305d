// Stand-in for AndroidX TypefaceCompat: builds a Typeface from fetched font files.
package e0;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class h_2 {
    public static final h_2 a = new h_2();

    /** createFromFontInfo: the first font's file as a Typeface (null if it cannot be read). */
    public Typeface t(Context context, j0.h_2[] fonts, int style) {
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(fonts[0].a, "r")) {
            return new Typeface.Builder(pfd.getFileDescriptor()).build();
        } catch (IOException e) {
            return null;
        }
    }
}
