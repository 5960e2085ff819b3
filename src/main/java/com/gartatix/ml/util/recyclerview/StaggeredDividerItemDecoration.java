/*
 * Spaces items in a staggered grid by the span index the StaggeredGridLayoutManager assigned to
 * them, not by adapter position. Full-span items get only a bottom gap. Views whose layout params
 * come from another layout manager get half the spacing on each side.
 */
package com.gartatix.ml.util.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 瀑布流间距：列之间与每行下方留 spacing，两侧留 spacing
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int spanCount;

    public StaggeredDividerItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        // Clamped to at least 1 so the division below cannot be by zero.
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            // Fallback for other layout managers: half spacing left and right plus a full gap
            // below.
            outRect.set(spacing / 2, 0, spacing / 2, spacing);
            return;
        }
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.isFullSpan()) {
            outRect.set(0, 0, 0, spacing);
            return;
        }
        int column = lp.getSpanIndex();
        // Same formula as the edge-including grid: with spacing 10 and 2 columns, column 0 gets
        // left 10 and right 5, and column 1 gets left 5 and right 10. No top offset is set, so the
        // first row touches the top edge.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        outRect.bottom = spacing;
    }
}
