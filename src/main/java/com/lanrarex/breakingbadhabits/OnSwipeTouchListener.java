/*
 * A touch listener that hands every event to a GestureDetector. The inner listener looks only at
 * flings and sorts them by direction, calling the empty onSwipeLeft or onSwipeRight hooks that
 * subclasses override.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns a horizontal fling into onSwipeLeft() or onSwipeRight().
 * Other touches are not consumed, so the view's own clicks and scrolling still work.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Both limits are raw values, pixels and pixels per second, not scaled by screen density.
     */
    private static final int SWIPE_DISTANCE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            float distanceX = e2.getX() - e1.getX();
            float distanceY = e2.getY() - e1.getY();
            // A fling counts when its horizontal travel exceeds its vertical travel and both the
            // distance and the horizontal speed pass 100. A fling 150px right and 40px down at
            // 500px/s calls onSwipeRight; one 150px right and 200px down does not.
            if (Math.abs(distanceX) > Math.abs(distanceY)
                    && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD
                    && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                if (distanceX > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                return true;
            }
            return false;
        }
    }
}
