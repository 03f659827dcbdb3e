/*
 * Paints the source onto a new, transparent ARGB_8888 bitmap of the same size, filling only a
 * rounded rectangle inset by margin on every side, so the corners and the margin stay see-through.
 */
package com.lanrarex.breakingbadhabits.customUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that draws the loaded picture with rounded corners.
 * radius: corner radius in pixels; margin: pixels left empty around the picture.
 */
public class RoundedCornersTransformation implements Transformation {

    private final int radius;
    private final int margin;

    public RoundedCornersTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // CLAMP with an untransformed shader samples the source at the same pixel coordinates, so
        // the picture is cropped by the rectangle rather than scaled into it; for a 200x100 source
        // and margin 10, the drawn area is (10,10)-(190,90).
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        // Recycled only after drawRoundRect, because the shader reads the source while drawing.
        source.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}
