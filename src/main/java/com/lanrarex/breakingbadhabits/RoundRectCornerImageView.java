/*
 * Clips the image to a rounded rectangle the size of the view, with 12dp corners. The path is
 * rebuilt on every draw so size changes apply, and AppCompatImageView then draws inside the clip.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn inside a rectangle with rounded corners (pictures of products, chat images, home tiles).
 */
public class RoundRectCornerImageView extends AppCompatImageView {
    private final Path clip = new Path();

    public RoundRectCornerImageView(Context context) {
        super(context);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 12 * getResources().getDisplayMetrics().density;
        // Reset first so the path holds only this frame's rectangle.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restoring removes the clip for any drawing that follows on the same canvas.
        canvas.restore();
    }
}
