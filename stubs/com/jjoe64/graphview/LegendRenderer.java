// Stand-in for GraphView's LegendRenderer: whether and how the series titles are listed on the chart.
package com.jjoe64.graphview;

import android.graphics.Color;

public class LegendRenderer {
    public static class Styles {
        // text size, px
        float textSize = 20f;
        // space between entries, px
        int spacing = 5;
        // padding inside the box, px
        int padding = 10;
        // background colour (the library's setBackgroundColor)
        public int d = Color.argb(180, 100, 100, 100);
        // margin from the chart edge, px (setMargin)
        public int g;
        // box width, px; 0 fits the titles
        int width;
    }

    public final Styles a = new Styles();
    // shown
    boolean visible;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setTextSize(float textSize) {
        a.textSize = textSize;
    }

    public void setSpacing(int spacing) {
        a.spacing = spacing;
    }

    public void setPadding(int padding) {
        a.padding = padding;
    }

    public void setWidth(int width) {
        a.width = width;
    }
}
