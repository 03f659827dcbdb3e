/*
 * Draws a horizontal slide-to-confirm control made of a bar drawable, optional centered text and a
 * square handle. The handle's side equals the view height, and it moves along a track from 0 to
 * width minus height. onTouchEvent selects the handle when a press lands on its end of the track,
 * makes it follow the finger, and on release animates it to the far end or back home, using a
 * two-thirds or one-third threshold. The position lives in mHandleX, which the touch code, the
 * animator callbacks, onLayout, reset and onDraw all share, and the registered
 * SlideActionInterface hears start, cancel and complete events. After a completed swipe
 * mIsAnimating stays true, so touches are ignored until reset() is called.
 */
package com.lanrarex.breakingbadhabits;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * An extension of {@link View} that serves as a slidable container for user actions.
 */
public class SlideActionView extends View {
    public static final String TAG = "SlideActionView";
    /**
     * Drawn centered in the bar when non-null. setBackgroundText does not invalidate, so new text
     * appears on the next redraw.
     */
    private String mBackgroundText;

    /**
     * Interface for callbacks when a user completes or cancels a SlideAction.
     */
    public interface SlideActionInterface {
        /**
         * Called when a user's drag across the container exceeds the bounds set.
         */
        public void onSlideActionComplete();

        /**
         * Called when a user starts dragging the container.  Use to update UI elements
         * as you need.
         */
        public void onSlideActionStart();

        /**
         * Called when a user cancels a drag action.  This could mean that the
         * handle is released before reaching the desired threshold, or that
         * an animation is being interrupted.
         */
        public void onSlideActionCancel();
    }

    /**
     * Optional receiver of slide events; every call site checks it for null first.
     */
    private SlideActionInterface mListener;

    // default to left gravity
    private boolean mLeftGravity = true;
    /**
     * setHandleGravity keeps this as the inverse of mLeftGravity. Together they decide the home
     * end of the track and the direction of a completed swipe.
     */
    private boolean mRightGravity = false;

    // drawables for slide handle and bar
    private Drawable mHandleDrawable;
    /**
     * Drawn in place of mHandleDrawable while mHandleSelected is true; onDraw only checks
     * mHandleDrawable for null.
     */
    private Drawable mHandleSelectedDrawable;
    /**
     * Stretched to the full view bounds on every draw.
     */
    private Drawable mBarDrawable;

    // tells us if they dragged handle and continue being selected even
    // if pointer leaves bounds
    private boolean mHandleSelected = false;
    // current x-pos of handle
    private int mHandleX = 0;
    // is animating on its own?
    private boolean mIsAnimating = false;

    public SlideActionView(Context context) {
        super(context);
    }

    public SlideActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SlideActionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Set handle drawable and represent selected drawable
     *
     * @param handleDrawable
     * @param handleSelectedDrawable
     */
    public void setHandleDrawable(Drawable handleDrawable, Drawable handleSelectedDrawable) {
        mHandleDrawable = handleDrawable;
        mHandleSelectedDrawable = handleSelectedDrawable;
        invalidate();
    }

    /**
     * Set Bar drawable
     *
     * @param barDrawable
     */
    public void setBarDrawable(Drawable barDrawable) {
        mBarDrawable = barDrawable;
        invalidate();
    }

    /**
     * Set listener to notify for action performed
     *
     * @param listener
     */
    public void setOnSlideActionListener(SlideActionInterface listener) {
        mListener = listener;
    }

    public void setBackgroundText(String text) {
        mBackgroundText = text;
    }

