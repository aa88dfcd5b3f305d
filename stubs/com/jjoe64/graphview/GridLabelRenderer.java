// Stand-in for GraphView's GridLabelRenderer: grid, axis labels and vertical axis title settings.
package com.jjoe64.graphview;

import android.graphics.Color;
import android.view.View;

public class GridLabelRenderer {
    public static class Styles {
        // grid colour (the library's setGridColor)
        public int g = Color.LTGRAY;
        // padding around the chart, px (setPadding)
        public int i = 20;
        // x labels shown (setHorizontalLabelsVisible)
        public boolean l = true;
        // y labels shown (setVerticalLabelsVisible)
        public boolean m = true;
        // space between labels and chart, px (setLabelsSpace)
        public int n = 5;
    }

    public final Styles a = new Styles();
    // vertical axis title (setVerticalAxisTitle)
    public String q;
    // number of labels (and grid lines) per axis (setNumHorizontalLabels / setNumVerticalLabels)
    public int r = 5;
    private final View graph;

    public GridLabelRenderer(View graph) {
        this.graph = graph;
    }

    // Applies changed styles (the library's reloadStyles).
    public void c() {
        graph.invalidate();
    }
}
