// Stand-in for GraphView's LineGraphSeries<DataPoint>: the points joined by a line.
package com.jjoe64.graphview.series;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.jjoe64.graphview.RectD;

public class LineGraphSeries<E extends DataPointInterface> extends BaseSeries<E> {
    public LineGraphSeries(E[] data) {
        super(data);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, RectF area, RectD view) {
        E[] points = values();
        paint.setColor(d);
        paint.setStyle(Paint.Style.STROKE);
        // The line width is fixed at 3 px here, with no counterpart to the library's setThickness.
        paint.setStrokeWidth(3f);
        for (int i = 1; i < points.length; i++) {
            canvas.drawLine(px(area, view, points[i - 1].getX()), py(area, view, points[i - 1].getY()),
                    px(area, view, points[i].getX()), py(area, view, points[i].getY()), paint);
        }
    }
}
