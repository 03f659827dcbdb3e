/*
 * Draws a horizontal bar filled to currentNumber out of totalNumber of the view width, starting at
 * 9 of 100. The setters store values and invalidate. onDraw clamps the current value to the total,
 * picks a colored bar drawable from the current value unless a custom drawable was supplied, and
 * scales the drawable's bounds to the fraction.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class SlidePercentageView extends View {

    /**
     * Resources are loaded during construction; the green, red and yellow drawables are the
     * candidates onDraw chooses from.
     */
    Drawable mBarDrawable = getResources().getDrawable(R.drawable.sleep_slide_bar_bg);
    Drawable greenBar = getResources().getDrawable(R.drawable.sleep_slide_bar_green);
    Drawable redBar = getResources().getDrawable(R.drawable.sleep_slide_bar_red);
    Drawable yellowBar = getResources().getDrawable(R.drawable.sleep_slide_bar_yellow);
    /**
     * Once setmBarDrawable is called this stays true, and onDraw never replaces the supplied
     * drawable.
     */
    boolean isCustomColor = false;
    double currentNumber = 9;
    double totalNumber = 100;

    public SlidePercentageView(Context context) {
        super(context);
    }

    public SlidePercentageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidePercentageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SlidePercentageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCurrentNumber(double current) {
        currentNumber = current;
        invalidate();
    }

    public void setTotalNumber(double total) {
        totalNumber = total;
        invalidate();
    }

    public void setmBarDrawable(Drawable barDrawable) {
        isCustomColor = true;
        mBarDrawable = barDrawable;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.isInEditMode()) {
            Paint pA = new Paint();
            pA.setColor(Color.RED);
            canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), pA);

            pA.setTextAlign(Paint.Align.CENTER);
            pA.setColor(Color.WHITE);
            canvas.drawText("Not drawing", getWidth() / 2, getHeight() - 10, pA);
            return;
        }
        if (currentNumber > totalNumber) {
            // The clamp writes into the field itself, so the capped value persists until the next
            // setCurrentNumber.
            currentNumber = totalNumber;
        }
        if (!isCustomColor) {
            // Tracing the nested checks, values from 6 through 9 inclusive end with the green bar
            // and every other value ends with the yellow bar; for example, 7.5 gives green and 10
            // gives yellow.
            if (currentNumber < 6 || currentNumber > 9) {
                mBarDrawable = yellowBar;
            } else {
                if (currentNumber < 5 || currentNumber > 10) {
                    mBarDrawable = redBar;
                } else {
                    if (currentNumber > 5 || currentNumber < 10) {
                        mBarDrawable = greenBar;
                    }
                }
            }
        }
        Log.i("slide", "total " + totalNumber + "  current " + currentNumber);
        if (mBarDrawable != null) {
            // Filled width is view width times current over total. With width 300, current 9 and
            // total 100, the bar ends at 27 px, truncated when cast to int.
            double percentage = (getWidth() * currentNumber) / totalNumber;
            Log.i("Slide perc","percentage " + percentage);
            mBarDrawable.setBounds(0, 0, (int) percentage, getHeight());
            mBarDrawable.draw(canvas);
        }
    }
}
