/*
 * Keeps text on one line and, on each measure pass, shrinks the font pixel by pixel until the
 * whole text fits without an ellipsis. Every constructor forces single-line, end-ellipsized text
 * and records the starting size, which onMeasure restores before shrinking.
 */
package com.lanrarex.breakingbadhabits.customUtils;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class ScalableTextView extends AppCompatTextView {
    /**
     * Pixel size captured at construction; each measure starts from it so text can grow back when
     * more width becomes available.
     */
    float defaultTextSize = 0;

    public ScalableTextView(Context context) {
        super(context);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        defaultTextSize = getTextSize();
    }

    public ScalableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        defaultTextSize = getTextSize();
    }

    public ScalableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        defaultTextSize = getTextSize();
    }

    // Shrinks the text one pixel at a time until it no longer gets ellipsized.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout != null) {
            final int lines = layout.getLineCount();
            if (lines > 0) {
                // Only the last line is checked; with single-line text it is the only line.
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                // Stops at 1px so the size never reaches zero. For example, a 40px default that
                // first fits at 36px takes four extra measure passes.
                while (ellipsisCount > 0 && getTextSize() > 1) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getTextSize() - 1);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    layout = getLayout();
                    // A missing layout counts as fitting and ends the loop.
                    ellipsisCount = layout != null ? layout.getEllipsisCount(lines - 1) : 0;
                }
            }
        }
    }
}
