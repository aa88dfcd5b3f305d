// Stand-in for EmojiCompat's metadata repository: a typeface with the emoji metadata read from its font.
package b1;

import android.graphics.Typeface;

public class g {
    public final Typeface typeface;
    public final Object metadata;

    public g(Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
