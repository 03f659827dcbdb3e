// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x, served only from JitPack, not from Maven Central).
// A bar chart: each entry is a bar in its data set's colour, as wide as the data's bar width (in x units).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends Chart<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (mData != null) {
            xMin -= mData.getBarWidth() / 2f;
            xMax += mData.getBarWidth() / 2f;
            yMin = Math.min(yMin, 0f);
        }
    }

    @Override
    protected void drawData(Canvas canvas, float width, float height) {
        paint.setStyle(Paint.Style.FILL);
        float half = mData.getBarWidth() / 2f;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            BarDataSet set = mData.getDataSetByIndex(i);
            paint.setColor(set.getColor());
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                canvas.drawRect(toX(e.getX() - half, width), toY(Math.max(e.getY(), 0f), height),
                        toX(e.getX() + half, width), toY(Math.min(e.getY(), 0f), height), paint);
            }
        }
    }
}
