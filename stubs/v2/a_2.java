// Stand-in for GraphView's BarGraphSeries<DataPoint>: one bar from 0 to y at each point.
package v2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import u2.l_2;

public class a_2 extends c_2 {
    public a_2(d_2[] data) {
        super(data);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, RectF area, l_2.Bounds view) {
        d_2[] points = values();
        // each bar takes 80% of the smallest gap between points (one x unit for a single point)
        double slot = 1;
        for (int i = 1; i < points.length; i++) {
            double gap = Math.abs(points[i].x - points[i - 1].x);
            if (gap > 0 && (i == 1 || gap < slot)) slot = gap;
        }
        paint.setColor(d);
        paint.setStyle(Paint.Style.FILL);
        for (d_2 p : points) {
            float left = px(area, view, p.x - slot * 0.4);
            float right = px(area, view, p.x + slot * 0.4);
            float top = py(area, view, Math.max(p.y, 0));
            float bottom = py(area, view, Math.min(p.y, 0));
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }
}
