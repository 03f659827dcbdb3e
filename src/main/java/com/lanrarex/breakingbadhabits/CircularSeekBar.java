/*
 * A circular progress control driven by touch. onDraw rebuilds every shape from the view size on
 * each frame: a track circle, an arc running clockwise from twelve o'clock over progress/max of
 * the turn, and a haloed pointer at the arc's end. setProgressAt turns each touch into an angle
 * and then into a progress. Every change, from code or from touch, passes through the private
 * setProgress, which clamps the value, drops repeats, tells the listener and redraws.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max, with a pointer at the
 * end of the filled arc. Dragging around the ring sets the progress. The max is the layout's
 * android:max, 100 when not given.
 */
public class CircularSeekBar extends View {

    public interface OnCircularSeekBarChangeListener {
        /**
         * fromUser is true for changes made by touch and false for calls to the public
         * setProgress.
         */
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar seekBar);

        void onStopTrackingTouch(CircularSeekBar seekBar);
    }

    private int max = 100;
    private int progress;
    private int circleColor = Color.LTGRAY;
    private int circleProgressColor = Color.BLUE;
    private int pointerColor = Color.BLUE;
    private int pointerHaloColor = Color.argb(80, 0, 0, 255);
    private OnCircularSeekBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircularSeekBar(Context context) {
        super(context);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int value, boolean fromUser) {
        // The value is clamped first: with max 100, 130 is stored as 100 and -5 as 0.
        value = Math.max(0, Math.min(max, value));
        // A value equal to the current one returns early, so dragging within one step fires no
        // repeated callback and no redraw.
        if (value == progress) {
            return;
        }
        progress = value;
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    public void setCircleProgressColor(int color) {
        circleProgressColor = color;
        invalidate();
    }

    public void setPointerColor(int color) {
        pointerColor = color;
        invalidate();
    }

    public void setPointerHaloColor(int color) {
        pointerHaloColor = color;
        invalidate();
    }

    /**
     * 100dp square unless the layout gives a size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getResources().getDisplayMetrics().density * 6;
        float size = Math.min(getWidth(), getHeight());
        // The radius leaves two strokes between the ring and the edge so the pointer halo, whose
        // radius is two strokes, fits. A 200px view at density 2 has stroke 12 and radius 100 - 24
        // = 76.
        float radius = size / 2 - stroke * 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(circleColor);
        canvas.drawOval(oval, paint);
        // Progress 25 of max 100 sweeps 90 degrees; max 0 draws no arc and avoids dividing by
        // zero.
        float sweep = max > 0 ? 360f * progress / max : 0;
        paint.setColor(circleProgressColor);
        canvas.drawArc(oval, -90, sweep, false, paint);
        // The pointer angle is measured from three o'clock, as on the canvas, hence sweep minus
        // 90: sweep 90 gives 0 radians and the point (cx + radius, cy).
        double angle = Math.toRadians(sweep - 90);
        float px = cx + (float) (radius * Math.cos(angle));
        float py = cy + (float) (radius * Math.sin(angle));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pointerHaloColor);
        canvas.drawCircle(px, py, stroke * 2, paint);
        paint.setColor(pointerColor);
        canvas.drawCircle(px, py, stroke, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgressAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgressAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release or cancel position still updates progress before the stop callback,
                // so the listener sees the final value first.
                setProgressAt(event.getX(), event.getY());
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The angle of the touch point, clockwise from the top, as a share of the full turn.
     */
    private void setProgressAt(float x, float y) {
        // atan2 of (dx, -dy) measures the angle clockwise from the top. A touch straight right of
        // centre gives 90 degrees; straight left gives -90, which becomes 270 below.
        double degrees = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        if (degrees < 0) {
            degrees += 360;
        }
        // Rounds to the nearest step: with max 100, 270 degrees gives 75, and 359 degrees gives
        // 99.7, rounded to 100.
        setProgress((int) Math.round(degrees / 360 * max), true);
    }
}
