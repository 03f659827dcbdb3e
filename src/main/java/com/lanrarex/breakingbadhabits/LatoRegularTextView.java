/*
 * Text view that uses the Lato regular font from FontCache; the font lookup is skipped when the
 * given context is null, which leaves the default typeface.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class LatoRegularTextView extends TextView {
    public LatoRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context != null) {
            Typeface typeFace = FontCache.get("fonts/lato_regular.ttf", context);
            setTypeface(typeFace);
        }
    }
}
