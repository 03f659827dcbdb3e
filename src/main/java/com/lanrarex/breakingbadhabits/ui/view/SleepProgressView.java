package com.lanrarex.breakingbadhabits.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanrarex.breakingbadhabits.R;

import java.util.List;

/**
 * Progress arc of the sleep, steps and energy screens: the arc is filled in proportion to
 * sleepTime / totalGoalTime (full when the goal is reached). With sleep data the filled part is
 * cut into one piece per value, coloured deep / light / awake with the same limits as the sleep
 * graph (2 and 5, or 26 and 63 for automatic nights, which carry a mac address); as a single graph
 * it is filled in one colour.
 */
public class SleepProgressView extends View {

    private static final float START_ANGLE = 135f;
    private static final float MAX_SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private float totalGoalTime;
    private float sleepTime;
    private List<Float> sleepData;
    private String macAddress;
    private boolean isSingleGraph;
    private int singleGraphColor;

    public SleepProgressView(Context context) {
        super(context);
        init();
    }

    public SleepProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SleepProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        singleGraphColor = getResources().getColor(R.color.graph_deep_sleep);
    }

    public void setTotalGoalTime(float totalGoalTime) {
        this.totalGoalTime = totalGoalTime;
        invalidate();
    }

    public void setSleepTime(float sleepTime) {
        this.sleepTime = sleepTime;
        invalidate();
    }

    public void setSingleProgressGraphColor(int color) {
        singleGraphColor = color;
        invalidate();
    }

    public void setSleepData(List<Float> sleepData, String macAddress, boolean isSingleGraph) {
        this.sleepData = sleepData;
        this.macAddress = macAddress;
        this.isSingleGraph = isSingleGraph;
        invalidate();
    }

    /** The part of the arc that is filled, in degrees. */
    private float getProgressSweep() {
        if (totalGoalTime <= 0 || sleepTime <= 0) {
            return 0;
        }
        return Math.min(sleepTime / totalGoalTime, 1f) * MAX_SWEEP;
    }

    private int getColorOfValue(float value) {
        float deepSleep = macAddress == null ? 2 : 26;
        float lightSleep = macAddress == null ? 5 : 63;
        if (value <= deepSleep) {
            return getResources().getColor(R.color.graph_deep_sleep);
        } else if (value <= lightSleep) {
            return getResources().getColor(R.color.settings_yellow);
        }
        return getResources().getColor(R.color.graph_orange);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(Math.min(getWidth(), getHeight()) / 10f, 1f);
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);

        paint.setColor(getResources().getColor(R.color.very_light_gray));
        canvas.drawArc(oval, START_ANGLE, MAX_SWEEP, false, paint);

        float sweep = getProgressSweep();
        if (isSingleGraph || sleepData == null || sleepData.isEmpty()) {
            paint.setColor(singleGraphColor);
            canvas.drawArc(oval, START_ANGLE, sweep, false, paint);
            return;
        }
        float piece = sweep / sleepData.size();
        for (int i = 0; i < sleepData.size(); i++) {
            paint.setColor(getColorOfValue(sleepData.get(i)));
            canvas.drawArc(oval, START_ANGLE + i * piece, piece, false, paint);
        }
    }
}
