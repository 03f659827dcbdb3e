/*
 * Preloads one hidden child view for every drawable in the GREEN, YELLOW and ORANGE sequences of
 * BubbleShowView.Circle, and shows exactly one of them at a time as an animation frame. Call reset
 * to show a circle's first frame before stepping with setFrame, because setFrame hides currentView
 * without a null check. getTag reports the drawable id of the visible frame, so callers can tell
 * which frame is showing.
 */
package com.lanrarex.breakingbadhabits.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class BubbleView extends FrameLayout {

    /**
     * Maps a drawable resource id to the child view showing it. If an id appears in more than one
     * sequence, the map keeps the child created last.
     */
    private Map<Integer, View> frames;
    private View currentView;

    public BubbleView(Context context) {
        super(context);
        init();
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        frames = new HashMap<>();
        // GREEN frames are scaled to 1/16 of their intrinsic size and YELLOW and ORANGE frames to
        // 1/8, while every child gets a 128 by 128 pixel box. For example, a 1024 px bitmap
        // becomes 64 px for GREEN and 128 px for the others.
        for (int drawableId : BubbleShowView.Circle.GREEN.sequence) {
            View child = new View(getContext());
            child.setLayoutParams(new LayoutParams(128, 128));
            child.setBackground(scaleImage(getResources().getDrawable(drawableId), 0.0625f, getResources()));
            child.setTag(drawableId);
            child.setVisibility(View.GONE);
            addView(child);
            frames.put(drawableId, child);
        }
        for (int drawableId : BubbleShowView.Circle.YELLOW.sequence) {
            View child = new View(getContext());
            child.setLayoutParams(new LayoutParams(128, 128));
            child.setBackground(scaleImage(getResources().getDrawable(drawableId), 0.125f, getResources()));
            child.setTag(drawableId);
            child.setVisibility(View.GONE);
            addView(child);
            frames.put(drawableId, child);
        }
        for (int drawableId : BubbleShowView.Circle.ORANGE.sequence) {
            View child = new View(getContext());
            child.setLayoutParams(new LayoutParams(128, 128));
            child.setBackground(scaleImage(getResources().getDrawable(drawableId), 0.125f, getResources()));
            child.setTag(drawableId);
            child.setVisibility(View.GONE);
            addView(child);
            frames.put(drawableId, child);
        }
    }

    public void reset(BubbleShowView.Circle circle) {
        if (currentView != null) {
            currentView.setVisibility(View.GONE);
        }

        // Hides whatever frame was showing and shows element 0 of the given circle's sequence, so
        // switching colours always restarts at that colour's first frame.
        currentView = frames.get(circle.sequence[0]);
        currentView.setVisibility(View.VISIBLE);
    }

    /**
     * step indexes into the circle's sequence, so it must lie in 0 to length-1 or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public void setFrame(BubbleShowView.Circle circle, int step) {
        currentView.setVisibility(View.GONE);
        currentView = frames.get(circle.sequence[step]);
        currentView.setVisibility(View.VISIBLE);
    }

    /**
     * Overrides View.getTag, so this view's own tag is never returned. The result is the Integer
     * drawable id of the visible child, or null before the first reset.
     */
    public Object getTag() {
        if (currentView == null) {
            return null;
        } else {
            return currentView.getTag();
        }
    }

    /**
     * Only BitmapDrawables are resized; null and any other drawable type are returned unchanged.
     * The size is the intrinsic size times the factor, rounded, so a width of 300 at 0.125 gives
     * 37.5, which rounds to 38. filter=false gives nearest-neighbour sampling. A result of 0, for
     * example a 7 px image at 0.0625, makes createScaledBitmap throw.
     */
    public static Drawable scaleImage(Drawable image, float scaleFactor,Resources r) {

        if ((image == null) || !(image instanceof BitmapDrawable)) {
            return image;
        }

        Bitmap b = ((BitmapDrawable)image).getBitmap();

        int sizeX = Math.round(image.getIntrinsicWidth() * scaleFactor);
        int sizeY = Math.round(image.getIntrinsicHeight() * scaleFactor);

        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, sizeX, sizeY, false);

        return new BitmapDrawable(r, bitmapResized);

    }

}
