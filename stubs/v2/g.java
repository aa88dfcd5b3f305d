// Stand-in for GraphView's PointsGraphSeries<DataPoint>: a dot, or a custom shape, at each point.
package v2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import u2.l_2;

public class g extends c_2 {
    // Draws one point at the pixel position x, y.
    public interface Shape {
        void draw(Canvas canvas, Paint paint, float x, float y, d_2 point);
    }

    public static class Styles {
        // dot radius
        public float a = 10f;
    }

    public final Styles i = new Styles();
    // custom shape; null draws a dot of radius i.a
    public Shape k;

    public g(d_2[] data) {
        super(data);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, RectF area, l_2.Bounds view) {
        for (d_2 p : values()) {
            paint.setColor(d);
            paint.setStyle(Paint.Style.FILL);
            float x = px(area, view, p.x);
            float y = py(area, view, p.y);
            if (k != null) {
                k.draw(canvas, paint, x, y, p);
            } else {
                canvas.drawCircle(x, y, i.a, paint);
            }
        }
    }
}
