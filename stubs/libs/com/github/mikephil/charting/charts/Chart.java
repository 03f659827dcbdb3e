// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x, served only from JitPack, not from Maven Central).
// A plain View that keeps the data, axes, legend and description it is given and draws the data sets as lines or
// bars scaled to the axis range, with the x labels of the axis formatter; no touch, zoom or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * Keeps the data, axes and description, fits the x and y range on each notifyDataSetChanged, and
 * draws through the subclass's drawData, with toX and toY mapping values to pixels.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    private String noDataText = "No chart data available.";
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawBorders;
    private float borderWidth = 1f;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float xMin, xMax, yMin, yMax;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    /** Recomputes the ranges after the data changed. */
    public void notifyDataSetChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        if (mData != null) {
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                DataSet<?> set = (DataSet<?>) mData.getDataSetByIndex(i);
                for (int j = 0; j < set.getEntryCount(); j++) {
                    Entry e = set.getEntryForIndex(j);
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        // Only the left y axis bounds the range here, unlike MPAndroidChart, which scales each
        // data set to the axis it depends on, left or right.
        if (axisLeft.isAxisMinimumCustom()) {
            yMin = axisLeft.getAxisMinimum();
        }
        if (axisLeft.isAxisMaximumCustom()) {
            yMax = axisLeft.getAxisMaximum();
        }
        if (xAxis.isAxisMinimumCustom()) {
            xMin = xAxis.getAxisMinimum();
        }
        if (xAxis.isAxisMaximumCustom()) {
            xMax = xAxis.getAxisMaximum();
        }
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDescription(Description desc) {
        description = desc;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    /**
     * Ignored here; in MPAndroidChart this switches touch handling on or off, and the drag, scale
     * and pinch-zoom setters below likewise take effect there.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    /** Draws at once; there is no animation. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF808080);
        paint.setTextSize(12f * getResources().getDisplayMetrics().density);
        if (mData == null || mData.getEntryCount() == 0) {
            if (noDataText != null && noDataText.length() > 0) {
                canvas.drawText(noDataText, (w - paint.measureText(noDataText)) / 2f, h / 2f, paint);
            }
            return;
        }
        float labelHeight = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? paint.getTextSize() * 1.5f : 0f;
        float plotHeight = h - labelHeight;
        drawData(canvas, w, plotHeight);
        if (labelHeight > 0 && xMax >= xMin) {
            paint.setColor(xAxis.getTextColor());
            // A label at every whole x value, unlike MPAndroidChart, which spaces its labels by a
            // computed label count and granularity.
            for (int x = (int) Math.ceil(xMin); x <= xMax; x++) {
                String label = xAxis.getValueFormatter() != null
                        ? xAxis.getValueFormatter().getFormattedValue(x, xAxis) : String.valueOf(x);
                canvas.drawText(label, toX(x, w) - paint.measureText(label) / 2f, h - paint.getTextSize() / 3f, paint);
            }
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            canvas.drawRect(0, 0, w, plotHeight, paint);
        }
        if (description.isEnabled() && description.getText() != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(description.getTextColor());
            canvas.drawText(description.getText(), w - paint.measureText(description.getText()), plotHeight, paint);
        }
    }

    protected abstract void drawData(Canvas canvas, float width, float height);

    protected float toX(float x, float width) {
        return xMax > xMin ? (x - xMin) / (xMax - xMin) * width : width / 2f;
    }

    protected float toY(float y, float height) {
        return yMax > yMin ? height - (y - yMin) / (yMax - yMin) * height : height / 2f;
    }
}
