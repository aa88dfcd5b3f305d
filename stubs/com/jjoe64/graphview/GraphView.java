// Stand-in for GraphView's GraphView: a plain chart view that draws its series within its viewport.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import com.jjoe64.graphview.series.BaseSeries;
import com.jjoe64.graphview.series.DataPointInterface;

/**
 * Draws the grid, axes, series clipped to the plot area and an optional legend in one onDraw pass,
 * with the data-driven bounds worked out again on each draw. Unlike the library, this view has no
 * touch handling, so the viewport cannot be scrolled or zoomed by gesture.
 */
public class GraphView extends View {
    private final List<BaseSeries<?>> series = new ArrayList<>();
    private final Viewport viewport = new Viewport();
    private final GridLabelRenderer gridLabels = new GridLabelRenderer(this);
    private final LegendRenderer legend = new LegendRenderer();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final NumberFormat format = NumberFormat.getNumberInstance();

    public GraphView(Context context) {
        this(context, null);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        format.setMaximumFractionDigits(2);
    }

    // Adds a series (the library's addSeries); it redraws this graph when its data change.
    public void a(BaseSeries<?> s) {
        series.add(s);
        s.attach(this);
        invalidate();
    }

    public Viewport getViewport() {
        return viewport;
    }

    public GridLabelRenderer getGridLabelRenderer() {
        return gridLabels;
    }

    public LegendRenderer getLegendRenderer() {
        return legend;
    }

    // Snapshot of the graph; a graph not laid out yet is laid out at its layout-param size (else 900 x 350).
    public Bitmap takeSnapshot() {
        int width = getWidth();
        int height = getHeight();
        // The library builds the snapshot from the view's current width and height, and a size of
        // zero there makes Bitmap.createBitmap throw. Here a graph that has not been laid out is
        // first measured and laid out at its layout-param size, or 900 x 350, so a snapshot taken
        // before display still has content.
        if (width == 0 || height == 0) {
            ViewGroup.LayoutParams params = getLayoutParams();
            width = params != null && params.width > 0 ? params.width : 900;
            height = params != null && params.height > 0 ? params.height : 350;
            measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) return;
        RectD view = bounds();
        GridLabelRenderer.Styles styles = gridLabels.a;
        float textSize = 14 * getResources().getDisplayMetrics().density;
        paint.setTextSize(textSize);
        int count = Math.max(gridLabels.r, 2);

        RectF area = new RectF(styles.i, styles.i, getWidth() - styles.i, getHeight() - styles.i);
        if (gridLabels.q != null) area.left += textSize + styles.n;
        if (styles.m) {
            float widest = 0;
            for (int i = 0; i < count; i++) widest = Math.max(widest, paint.measureText(format.format(view.bottom + (view.top - view.bottom) * i / (count - 1))));
            area.left += widest + styles.n;
        }
        if (styles.l) area.bottom -= textSize + styles.n;
        if (area.width() <= 0 || area.height() <= 0) return;

        // grid lines and labels
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        for (int i = 0; i < count; i++) {
            float y = area.bottom - area.height() * i / (count - 1);
            float x = area.left + area.width() * i / (count - 1);
            paint.setColor(styles.g);
            canvas.drawLine(area.left, y, area.right, y, paint);
            canvas.drawLine(x, area.top, x, area.bottom, paint);
            paint.setColor(Color.DKGRAY);
            paint.setStyle(Paint.Style.FILL);
            if (styles.m) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(format.format(view.bottom + (view.top - view.bottom) * i / (count - 1)), area.left - styles.n, y + textSize / 3, paint);
            }
            if (styles.l) {
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(format.format(view.left + (view.right - view.left) * i / (count - 1)), x, area.bottom + styles.n + textSize, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
        }
        // axes
        paint.setColor(Color.BLACK);
        canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);
        canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
        // vertical axis title
        if (gridLabels.q != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.save();
            canvas.rotate(-90, styles.i + textSize, area.centerY());
            canvas.drawText(gridLabels.q, styles.i + textSize, area.centerY(), paint);
            canvas.restore();
        }

        canvas.save();
        canvas.clipRect(area);
        for (BaseSeries<?> s : series) s.draw(canvas, paint, area, view);
        canvas.restore();

        if (legend.visible) drawLegend(canvas, area);
    }

    // The viewport's bounds; an axis not set by hand takes the range of the data.
    private RectD bounds() {
        RectD view = new RectD();
        view.left = viewport.bounds.left;
        view.right = viewport.bounds.right;
        view.top = viewport.bounds.top;
        view.bottom = viewport.bounds.bottom;
        boolean first = true;
        for (BaseSeries<?> s : series) {
            for (DataPointInterface p : s.values()) {
                if (!viewport.xAxisBoundsManual) {
                    view.left = first ? p.getX() : Math.min(view.left, p.getX());
                    view.right = first ? p.getX() : Math.max(view.right, p.getX());
                }
                if (!viewport.yAxisBoundsManual) {
                    view.bottom = first ? p.getY() : Math.min(view.bottom, p.getY());
                    view.top = first ? p.getY() : Math.max(view.top, p.getY());
                }
                first = false;
            }
        }
        if (view.right <= view.left) view.right = view.left + 1;
        if (view.top <= view.bottom) view.top = view.bottom + 1;
        return view;
    }

    // A box at the top right listing the titled series with their colours.
    private void drawLegend(Canvas canvas, RectF area) {
        LegendRenderer.Styles styles = legend.a;
        List<BaseSeries<?>> titled = new ArrayList<>();
        for (BaseSeries<?> s : series) if (s.c != null) titled.add(s);
        if (titled.isEmpty()) return;
        paint.setTextSize(styles.textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        float width = styles.width;
        if (width <= 0) {
            for (BaseSeries<?> s : titled) width = Math.max(width, paint.measureText(s.c));
            width += styles.textSize + 3 * styles.padding;
        }
        float height = titled.size() * styles.textSize + (titled.size() - 1) * styles.spacing + 2 * styles.padding;
        float left = area.right - styles.g - width;
        float top = area.top + styles.g;
        paint.setColor(styles.d);
        canvas.drawRect(left, top, left + width, top + height, paint);
        float y = top + styles.padding;
        for (BaseSeries<?> s : titled) {
            paint.setColor(s.d);
            canvas.drawRect(left + styles.padding, y, left + styles.padding + styles.textSize, y + styles.textSize, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(s.c, left + 2 * styles.padding + styles.textSize, y + styles.textSize * 0.85f, paint);
            y += styles.textSize + styles.spacing;
        }
    }
}
