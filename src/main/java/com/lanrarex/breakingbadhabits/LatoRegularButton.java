/*
 * Button that sets the Lato regular typeface from FontCache when constructed and turns off
 * all-caps, so its label keeps the case it was given.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class LatoRegularButton extends Button {

    public LatoRegularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeFace = FontCache.get("fonts/lato_regular.ttf", context);
        setTypeface(typeFace);
        setAllCaps(false);
    }
}
