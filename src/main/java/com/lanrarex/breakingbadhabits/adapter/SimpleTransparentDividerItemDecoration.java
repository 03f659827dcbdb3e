package com.lanrarex.breakingbadhabits.adapter;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves an empty gap of 8dp after every item of a horizontal RecyclerView.
 */
public class SimpleTransparentDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SimpleTransparentDividerItemDecoration(Resources resources) {
        space = (int) (8 * resources.getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, space, 0);
    }
}
