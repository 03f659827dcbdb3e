/*
 * A LinearLayout that records its own full height at first layout and can then animate between
 * that height and collapsed through Expander. init registers a one-shot layout listener that
 * stores the height and, by default, collapses the view at once. expand, collapse and their
 * instant forms need that height, so they throw IllegalStateException when called before a layout
 * with non-zero height.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.lanrarex.breakingbadhabits.inappUtils.Expander;

public class ExpandableLL extends LinearLayout {
    public static final long DEFAULT_DURATION = 320;

    /**
     * Starts false, so isExpanded reports true before the first layout.
     */
    private boolean isCollapsed;
    /**
     * The height recorded at first layout; null until then, and later layouts do not change it.
     */
    private Integer height;
    private long duration = DEFAULT_DURATION;
    private boolean collapseOnReady = true;

    public ExpandableLL(Context context) {
        super(context);
        init();
    }

    public ExpandableLL(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableLL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes with zero height are ignored. The listener removes itself on the
                // first non-zero one, so the height is taken only once.
                if (getHeight() > 0) { //make sure we have a height
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    height = getHeight();
                    if(collapseOnReady) {
                        collapseInstantly();
                    }
                }
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public void expand() {
        if(height == null) {
            throw new IllegalStateException("called expand() too quickly!");
        }
        Expander.expand(this, duration, height);
        isCollapsed = false;
    }

    public void collapse() {
        if(height == null) {
            throw new IllegalStateException("called collapse() too quickly!");
        }
        Expander.collapse(this, duration, height);
        isCollapsed = true;
    }

    public void expandInstantly() {
        if(height == null) {
            throw new IllegalStateException("called expand() too quickly!");
        }
        Expander.expand(this, 0, height);
        isCollapsed = false;
    }

    public void collapseInstantly() {
        if(height == null) {
            throw new IllegalStateException("called collapse() too quickly!");
        }
        Expander.collapse(this, 0, height);
        isCollapsed = true;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Turning this on after the height is known collapses the view at once and clears the flag;
     * turning it off before first layout keeps the view expanded.
     */
    public void setCollapseOnReady(boolean collapse) {
        collapseOnReady = collapse;
        if(collapse && height != null) {
            collapseInstantly();
            collapseOnReady = false;
        }
    }

    /**
     * Chooses by the recorded state, not by the current size.
     */
    public void toggle() {
        if(isCollapsed) {
            expand();
        } else {
            collapse();
        }
    }

    public boolean isExpanded() {
        return !isCollapsed;
    }
}
