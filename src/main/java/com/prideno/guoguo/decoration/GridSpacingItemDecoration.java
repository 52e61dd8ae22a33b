/*
 * Computes each cell's insets from its span index and span size. Cells in every column end up the
 * same width, and the gaps between them equal spacing. The top inset uses the layout position to
 * detect the first row.
 */
package com.prideno.guoguo.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps of spacing px between the cells of a GridLayoutManager; with includeEdge also
 * around the grid. A cell spanning several columns (a header or footer) gets the gaps of its span.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount, spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // end is the column after the cell's last one; a full-span header has column 0 and end
        // equal to spanCount.
        int column = lp.getSpanIndex(), end = column + lp.getSpanSize();
        // True only for items that fill the first row in order; with 3 columns, these are
        // positions 0 to 2 at columns 0 to 2.
        boolean firstRow = lp.getViewLayoutPosition() < spanCount && lp.getViewLayoutPosition() == column;
        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns get left insets 30, 20, 10 and right insets
            // 10, 20, 30. Each inner gap is 10 + 20 = 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = end * spacing / spanCount;
            outRect.top = firstRow ? spacing : 0;
            outRect.bottom = spacing;
        } else {
            // Without edges the same grid gets left 0, 10, 20 and right 20, 10, 0, so the outer
            // sides get nothing. Integer division rounds down when spacing does not divide evenly.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - end * spacing / spanCount;
            outRect.top = firstRow ? 0 : spacing;
        }
    }
}
