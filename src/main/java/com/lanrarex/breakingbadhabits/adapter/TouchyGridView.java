/*
 * Reports a tap on empty space of the grid to a listener. It then always hands the event to
 * GridView, so scrolling and item clicks keep working.
 */
package com.lanrarex.breakingbadhabits.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView that reports a tap on empty space, where no item lies under the finger.
 */
public class TouchyGridView extends GridView {

    public interface OnNoItemClickListener {
        void onNoItemClick();
    }

    private OnNoItemClickListener mOnNoItemClickListener;

    public TouchyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNoItemClickListener(OnNoItemClickListener listener) {
        mOnNoItemClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The check runs only on the finger lift, once per gesture. A drag that ends over a gap
        // also counts.
        if (mOnNoItemClickListener != null && event.getActionMasked() == MotionEvent.ACTION_UP
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            mOnNoItemClickListener.onNoItemClick();
        }
        return super.onTouchEvent(event);
    }
}
