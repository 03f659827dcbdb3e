/*
 * A TimePicker that, at the start of each touch, asks its parents not to take over the gesture, so
 * a scrolling container around it leaves drags to the picker.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.TimePicker;

public class CustomTimePicker extends TimePicker{
    public CustomTimePicker(Context context) {
        super(context);
    }

    public CustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        ViewParent  parent = this.getParent();

        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (null != parent) {
                // Disallow intercept touch event.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        // Always false, so the picker never takes events away from its own children. The request
        // to the parent lasts for the gesture, and ViewGroup resets it on the next ACTION_DOWN.
        return false;
    }
}
