// Stand-in for AndroidX Insets: a = left, b = top, c = right, d = bottom.
package e0;

public final class d_2 {
    public final int a;
    public final int b;
    public final int c;
    public final int d;

    public d_2(android.graphics.Insets insets) {
        this.a = insets.left;
        this.b = insets.top;
        this.c = insets.right;
        this.d = insets.bottom;
    }
}
