// Stand-in for CarouselLayoutManager (com.azoft.carousellayoutmanager:carousel, not served from Maven Central): when a
// scroll of a carousel list ends, scrolls on until the item nearest the centre sits in the centre.
package com.azoft.carousellayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(recyclerView.getLayoutManager() instanceof CarouselLayoutManager)) {
            return;
        }
        CarouselLayoutManager layoutManager = (CarouselLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.getCenterItemPosition();
        View center = position == RecyclerView.NO_POSITION ? null : layoutManager.findViewByPosition(position);
        if (center == null) {
            return;
        }
        if (layoutManager.getOrientation() == CarouselLayoutManager.HORIZONTAL) {
            int dx = Math.round(layoutManager.offsetFromCenter(center) * center.getWidth());
            if (dx != 0) {
                recyclerView.smoothScrollBy(dx, 0);
            }
        } else {
            int dy = Math.round(layoutManager.offsetFromCenter(center) * center.getHeight());
            if (dy != 0) {
                recyclerView.smoothScrollBy(0, dy);
            }
        }
    }
}
