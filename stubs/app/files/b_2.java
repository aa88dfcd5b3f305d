// Stand-in for AndroidX ContextCompat.getColor, over Context.getColor.
package app.files;

import android.content.Context;

public class b_2 {
    public static int a(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
