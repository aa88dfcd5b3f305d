// Compile-level stand-in for a library font callback, used only by a library branch of app.dispatch.ActionRunner (tag 4).
package app.typeface;

import android.graphics.Typeface;

public interface TypefaceListener {
    void onTypefaceLoaded(Typeface typeface);
}
