// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x, served only from JitPack, not from Maven Central).
// A line chart: each data set is drawn as a polyline in its colour, with its circles, filled below when asked.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Draws each non-empty data set as straight segments, then its optional fill, then its circles, in
 * an order that puts the circles on top of the line.
 */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas, float width, float height) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) mData.getDataSetByIndex(i);
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path line = new Path();
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (j == 0) {
                    line.moveTo(toX(e.getX(), width), toY(e.getY(), height));
                } else {
                    line.lineTo(toX(e.getX(), width), toY(e.getY(), height));
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(toX(set.getEntryForIndex(set.getEntryCount() - 1).getX(), width), height);
                fill.lineTo(toX(set.getEntryForIndex(0).getX(), width), height);
                fill.close();
                if (set.getFillDrawable() != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    set.getFillDrawable().setBounds(0, 0, (int) width, (int) height);
                    set.getFillDrawable().draw(canvas);
                    canvas.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getFillColor());
                    paint.setAlpha(set.getFillAlpha());
                    canvas.drawPath(fill, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                paint.setColor(set.getCircleColor(j));
                // Radius and line width are used as pixels, whereas MPAndroidChart's setters take
                // dp and convert them; the library also draws a hole in each circle by default.
                canvas.drawCircle(toX(e.getX(), width), toY(e.getY(), height), set.getCircleRadius(), paint);
            }
        }
    }
}
