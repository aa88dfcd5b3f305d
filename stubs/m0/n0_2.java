// Stand-in for AndroidX ViewCompat's static per-view map.
package m0;

import java.util.WeakHashMap;

public class n0_2 {
    public static final WeakHashMap a = new WeakHashMap();
}
