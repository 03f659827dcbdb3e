/*
 * A ScrollView whose touch scrolling can be switched off at run time and which reports every
 * scroll change to one listener.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Defaults to true, so the view behaves like a plain ScrollView until scrolling is turned off.
     */
    private boolean enableScrolling = true;

    public boolean isEnableScrolling()
    {
        return enableScrolling;
    }


    public void setEnableScrolling(boolean enableScrolling)
    {
        this.enableScrolling = enableScrolling;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled, the view neither intercepts nor consumes touches, so child views still
        // get them but drags no longer scroll. Scrolls set from code still happen and still reach
        // the listener.
        if (isEnableScrolling()) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isEnableScrolling()) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ScrollViewListener scrollViewListener = null;

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Called after the superclass has updated the scroll position; with no listener set,
        // nothing is reported.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

}
