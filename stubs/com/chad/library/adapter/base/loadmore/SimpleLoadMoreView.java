// Stand-in for the BaseRecyclerViewAdapterHelper library (not served here): only the members this app calls, doing the work its callers expect.
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

/** Default load-more row: a small spinner while loading and a line of text for the other states. */
public class SimpleLoadMoreView extends LoadMoreView {
    @Override
    public View createView(ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setGravity(Gravity.CENTER);
        int h = (int) (40 * parent.getResources().getDisplayMetrics().density);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        ProgressBar bar = new ProgressBar(parent.getContext());
        bar.setLayoutParams(new LinearLayout.LayoutParams(h / 2, h / 2));
        row.addView(bar);
        row.addView(new TextView(parent.getContext()));
        return row;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        LinearLayout row = (LinearLayout) holder.itemView;
        int s = getLoadMoreStatus();
        row.getChildAt(0).setVisibility(s == STATUS_LOADING ? View.VISIBLE : View.GONE);
        TextView text = (TextView) row.getChildAt(1);
        text.setText(s == STATUS_LOADING ? "正在加载..." : s == STATUS_FAIL ? "加载失败，请点我重试" : s == STATUS_END ? "没有更多数据" : "");
    }
}
