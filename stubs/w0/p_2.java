// Compile-level stand-in for the EmojiCompat font-request loader, used only by a library branch of app.dispatch.DispatchTask (kind 11).
package w0;

import android.content.Context;

import b1.g;
import j0.h_2;

public class p_2 {
    public abstract static class Callback {
        public abstract void c0(g metadata);

        public abstract void b0(Throwable failure);
    }

    // f: the context; i: the lock; m: the callback to notify.
    public final Context f;
    public final Object i = new Object();
    public Callback m;

    public p_2(Context f) {
        this.f = f;
    }

    // Fetches the font; the stand-in has no font provider, so the result is "not found" (1).
    public h_2 b() {
        return new h_2(null, 1);
    }

    // Cleans up after loading.
    public void a() {
        synchronized (i) {
            m = null;
        }
    }
}
