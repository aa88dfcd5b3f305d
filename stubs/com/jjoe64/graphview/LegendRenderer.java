// Stand-in for GraphView's LegendRenderer: whether and how the series titles are listed on the chart.
package com.jjoe64.graphview;

import android.graphics.Color;

public class LegendRenderer {
    public static class Styles {
        // text size, px
        public float a = 20f;
        // space between entries, px
        public int b = 5;
        // padding inside the box, px
        public int c = 10;
        // background colour
        public int d = Color.argb(180, 100, 100, 100);
        // margin from the chart edge, px
        public int g;
    }

    public final Styles a = new Styles();
    // shown
    public boolean c;
    // box width, px; 0 fits the titles
    public int e;
}