    /**
     * Moves the handle to its new home end, x 0 for left gravity or width minus height for right,
     * and posts the redraw to the given Activity's UI thread. When both flags are true, left wins.
     * When both are false, or a drag is in progress, it throws IllegalStateException and leaves
     * state unchanged. getWidth is read at call time, and onLayout recomputes the home position on
     * later layout changes.
     */
    public void setHandleGravity(boolean leftGravity, boolean rightGravity, Activity context) {
        if (!leftGravity && !rightGravity) {
            throw new IllegalStateException(getClass().getSimpleName()
                    + " must have either left or right gravity!");
        }

        if (mHandleSelected) {
            throw new IllegalStateException("Can't change handle gravity during drag; " +
                    "c'mon dude/dudette...");
        }

        if (leftGravity) {
            mLeftGravity = true;
            mRightGravity = false;
            mHandleX = 0;
        } else {
            mLeftGravity = false;
            mRightGravity = true;
            mHandleX = getWidth() - getHeight();
        }

        context.runOnUiThread(new Runnable() {
            public void run() {
                invalidate();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a changed layout moves the handle back to its home end, so a size change also
        // discards any in-progress position.
        if (changed) {
            mHandleX = mLeftGravity ? 0 : (getWidth() - getHeight());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In the layout editor only a red placeholder is drawn, so no drawables or asset fonts are
        // needed there.
        if (this.isInEditMode()) {
            Paint pA = new Paint();
            pA.setColor(Color.RED);
            canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), pA);

            pA.setTextAlign(Paint.Align.CENTER);
            pA.setColor(Color.WHITE);
            canvas.drawText("Not drawing", getWidth() / 2, getHeight() - 10, pA);
            return;
        }

        // bar background drawable
        if (mBarDrawable != null) {
            mBarDrawable.setBounds(0, 0, getWidth(), getHeight());
            mBarDrawable.draw(canvas);
        }

        // centered background text
        if (mBackgroundText != null) {
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Text size is a quarter of the height, for example 25 px on a 100 px bar.
            textPaint.setTextSize(getHeight()/4);
            // The font is loaded from assets on every draw that has text.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Medium.ttf");
            textPaint.setTypeface(typeface);

            Rect bounds = new Rect();
            textPaint.getTextBounds(mBackgroundText, 0, 0, bounds);

            // The baseline is shifted by half of descent plus ascent to center the glyphs
            // vertically. With ascent -20 and descent 5 on a 100 px view, y becomes 50 + 7.5 =
            // 57.5.
            canvas.drawText(mBackgroundText, getWidth() / 2, getHeight()/2 - (textPaint.descent() + textPaint.ascent()) / 2 , textPaint);

        }

        // handle drawable
        if (mHandleDrawable != null) {
            // The drawable depends on mHandleSelected; the square spans mHandleX to mHandleX +
            // height.
            Drawable handle = mHandleSelected ? mHandleSelectedDrawable : mHandleDrawable;
            handle.setBounds(mHandleX, 0, mHandleX + getHeight(), getHeight());
            handle.draw(canvas);
        }
    }

    /**
     * Puts the handle at its home end and clears the drag and animation flags, which re-enables
     * touch input. It does not invalidate, so callers redraw afterwards.
     */
    public void reset() {
        mHandleX = mLeftGravity ? 0 : (getWidth() - getHeight());
        mIsAnimating = false;
        mHandleSelected = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // if we're in the midst of an animation, we should disallow touch events
        if (mIsAnimating) return false;

        // start by a little math, bucko.  get x-pos of finger and ratios
        int handleDiameter = getHeight();
        // The handle is a square whose side is the view height, so the track ends at maxPos. With
        // width 600 and height 100, handleMid is 50 and maxPos is 500.
        int handleMid = handleDiameter / 2;
        int minPos = 0;
        int maxPos = getWidth() - handleDiameter;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:

                // if they've dragged particle around, update x-pos & re-draw
                if (!mHandleSelected) {
                    // A move that did not start on the handle is consumed but changes nothing.
                    return true;
                }

                // Centers the handle under the finger, then clamps to 0..maxPos; a finger at x 580
                // gives 530, clamped to 500.
                mHandleX = (int) (event.getX() - handleMid);

                if (mHandleX < 0) {
                    mHandleX = 0;
                }

                if (mHandleX > maxPos) {
                    mHandleX = maxPos;
                }

                invalidate();
                // a move with the handle selected then goes through the press handling as well
            case MotionEvent.ACTION_DOWN:

                // Because moves fall through to here, onSlideActionStart fires on every press and
                // on every move of a selected handle.
                if (mListener != null) {
                    mListener.onSlideActionStart();
                }

                // if they hit the drag handle, update state to reflect selection
                if (mLeftGravity &&
                        event.getX() >= minPos && event.getX() <= handleDiameter) {
                    // The hit zone is the first height's worth of pixels for left gravity and the
                    // last for right; with width 600 and height 100 these are 0..100 and 500..600.
                    // A tap at x 30 yields 30 - 50 = -20, clamped to 0.
                    mHandleSelected = true;

                    // update handleX
                    mHandleX = (int) (event.getX() - handleMid);
                    if (mHandleX < 0) {
                        mHandleX = 0;
                    }
                } else if (mRightGravity &&
                        event.getX() >= maxPos && event.getX() <= getWidth()) {
                    mHandleSelected = true;
                    mHandleX = (int) (event.getX() - handleMid);

                    if (mHandleX > maxPos) {
                        mHandleX = maxPos;
                    }

                }

                invalidate();

                return true;
            case MotionEvent.ACTION_CANCEL:
                // cancelled so be gentle, put that handle back!
                if (mListener != null) {
                    mListener.onSlideActionCancel();
                }
                // A system cancel snaps the handle straight home without animating.
                mHandleX = mLeftGravity ? 0 : (getWidth() - getHeight());
                mHandleSelected = false;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "on action up");
                // bugger, what happened?  Let's set a target and trigger the animation
                if (mListener != null) {
                    // onSlideActionCancel is reported on every release, before checking whether
                    // the handle was selected or where it ended.
                    mListener.onSlideActionCancel();
                }
                // check to see if we were selected
                if (!mHandleSelected) {
                    // A release without a selected handle is not consumed.
                    return false;
                }

                // update handleX
                mHandleX = (int) (event.getX() - handleMid);
                if (mHandleX < 0) {
                    mHandleX = 0;
                }

                if (mHandleX > maxPos) {
                    mHandleX = maxPos;
                }

                final boolean targetIsCompleteSwipe;
                // The duration scales the 500 ms base by the remaining distance as a fraction of
                // the full width.
                long transDuration = 500;

                // set transDuration based on where we are right now
                if (mLeftGravity) {
                    // Left gravity completes past two thirds of the width. With width 600 and the
                    // handle at 450, 450 > 400, so it finishes in 500 * 150 / 600 = 125 ms; at 300
                    // it returns home in 500 * 300 / 600 = 250 ms.
                    if (mHandleX > (((float) getWidth() * (2f / 3f)))) {
                        transDuration = (long) (500f * ((((float) getWidth() - ((float) mHandleX))) / ((float) getWidth())));
                        targetIsCompleteSwipe = true;
                    } else {
                        transDuration = (long) (500f * ((((float) mHandleX)) / ((float) getWidth())));
                        targetIsCompleteSwipe = false;
                    }
                } else {
                    if (mRightGravity) {
                        // Right gravity mirrors this with a one-third threshold measured from the
                        // left. At 150 on a 600 px width it completes toward 0 in 125 ms.
                        if (mHandleX < (((float) getWidth() * (1f / 3f)))) {
                            transDuration = (long) (500f * ((((float) mHandleX)) / ((float) getWidth())));
                            targetIsCompleteSwipe = true;
                        } else {
                            transDuration = (long) (500f * ((((float) getWidth() - ((float) mHandleX))) / ((float) getWidth())));
                            targetIsCompleteSwipe = false;
                        }
                    } else {
                        targetIsCompleteSwipe = false;
                    }
                }

                mHandleSelected = false;
                // Setting this blocks further touches until the animation ends with a return home,
                // or until reset() is called after a completed swipe.
                mIsAnimating = true;

                // The update listener below writes mHandleX from the animated fraction. startX and
                // endOfTrack are captured so each frame interpolates from the release point.
                ObjectAnimator oa =
                        ObjectAnimator.ofInt(this, "mHandleX", 0);
                // The accelerate interpolator makes the handle start slowly and speed up toward
                // its target.
                oa.setInterpolator(new AccelerateInterpolator());
                final int endOfTrack = maxPos;
                final int startX = mHandleX;
                oa.setDuration(transDuration);
                oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        // For left gravity, a completed swipe moves from startX to maxPos and a
                        // return moves from startX to 0; right gravity swaps the targets. At
                        // fraction 0.5 from startX 450 toward 500, the handle sits at 475.
                        if (mLeftGravity) {
                            int offSet = endOfTrack - startX;
                            if (targetIsCompleteSwipe) {
                                mHandleX = (int) (startX + (offSet * animation.getAnimatedFraction()));
                            } else {
                                mHandleX = (int) ((startX) * (1f - animation.getAnimatedFraction()));
                            }
                        } else {
                            int offSet = endOfTrack - startX;

                            if (targetIsCompleteSwipe) {
                                mHandleX = (int) ((startX) * (1f - animation.getAnimatedFraction()));
                            } else {
                                mHandleX = (int) (startX + (offSet * animation.getAnimatedFraction()));
                            }
                        }

                        invalidate();
                    }
                });

                oa.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        Log.i(TAG, "on animation start");
                        if (mListener != null) {
                            // onSlideActionStart fires once more when the animation begins.
                            mListener.onSlideActionStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Log.i(TAG, "on animation end");
                        // On completion the handle stays at the far end and mIsAnimating stays
                        // true. Only a return home reports a cancel and calls reset.
                        if (targetIsCompleteSwipe) {
                            // rock it out if we're done
                            if (mListener != null) {
                                mListener.onSlideActionComplete();
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onSlideActionCancel();
                            }
                            reset();
                        }

                        invalidate();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // An interrupted animation reports the outcome it was heading for; unlike
                        // onAnimationEnd, this path does not invalidate.
                        if (targetIsCompleteSwipe) {
                            // rock it out if we're done
                            if (mListener != null) {
                                mListener.onSlideActionComplete();
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onSlideActionCancel();
                            }
                            reset();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                oa.start();
                invalidate();
                return true;
        }

        // Any other action, such as a secondary pointer, is consumed with a redraw.
        invalidate();

        return true;
    }
}
