// Stand-in for CustomGaugeView's GaugeView: a plain dial showing a value within the startValue/endValue range set in XML (the end also by setEndValue).
package com.ntt.customgaugeview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class GaugeView extends View {
    private float start = 0f;
    private float end = 100f;
    private float value;
    private int divisions = 10;
    private boolean showRangeValues;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GaugeView(Context context) {
        this(context, null);
    }

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("startValue".equals(attrs.getAttributeName(i))) {
                start = Float.parseFloat(attrs.getAttributeValue(i));
            } else if ("endValue".equals(attrs.getAttributeName(i))) {
                end = Float.parseFloat(attrs.getAttributeValue(i));
            }
        }
    }

    // End of the scale (the brake-force range).
    public void setEndValue(float end) {
        this.end = end;
        invalidate();
    }

    // Moves the needle to the value.
    public void setTargetValue(float value) {
        // Unlike the library, where the needle moves towards the target over later frames, the
        // needle here jumps to the new value on the next draw.
        this.value = value;
        invalidate();
    }

    // Shows the scale values at the divisions.
    public void setShowRangeValues(boolean show) {
        showRangeValues = show;
        invalidate();
    }

    // Number of parts the scale is divided into.
    public void setScaleDivisions(int divisions) {
        this.divisions = divisions;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = size / 20;
        float radius = size / 2 - stroke;
        RectF arc = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float fraction = end == start ? 0 : Math.max(0, Math.min(1, (value - start) / (end - start)));

        // scale arc from 135 degrees clockwise over 270 degrees, filled up to the value
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arc, 135, 270, false, paint);
        paint.setColor(Color.rgb(0, 101, 152));
        canvas.drawArc(arc, 135, 270 * fraction, false, paint);

        // division ticks and values
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i <= divisions; i++) {
            double angle = Math.toRadians(135 + 270.0 * i / divisions);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
            paint.setColor(Color.DKGRAY);
            canvas.drawLine(cx + cos * (radius - stroke), cy + sin * (radius - stroke), cx + cos * (radius - 2 * stroke), cy + sin * (radius - 2 * stroke), paint);
            if (showRangeValues) {
                paint.setStyle(Paint.Style.FILL);
                float labelRadius = radius - 2 * stroke - paint.getTextSize();
                canvas.drawText(String.format("%.0f", start + (end - start) * i / divisions), cx + cos * labelRadius, cy + sin * labelRadius + paint.getTextSize() / 3, paint);
            }
        }

        // needle and value
        double angle = Math.toRadians(135 + 270 * fraction);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke / 2);
        paint.setColor(Color.RED);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * radius * 0.7f, cy + (float) Math.sin(angle) * radius * 0.7f, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, stroke / 2, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(size / 8);
        canvas.drawText(String.format("%.2f", value), cx, cy + radius * 0.6f, paint);
    }
}
