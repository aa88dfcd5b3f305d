// Stand-in for GraphView's GridLabelRenderer: grid, axis labels and vertical axis title settings.
package com.jjoe64.graphview;

import android.graphics.Color;
import android.view.View;

public class GridLabelRenderer {
    public static class Styles {
        // grid colour
        public int g = Color.LTGRAY;
        // padding around the chart, px
        public int i = 20;
        // x labels shown
        public boolean l = true;
        // y labels shown
        public boolean m = true;
        // space between labels and chart, px
        public int n = 5;
    }

    public final Styles a = new Styles();
    // vertical axis title
    public String q;
    // number of labels (and grid lines) per axis
    public int r = 5;
    private final View graph;

    public GridLabelRenderer(View graph) {
        this.graph = graph;
    }

    // Applies changed styles.
    public void c() {
        graph.invalidate();
    }
}
