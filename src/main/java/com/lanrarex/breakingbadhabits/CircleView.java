/*
 * Draws one day as a pie: a faint full disc, a yellow-to-orange sweep wedge for the part of the
 * day shown, and coloured dots on a ring near the edge for the day's events. The constructor that
 * takes the event list and day indices stores them before calling init, because init uses them to
 * choose the wedge angle. Each point's value is read as an angle in degrees, and its type selects
 * the dot's paint.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.lanrarex.breakingbadhabits.model.HabitGraphModel;

import java.util.ArrayList;
import java.util.Calendar;

public class CircleView extends View {

    Path path;
    Paint circlePaint;
    Bitmap b = BitmapFactory.decodeResource(getResources(),
            R.drawable.dataoncircle);

    double angle;
    Paint paintPointWhite = new Paint();
    Paint paintPointNotes = new Paint();
    Paint paintPointUrge = new Paint();
    Paint paintPointCheckIn = new Paint();
    ArrayList<HabitGraphModel> points;
    int offset, totalDays;

    /**
     * Built from a layout, offset and totalDays stay 0, so init sets the full 360 degree wedge.
     */
    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CircleView(Context context, ArrayList<HabitGraphModel> listData, int offset, int totalDays) {
        super(context);
        this.points = listData;
        this.offset = offset;
        this.totalDays = totalDays;
        init();
    }

    private void init() {
        circlePaint = new Paint();
        circlePaint.setStrokeWidth(20);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setStyle(Paint.Style.FILL);
        // Only the day at index totalDays - 1 gets a partial wedge, in proportion to the seconds
        // since midnight from Utilities: 43200 seconds is half of 86400, giving 180 degrees. Every
        // other day is a full circle.
        if (offset == totalDays - 1) {
            angle = ((double) Utilities.secondsSinceMidNight(Calendar.getInstance().getTimeInMillis()) / (double) 86400L) * 360;
        } else {
            angle = 360;
        }

        paintPointWhite.setColor(Color.WHITE);
        paintPointWhite.setStyle(Paint.Style.FILL_AND_STROKE);

        paintPointNotes.setColor(getResources().getColor(R.color.notes_color));
        paintPointNotes.setStyle(Paint.Style.FILL_AND_STROKE);

        paintPointUrge.setColor(getResources().getColor(R.color.urge_color));
        paintPointUrge.setStyle(Paint.Style.FILL_AND_STROKE);

        paintPointCheckIn.setColor(getResources().getColor(R.color.checkin_color));
        paintPointCheckIn.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float width = getWidth();
        final float height = getHeight();

        float centerX = width / 2;
        float centerY = height / 2;

        // The smaller half-dimension, so the disc fits inside the view.
        float radius = width > height ? centerY : centerX;
        RectF rect = new RectF();
        rect.set(centerX - radius, centerY - radius, centerX + radius,
                centerY + radius);

        int[] colors = new int[]{
                getResources().getColor(R.color.graph_yellow),
                getResources().getColor(R.color.graph_orange)
        };

        // Colour runs from graph_yellow at 0 degrees to graph_orange at a full turn, matching the
        // wedge, which also starts at 0.
        SweepGradient mSweepGradient = new SweepGradient(centerX, centerY, colors, new float[]{0, 1});
        circlePaint.setShader(mSweepGradient);
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint p = new Paint();
        p.setStrokeWidth(20);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStyle(Paint.Style.FILL);
        p.setColor(getResources().getColor(R.color.white_5_alpha));

        // Angles start at the 3 o'clock position and grow clockwise. The faint full disc is drawn
        // first so the wedge lies on top of it.
        canvas.drawArc(rect, 0, 360, true, p);
        // The angle is cut to a whole number of degrees.
        canvas.drawArc(rect, 0, (int) angle, true, circlePaint);

        for (int i = 0; i < points.size(); i++) {

            // Dots sit 14 px inside the edge and have radius 7, so they stay inside the disc.
            double dotRingRadius = radius - 14;
            // A value of 90 gives the point straight below the center, because screen y grows
            // downward; the dots use the same origin and direction as the wedge.
            final double x1 = (centerX) + dotRingRadius * Math.cos((points.get(i).getValue() * Math.PI) / 180);
            final double y1 = (centerY) + dotRingRadius * Math.sin((points.get(i).getValue() * Math.PI) / 180);
            // Types other than these four are not drawn.
            if (points.get(i).getType() == HabitGraphModel.circleType.URGE_TYPE.ordinal()) {
                canvas.drawCircle((float) x1, (float) y1, 7, paintPointUrge);
            }else if (points.get(i).getType() == HabitGraphModel.circleType.CHECK_IN_TYPE.ordinal()){
                canvas.drawCircle((float) x1, (float) y1, 7, paintPointCheckIn);
            }else if (points.get(i).getType() == HabitGraphModel.circleType.NOTE_TYPE.ordinal()){
                canvas.drawCircle((float) x1, (float) y1, 7, paintPointNotes);
            }else if (points.get(i).getType() == HabitGraphModel.circleType.ZAP_TYPE.ordinal()){
                canvas.drawCircle((float) x1, (float) y1, 7, paintPointWhite);
            }
        }
    }
}
