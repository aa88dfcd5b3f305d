// Stand-in for GraphView's DataPoint: one (x, y) value of a series.
package v2;

public class d_2 {
    public final double x;
    public final double y;

    public d_2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "[" + x + "/" + y + "]";
    }
}
