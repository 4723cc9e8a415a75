package com.vellato;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps between list rows: rowSpace below each row, half of columnSpace on either side.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int rowSpace;
    private final int columnSpace;

    public GridSpacingDecoration(int rowSpace, int columnSpace) {
        this.rowSpace = rowSpace;
        this.columnSpace = columnSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(columnSpace / 2, 0, columnSpace / 2, rowSpace);
    }
}
