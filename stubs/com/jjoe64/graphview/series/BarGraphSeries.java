// Stand-in for GraphView's BarGraphSeries<DataPoint>: one bar from 0 to y at each point.
package com.jjoe64.graphview.series;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.jjoe64.graphview.RectD;

public class BarGraphSeries<E extends DataPointInterface> extends BaseSeries<E> {
    public BarGraphSeries(E[] data) {
        super(data);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, RectF area, RectD view) {
        E[] points = values();
        // each bar takes 80% of the smallest gap between points (one x unit for a single point)
        double slot = 1;
        for (int i = 1; i < points.length; i++) {
            double gap = Math.abs(points[i].getX() - points[i - 1].getX());
            if (gap > 0 && (i == 1 || gap < slot)) slot = gap;
        }
        paint.setColor(d);
        paint.setStyle(Paint.Style.FILL);
        for (E p : points) {
            float left = px(area, view, p.getX() - slot * 0.4);
            float right = px(area, view, p.getX() + slot * 0.4);
            float top = py(area, view, Math.max(p.getY(), 0));
            float bottom = py(area, view, Math.min(p.getY(), 0));
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }
}
