// Stand-in for the point-shape callback n2.e_2 (kind 26, the one made: a filled dot marking a maximum).
package n2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.PointsGraphSeries;

public class e_2 implements PointsGraphSeries.CustomShape {
    public e_2(int kind) {
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float x, float y, DataPointInterface dataPoint) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, 5f, paint);
    }
}
