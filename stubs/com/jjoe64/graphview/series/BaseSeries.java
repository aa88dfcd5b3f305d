// Stand-in for GraphView's BaseSeries: the data points, title and colour of one series, redrawn on change.
package com.jjoe64.graphview.series;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.jjoe64.graphview.RectD;

public abstract class BaseSeries<E extends DataPointInterface> {
    // title, shown in the legend (the library sets it by setTitle)
    public String c;
    // colour (the library sets it by setColor)
    public int d = 0xFF0077CC;
    private E[] data;
    private final List<View> graphs = new ArrayList<>();

    public BaseSeries(E[] data) {
        this.data = data;
    }

    // Replaces the data points and redraws every graph showing this series.
    public void resetData(E[] data) {
        this.data = data;
        redraw();
    }

    // Sets the colour and redraws (the library's setColor).
    public void k(int color) {
        d = color;
        redraw();
    }

    // Lowest x value (0 when there are no points).
    public double getLowestValueX() {
        double lowest = data.length > 0 ? data[0].getX() : 0;
        for (E p : data) lowest = Math.min(lowest, p.getX());
        return lowest;
    }

    // Highest x value (0 when there are no points).
    public double getHighestValueX() {
        double highest = data.length > 0 ? data[0].getX() : 0;
        for (E p : data) highest = Math.max(highest, p.getX());
        return highest;
    }

    // The data points, for the drawing and the tests (no library member).
    public E[] values() {
        return data;
    }

    // Called by the graph the series is added to.
    public void attach(View graph) {
        graphs.add(graph);
    }

    private void redraw() {
        for (View graph : graphs) graph.invalidate();
    }

    // Draws the points into area, which shows the bounds view.
    public abstract void draw(Canvas canvas, Paint paint, RectF area, RectD view);

    protected static float px(RectF area, RectD view, double x) {
        return (float) (area.left + (x - view.left) / (view.right - view.left) * area.width());
    }

    protected static float py(RectF area, RectD view, double y) {
        return (float) (area.bottom - (y - view.bottom) / (view.top - view.bottom) * area.height());
    }
}
