/*
 * Text view that sets its typeface to the Lato heavy font file obtained through FontCache when
 * constructed from attributes.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class LatoHeavyTextView extends TextView {
    public LatoHeavyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeFace = FontCache.get("fonts/Lato-Heavy.ttf", context);
        setTypeface(typeFace);
    }

}
