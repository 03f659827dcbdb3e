/*
 * Draws a row of dots under a carousel RecyclerView, one per adapter item, and colours the dot of
 * the centered item in the carousel colour. getItemOffsets reserves a band below every item.
 * onDrawOver centers the dot row horizontally in the parent and draws every dot grey. It then asks
 * the CarouselLayoutManager for the center position and redraws that dot over its grey one. The
 * shared Paint is recoloured by each drawing step, so the grey pass must run before the highlight.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;

public class CirclePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixels per dp from the system display metrics; every size below is given in dp and scaled by
     * this value.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Height of the band under each item, also used to place the dots at its vertical middle: at
     * density 2 the band is 32 px and the dots sit 16 px above the parent's bottom.
     */
    private final int mIndicatorHeight = (int) (DP * 16);

    private final float mIndicatorStrokeWidth = DP * 2;
    private final float mIndicatorItemLength = DP * 16;
    private final float mIndicatorItemPadding = DP * 4;

    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    private final Paint mPaint = new Paint();
    private int colorInactive = 0xF44336;
    private int colorActive = 0xFFCE09;

    Context context;

    public CirclePagerIndicatorDecoration(Context context_) {

        context = context_;
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mIndicatorStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(context.getResources().getColor(R.color.carousel_yellow));
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        final int itemCount = parent.getAdapter().getItemCount();

        // center horizontally, calculate width and subtract half from center
        final float totalLength = mIndicatorItemLength * itemCount;
        final float paddingBetweenItems = Math.max(0, itemCount - 1) * mIndicatorItemPadding;
        final float indicatorTotalWidth = totalLength + paddingBetweenItems;
        // Example with density 2, three items and a 1080 px parent: 3 × 32 plus 2 × 8 gives 112
        // px, so the row starts at x 484.
        final float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

        // center vertically in the allotted space
        final float indicatorPosY = parent.getHeight() - mIndicatorHeight / 2F;

        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount);

        // find active page (which should be highlighted)
        CarouselLayoutManager carouselLayoutManager = ((CarouselLayoutManager) parent.getLayoutManager());
        // The cast requires a CarouselLayoutManager. A result of -1 means no item is centered, and
        // then only the grey dots show.
        int activePosition = carouselLayoutManager.getCenterItemPosition();

        if (activePosition == -1) {
            return;
        }

        // find offset of active page (if the user is scrolling)
        final View activeChild = carouselLayoutManager.findViewByPosition(activePosition);
        int left = activeChild.getLeft();
        int width = activeChild.getWidth();

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        float progress = mInterpolator.getInterpolation((left * -1) / (float) width);

        drawHighlights(c, indicatorStartX, indicatorPosY, activePosition, progress, itemCount);
    }

    /**
     * Each slot is the item length plus the padding wide. The dot's center is the slot start plus
     * the item length, and its radius is one sixth of the slot width. With the example above, the
     * centers are 516, 556 and 596, with a radius of about 6.7 px.
     */
    private void drawInactiveIndicators(Canvas c, float indicatorStartX, float indicatorPosY, int itemCount) {
        mPaint.setColor(Color.GRAY);

        // width of item indicator including padding
        final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;
        float start = indicatorStartX;

        for (int i = 0; i < itemCount; i++) {
            // draw the circle for every item
            c.drawCircle(start + mIndicatorItemLength, indicatorPosY, itemWidth / 6, mPaint);
            start += itemWidth;
        }
    }

    private void drawHighlights(Canvas c, float indicatorStartX, float indicatorPosY,
                                int highlightPosition, float progress, int itemCount) {
        mPaint.setColor(context.getResources().getColor(R.color.carousel_yellow));

        // width of item indicator including padding
        final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;


        // Both branches draw the highlight at the active position's slot, with the same center and
        // radius as its grey dot, so it covers that dot exactly whatever the swipe progress.
        if (progress == 0F) {
            // no swipe, draw a normal indicator
            float highlightStart = indicatorStartX + itemWidth * highlightPosition;
            c.drawCircle(highlightStart + mIndicatorItemLength, indicatorPosY, itemWidth / 6, mPaint);

        } else {
            // swiping, draw at the same position as the inactive indicator
            float highlightStart = indicatorStartX + itemWidth * highlightPosition;

            c.drawCircle(highlightStart + mIndicatorItemLength, indicatorPosY, itemWidth / 6, mPaint);

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Bottom space under every child, so the dots never overlap item content.
        outRect.bottom = mIndicatorHeight;
    }
}
