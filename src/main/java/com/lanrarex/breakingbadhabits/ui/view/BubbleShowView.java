/*
 * Holds no state of its own. Each spawnBubble call adds a child and starts a separate animator
 * whose end listener removes that child, so several bubbles can rise at once. Each update moves
 * the bubble from the bottom edge to 128 above the top and picks a frame index from the circle's
 * sequence.
 */
package com.lanrarex.breakingbadhabits.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanrarex.breakingbadhabits.R;

/**
 * Background of the sleep-mode screen: each spawned bubble (a BubbleView) rises from the bottom at
 * a random x, steps through its circle's frames on the way and is removed at the top.
 */
public class BubbleShowView extends FrameLayout {

    private static final long RISE_DURATION = 6000;

    /**
     * Each colour lists, in order, the drawables a bubble steps through; all three have two.
     */
    public enum Circle {
        GREEN(new int[]{R.drawable.green_dot_circle, R.drawable.green_circle_border_filled}),
        YELLOW(new int[]{R.drawable.circle_border_yellow, R.drawable.yellow_circle_border_filled}),
        ORANGE(new int[]{R.drawable.red_dot_circle, R.drawable.red_circle_border_filled});

        public final int[] sequence;

        Circle(int[] sequence) {
            this.sequence = sequence;
        }
    }

    public BubbleShowView(Context context) {
        super(context);
    }

    public BubbleShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void spawnBubble(final Circle circle) {
        final BubbleView bubble = new BubbleView(getContext());
        bubble.reset(circle);
        // Math.max keeps the range non-negative when the view is narrower than 128 or not yet laid
        // out, which pins x to 0.
        bubble.setX((float) (Math.random() * Math.max(getWidth() - 128, 0)));
        bubble.setY(getHeight());
        addView(bubble);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(RISE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Height is read on every update, so the path follows a resize mid-rise. Example:
                // with height 1000 at fraction 0.5, y = 1000 − 0.5 × 1128 = 436.
                bubble.setY(getHeight() - fraction * (getHeight() + 128));
                // Frame index is fraction times sequence length, capped at the last index because
                // fraction reaches 1.0 at the end. With two frames, 0.3 gives 0, 0.5 gives 1, and
                // 1.0 gives 2, capped to 1.
                int step = Math.min((int) (fraction * circle.sequence.length), circle.sequence.length - 1);
                bubble.setFrame(circle, step);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(bubble);
            }
        });
        animator.start();
    }
}
