// Stand-in for GraphView's Viewport: the shown x/y bounds and whether they are set by hand.
package com.jjoe64.graphview;

public class Viewport {
    // the bounds set by hand: left = min x, right = max x, top = max y, bottom = min y
    final RectD bounds = new RectD();
    // false: the axis takes the range of the data
    boolean xAxisBoundsManual, yAxisBoundsManual;

    public void setXAxisBoundsManual(boolean manual) {
        xAxisBoundsManual = manual;
    }

    public void setYAxisBoundsManual(boolean manual) {
        yAxisBoundsManual = manual;
    }

    public void setMinX(double x) {
        bounds.left = x;
    }

    public void setMaxX(double x) {
        bounds.right = x;
    }

    public void setMinY(double y) {
        bounds.bottom = y;
    }

    public void setMaxY(double y) {
        bounds.top = y;
    }
}
