// Stand-in for GraphView's Viewport: the shown x/y bounds and whether they are set by hand.
package com.jjoe64.graphview;

import android.view.View;

public class Viewport {
    // a = min x (left), b = max x (right), c = max y (top), d = min y (bottom)
    public static class Bounds {
        public double a, b, c, d;
    }

    public final Bounds e = new Bounds();
    // false: the axis takes the range of the data
    public boolean xManual, yManual;
    private final View graph;

    public Viewport(View graph) {
        this.graph = graph;
    }

    // x bounds are set by hand
    public void e() {
        xManual = true;
    }

    // y bounds are set by hand
    public void f() {
        yManual = true;
    }

    // max x
    public void c(double x) {
        e.b = x;
        graph.invalidate();
    }

    // min x
    public void d(double x) {
        e.a = x;
        graph.invalidate();
    }
}
