// Stand-in for GraphView's PointsGraphSeries<DataPoint>: a dot, or a custom shape, at each point.
package com.jjoe64.graphview.series;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.jjoe64.graphview.RectD;

public class PointsGraphSeries<E extends DataPointInterface> extends BaseSeries<E> {
    // Draws one point at the pixel position x, y.
    public interface CustomShape {
        void draw(Canvas canvas, Paint paint, float x, float y, DataPointInterface dataPoint);
    }

    // dot radius
    private float size = 10f;
    // custom shape; null draws a dot of radius size
    private CustomShape customShape;

    public PointsGraphSeries(E[] data) {
        super(data);
    }

    public void setSize(float radius) {
        size = radius;
    }

    public void setCustomShape(CustomShape shape) {
        customShape = shape;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, RectF area, RectD view) {
        for (E p : values()) {
            paint.setColor(d);
            paint.setStyle(Paint.Style.FILL);
            float x = px(area, view, p.getX());
            float y = py(area, view, p.getY());
            if (customShape != null) {
                customShape.draw(canvas, paint, x, y, p);
            } else {
                canvas.drawCircle(x, y, size, paint);
            }
        }
    }
}
