/*
 * Lets a RecyclerView size itself to its grid content. onMeasure loops over every adapter position
 * and asks measureFirstChild for the decorated size of item 0 each time. It adds one item extent
 * for each row (vertical) or column (horizontal), using the childSize array the two methods share.
 * Exact measure specs then replace the computed sizes, and the result is cached before being set
 * as the measured dimension.
 */
package com.valbelix.sty.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class BatteryGridManager extends GridLayoutManager {
    public BatteryGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                          int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);


        int width = 0;
        int height = 0;

        final int count = getItemCount();
        final int spanCount = getSpanCount();
        // Every row or column is sized from the first child's measured size.
        for (int i = 0; i < count; i++) {
            // measureFirstChild always measures position 0, so childSize holds the same values on
            // every pass. If it returns early or throws, childSize keeps whatever the previous
            // measure left, which is zeros on the first one.
            measureFirstChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    childSize);

            if (getOrientation() == HORIZONTAL) {
                // A new column starts at each multiple of spanCount: with 7 items and spanCount 3,
                // i = 0, 3 and 6 add three item widths.
                if (i % spanCount == 0) {
                    width = width + childSize[0];
                }
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                if (i % spanCount == 0) {
                    height = height + childSize[1];
                }
                // The cross axis holds spanCount columns the width of the first item.
                if (i == 0) {
                    width = childSize[0] * spanCount;
                }
            }
        }

        // EXACTLY replaces the computed size with the spec size; AT_MOST and UNSPECIFIED keep the
        // computed size, even when it exceeds an AT_MOST limit.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        setCachedHeight(height);
        setCachedWidth(width);

        setMeasuredDimension(width, height);
    }

    private int cachedWidth = 0;
    private int cachedHeight = 0;
    /**
     * Reused output buffer for measureFirstChild: index 0 is width, index 1 is height.
     */
    private int[] childSize = new int[2];

    // Writes the decorated width and height of the first adapter item into actSpecSize.
    private void measureFirstChild(RecyclerView.Recycler recycler, int index,
                                   int widthSpec, int heightSpec, int[] actSpecSize) {
        // Positions past the item count leave actSpecSize untouched, and any exception from
        // fetching or measuring is printed and swallowed, also leaving the array as it was.
        if (index >= getItemCount()) {
            return;
        }
        try {
            View view = recycler.getViewForPosition(0);
            if (null != view) {
                measureChild(view, 0, 0);
                actSpecSize[0] = getDecoratedMeasuredWidth(view);
                actSpecSize[1] = getDecoratedMeasuredHeight(view);
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public BatteryGridManager(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BatteryGridManager(Context context, int spanCount,
                              int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setCachedWidth(int cachedWidth) {
        this.cachedWidth = cachedWidth;
    }

    public void setCachedHeight(int cachedHeight) {
        this.cachedHeight = cachedHeight;
    }
}
