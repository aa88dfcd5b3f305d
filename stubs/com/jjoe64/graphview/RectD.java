// Stand-in for GraphView's RectD: a rectangle in graph values, left/right on the x axis and top/bottom on the y axis.
package com.jjoe64.graphview;

public class RectD {
    public double left, right, top, bottom;
}
