/*
 * Scroll listener that calls onLoadNextPage when scrolling settles with the last adapter item on
 * screen. onScrolled keeps the last visible position current, and onScrollStateChanged recomputes
 * it at idle and compares it with the item count. lastVisible handles linear, grid and staggered
 * layout managers. onLoadNextPage is empty here, so callers override it. It fires again on every
 * idle while the last item stays visible.
 */
package com.gartatix.ml.util.adapter.more;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 滑动停止且最后一条已可见时回调 onLoadNextPage
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener implements OnListLoadNextPageListener {

    private int lastVisibleItemPosition;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        lastVisibleItemPosition = lastVisible(recyclerView.getLayoutManager());
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Only the idle state triggers, so a fling asks for the next page once it stops, not on
        // every scroll step.
        if (lm == null || newState != RecyclerView.SCROLL_STATE_IDLE) return;
        lastVisibleItemPosition = lastVisible(lm);
        // An empty list never triggers because getChildCount is 0; with 20 items, position 19 must
        // be visible.
        if (lm.getChildCount() > 0 && lastVisibleItemPosition >= lm.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    private static int lastVisible(RecyclerView.LayoutManager lm) {
        if (lm instanceof LinearLayoutManager) { // GridLayoutManager 也是 LinearLayoutManager
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager s = (StaggeredGridLayoutManager) lm;
            int max = -1;
            // A staggered grid reports one last position per span; the largest counts, so any
            // column reaching the end triggers.
            for (int p : s.findLastVisibleItemPositions(null)) max = Math.max(max, p);
            return max;
        }
        // Other layout managers give -1, which never reaches itemCount - 1 for a non-empty list,
        // so they never trigger.
        return -1;
    }

    @Override
    public void onLoadNextPage(View view) {
    }
}
