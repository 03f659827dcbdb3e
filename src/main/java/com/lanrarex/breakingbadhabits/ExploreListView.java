/*
 * A ListView that catches an IndexOutOfBoundsException thrown while drawing its children and logs
 * it, so that frame is left partly drawn instead of crashing.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListView;

public class ExploreListView extends ListView {
    public ExploreListView(Context context) {
        super(context);
    }

    public ExploreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExploreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
            Log.e("EXPLORE_LIST","Ignore list view error ->"+ e.toString());
        }
    }
}
