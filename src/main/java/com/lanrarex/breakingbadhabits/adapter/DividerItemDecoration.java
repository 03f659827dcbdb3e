package com.lanrarex.breakingbadhabits.adapter;

import android.content.Context;

/**
 * Draws the theme's list divider between the items of a RecyclerView, in the given orientation
 * (0 horizontal, 1 vertical, as LinearLayoutManager numbers them).
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
