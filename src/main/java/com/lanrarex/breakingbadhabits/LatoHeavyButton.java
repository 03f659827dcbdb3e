/*
 * Button that sets the Lato heavy typeface from FontCache when constructed and turns off all-caps,
 * so its label keeps the case it was given.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class LatoHeavyButton extends Button {
    public LatoHeavyButton (Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeFace = FontCache.get("fonts/Lato-Heavy.ttf", context);
        setTypeface(typeFace);
        setAllCaps(false);
    }
}
