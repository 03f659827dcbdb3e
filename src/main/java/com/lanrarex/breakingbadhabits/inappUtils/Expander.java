/*
 * Animates a view's layout height between zero and a given full height over a set number of
 * milliseconds. expand and collapse both hand off to animateHeight with opposite fraction ranges.
 * On every frame the fraction is multiplied by originalHeight and written back through setHeight.
 */
package com.lanrarex.breakingbadhabits.inappUtils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class Expander{

    public static void expand(final View view, long millisecsToTake, int originalHeight) {
        animateHeight(view, millisecsToTake, originalHeight, 0.0f, 1.0f);
    }

    public static void collapse(final View view, long millisecsToTake, int originalHeight) {
        animateHeight(view, millisecsToTake, originalHeight, 1.0f, 0.0f);
    }

    private static void animateHeight(final View view, long millisecsToTake, final int originalHeight, float from, float to) {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(from,to).setDuration(millisecsToTake);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Float value = (Float) animation.getAnimatedValue();

                // Truncating cast: for example, a 300 px height at fraction 0.5 gives 150.
                int newHeight = (int) (originalHeight * value);
                setHeight(view, newHeight);
            }
        });
        valueAnimator.start();
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        // Setting the params again makes the view request a new layout, so the new height is
        // shown.
        view.setLayoutParams(layoutParams);
    }
}
