// Compile-level stand-in for an AndroidX font-fetch result, used only by a library branch of app.dispatch.DispatchTask (kind 11).
package j0;

import android.net.Uri;

public class h_2 {
    // a: the font file; e: the result code (0 = OK).
    public final Uri a;
    public final int e;

    public h_2(Uri a, int e) {
        this.a = a;
        this.e = e;
    }
}
