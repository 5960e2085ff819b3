/*
 * Static helpers that find the HeaderAndFooterRecyclerViewAdapter on a RecyclerView and drive a
 * LoadingFooter kept as its first footer. The three-plus-argument setters create and add the
 * footer on first use through footer(), then set its state and click listener. The two-argument
 * setter and the getter only act on a footer that already exists. On a list whose adapter isn't
 * the wrapper, nothing happens and the getter reports Normal.
 */
package com.gartatix.ml.util.adapter.more;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表底部加载状态（LoadingFooter）的设置与读取
 */
public class RecyclerViewStateUtils {

    private static HeaderAndFooterRecyclerViewAdapter adapter(RecyclerView recyclerView) {
        RecyclerView.Adapter a = recyclerView == null ? null : recyclerView.getAdapter();
        // Any other adapter, or none, yields null, which turns every helper into a no-op.
        return a instanceof HeaderAndFooterRecyclerViewAdapter ? (HeaderAndFooterRecyclerViewAdapter) a : null;
    }

    /**
     * 设置底部状态；数据不满一页时不显示底部。错误状态点击时回调 errorListener
     */
    public static void setFooterViewState(Activity activity, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        HeaderAndFooterRecyclerViewAdapter a = adapter(recyclerView);
        // A finishing activity or a missing adapter stops here, before any footer is created.
        if (activity == null || activity.isFinishing() || a == null || a.getInnerAdapter() == null) return;
        // Fewer inner items than one page ends here and leaves any existing footer unchanged:
        // pageSize 20 with 12 items returns early.
        if (a.getInnerAdapter().getItemCount() < pageSize) return;
        LoadingFooter footer = footer(activity, a);
        footer.setState(state);
        // Only NetWorkError keeps the listener; other states clear it, so taps on Loading or
        // TheEnd do nothing.
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        // Any visible state scrolls to the last position, which is the footer, so it comes into
        // view.
        if (state != LoadingFooter.State.Normal) recyclerView.scrollToPosition(a.getItemCount() - 1);
    }

    /**
     * 同上，但不看数据条数，点击底部时回调 listener（如 BOTTOM_REFRESH 的点击刷新）
     */
    public static void setFooterViewState2(Activity activity, RecyclerView recyclerView, int pageSize,
                                           LoadingFooter.State state, View.OnClickListener listener) {
        HeaderAndFooterRecyclerViewAdapter a = adapter(recyclerView);
        // No page-size check and no scrolling here.
        if (activity == null || activity.isFinishing() || a == null) return;
        LoadingFooter footer = footer(activity, a);
        footer.setState(state);
        // The listener is attached in every state, Normal included.
        footer.setOnClickListener(listener);
    }

    /**
     * 只改已有底部的状态
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        HeaderAndFooterRecyclerViewAdapter a = adapter(recyclerView);
        if (a != null && a.getFooterView() instanceof LoadingFooter) {
            ((LoadingFooter) a.getFooterView()).setState(state);
        }
    }

    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        HeaderAndFooterRecyclerViewAdapter a = adapter(recyclerView);
        if (a != null && a.getFooterView() instanceof LoadingFooter) {
            return ((LoadingFooter) a.getFooterView()).getState();
        }
        return LoadingFooter.State.Normal;
    }

    private static LoadingFooter footer(Activity activity, HeaderAndFooterRecyclerViewAdapter a) {
        // Only the first footer is checked: a LoadingFooter there is reused, otherwise a new one
        // is created.
        if (a.getFooterView() instanceof LoadingFooter) return (LoadingFooter) a.getFooterView();
        LoadingFooter footer = new LoadingFooter(activity);
        // Adding the footer triggers a full refresh of the wrapper.
        a.addFooterView(footer);
        return footer;
    }
}
