// Stand-in for GraphView's LineGraphSeries<DataPoint>: the points joined by a line.
package v2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import u2.l_2;

public class f_2 extends c_2 {
    public f_2(d_2[] data) {
        super(data);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, RectF area, l_2.Bounds view) {
        d_2[] points = values();
        paint.setColor(d);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        for (int i = 1; i < points.length; i++) {
            canvas.drawLine(px(area, view, points[i - 1].x), py(area, view, points[i - 1].y),
                    px(area, view, points[i].x), py(area, view, points[i].y), paint);
        }
    }
}
