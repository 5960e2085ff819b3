/*
 * Manages a single header and a single footer, and translates positions, for a RecyclerView whose
 * adapter is a HeaderAndFooterRecyclerViewAdapter. Every method resolves that adapter through one
 * lookup, then does nothing or returns the raw position when the list or its adapter is of another
 * kind.
 */
package com.gartatix.ml.util.adapter.more;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 给包了 HeaderAndFooterRecyclerViewAdapter 的列表设置唯一的头部 / 尾部
 */
public class RecyclerViewUtils {

    /**
     * Returns null for a null list, a missing adapter or any other adapter type, so each caller
     * needs only one null check.
     */
    private static HeaderAndFooterRecyclerViewAdapter adapter(RecyclerView recyclerView) {
        RecyclerView.Adapter a = recyclerView == null ? null : recyclerView.getAdapter();
        return a instanceof HeaderAndFooterRecyclerViewAdapter ? (HeaderAndFooterRecyclerViewAdapter) a : null;
    }

    public static void setHeaderView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter a = adapter(recyclerView);
        // Adds the view only while no header is present, so a call made when a header already
        // exists is ignored rather than replacing it.
        if (a != null && a.getHeaderViewsCount() == 0) a.addHeaderView(view);
    }

    public static void setFooterView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter a = adapter(recyclerView);
        if (a != null && a.getFooterViewsCount() == 0) a.addFooterView(view);
    }

    public static void removeHeaderView(RecyclerView recyclerView) {
        HeaderAndFooterRecyclerViewAdapter a = adapter(recyclerView);
        if (a != null && a.getHeaderViewsCount() > 0) a.removeHeaderView(a.getHeaderView());
    }

    public static void removeFooterView(RecyclerView recyclerView) {
        HeaderAndFooterRecyclerViewAdapter a = adapter(recyclerView);
        if (a != null && a.getFooterViewsCount() > 0) a.removeFooterView(a.getFooterView());
    }

    /**
     * 去掉头部后的数据位置
     */
    public static int getAdapterPosition(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        HeaderAndFooterRecyclerViewAdapter a = adapter(recyclerView);
        int p = holder.getAdapterPosition();
        // Example: with one header, a holder at adapter position 3 maps to data index 2. Without
        // the wrapping adapter the raw position is returned unchanged.
        return a == null ? p : p - a.getHeaderViewsCount();
    }
}
