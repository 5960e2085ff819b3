// Stand-in for the BaseRecyclerViewAdapterHelper library (not served here): only the members this app calls, doing the work its callers expect.
package com.chad.library.adapter.base.loadmore;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

/** The "load more" row shown after the last item: holds the paging status and draws it. */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int status = STATUS_DEFAULT;
    private boolean endGone;

    public int getLoadMoreStatus() {
        return status;
    }

    public void setLoadMoreStatus(int status) {
        this.status = status;
    }

    public void setLoadMoreEndGone(boolean gone) {
        this.endGone = gone;
    }

    public boolean isLoadEndMoreGone() {
        return endGone;
    }

    /** Builds the row view. */
    public abstract View createView(ViewGroup parent);

    /** Shows the current status on the row. */
    public abstract void convert(BaseViewHolder holder);
}
