/*
 * Wraps any RecyclerView.Adapter and places header views before its items and footer views after
 * them, so an outer position equals the header count plus the inner position. Header and footer
 * view types come from two ranges near Integer.MIN_VALUE, which the inner adapter's types must
 * avoid. The data observer relays the inner adapter's notifications shifted by the header count.
 * In grid and staggered layouts, headers and footers take the full row.
 */
package com.gartatix.ml.util.adapter.more;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给任意 RecyclerView.Adapter 包上头部和尾部视图；位置计入头部数，网格里头尾占满一行
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Header types count up from MIN_VALUE by header index and footer types count up from
    // MIN_VALUE / 2 by footer slot, leaving about a billion values between the two ranges.
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private RecyclerView.Adapter mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    // Every header view ever shown, in order of first appearance; its index is the view's type
    // offset. Entries are never removed, so a header keeps its type across removal and re-adding.
    private final List<View> mHeaderTypeViews = new ArrayList<>();

    // Relays the inner adapter's changes, adding the header count to positions: with 2 headers, an
    // insert at inner position 3 becomes an insert at 5.
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Read at notification time, so it reflects headers added since the observer was
            // registered.
            int h = getHeaderViewsCount();
            // 多条移动没有对应的通知，整体刷新
            if (itemCount == 1) notifyItemMoved(fromPosition + h, toPosition + h);
            else notifyDataSetChanged();
        }
    };

    public HeaderAndFooterRecyclerViewAdapter() {
    }

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        setAdapter(innerAdapter);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mInnerAdapter != null) {
            // The old adapter's items are announced as removed before the observer is detached, so
            // the RecyclerView drops their rows.
            notifyItemRangeRemoved(getHeaderViewsCount(), mInnerAdapter.getItemCount());
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mInnerAdapter = adapter;
        if (mInnerAdapter != null) {
            // Registered before the insert is announced, so inner changes from then on are
            // relayed.
            mInnerAdapter.registerAdapterDataObserver(mDataObserver);
            notifyItemRangeInserted(getHeaderViewsCount(), mInnerAdapter.getItemCount());
        }
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    private int innerCount() {
        return mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
    }

    public void addHeaderView(View header) {
        // Null views and views already added are ignored.
        if (header == null || mHeaderViews.contains(header)) return;
        mHeaderViews.add(header);
        // A full refresh, since every inner and footer position moves by one.
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footer == null || mFooterViews.contains(footer)) return;
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        if (mHeaderViews.remove(view)) notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        if (mFooterViews.remove(view)) notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    // Only the first header is returned. getFooterView likewise returns only the first footer,
    // which RecyclerViewStateUtils uses to find its LoadingFooter.
    public View getHeaderView() {
        return mHeaderViews.isEmpty() ? null : mHeaderViews.get(0);
    }

    public View getFooterView() {
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < mHeaderViews.size();
    }

    public boolean isFooter(int position) {
        // Footers sit from the header count plus the inner count up to the total: with 2 headers,
        // 10 items and 1 footer, only position 12 is a footer.
        return position >= mHeaderViews.size() + innerCount() && position < getItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + innerCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int h = mHeaderViews.size();
        // A header's type follows the view itself, not its position, so removing an earlier header
        // does not change the types of the others.
        if (position < h) return headerType(mHeaderViews.get(position));
        int inner = innerCount();
        if (position < h + inner) return mInnerAdapter.getItemViewType(position - h);
        // A footer's type is its slot: with 2 headers and 10 items, position 12 gets MIN_VALUE / 2
        // + 0.
        return TYPE_FOOTER_BASE + position - h - inner;
    }

    private int headerType(View view) {
        int i = mHeaderTypeViews.indexOf(view);
        // A view seen for the first time is appended here, during type lookup, which is what gives
        // it a type.
        if (i < 0) {
            mHeaderTypeViews.add(view);
            i = mHeaderTypeViews.size() - 1;
        }
        return TYPE_HEADER_BASE + i;
    }

    @Override
    public long getItemId(int position) {
        int h = mHeaderViews.size();
        if (position >= h && position < h + innerCount()) return mInnerAdapter.getItemId(position - h);
        // Headers and footers have no stable id.
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header range spans every header view ever recorded, so a type handed out earlier
        // still maps back to its view.
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderTypeViews.size()) {
            // The stored view becomes the item view itself, so it is removed from any previous
            // parent first; a view cannot be added while it still has a parent.
            return new FixedViewHolder(detach(mHeaderTypeViews.get(viewType - TYPE_HEADER_BASE)));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooterViews.size()) {
            return new FixedViewHolder(detach(mFooterViews.get(viewType - TYPE_FOOTER_BASE)));
        }
        // Any other type goes to the inner adapter, which must be set by the time such a type
        // appears.
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int h = mHeaderViews.size();
        if (position >= h && position < h + innerCount()) {
            // The inner adapter sees its own positions, with the header count subtracted.
            mInnerAdapter.onBindViewHolder(holder, position - h);
        } else {
            // Header and footer views need no binding; in a staggered grid they are stretched over
            // all spans.
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            // The existing lookup is kept for inner items, so custom span sizes still apply; the
            // positions passed to it include headers.
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A header or footer takes every column: with 3 spans, a header gets span size
                    // 3.
                    if (isHeader(position) || isFooter(position)) return grid.getSpanCount();
                    return old == null ? 1 : old.getSpanSize(position);
                }
            });
        }
        // Forwarded so the inner adapter gets the attach callback it would get if it were set on
        // the list directly.
        if (mInnerAdapter != null) mInnerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Full span is applied again at attach, which covers holders whose layout params were not
        // yet staggered params at bind time.
        if (holder instanceof FixedViewHolder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else if (mInnerAdapter != null) {
            // Inner holders get the inner adapter's attach callback.
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Fixed holders are kept from the inner adapter, which never created them.
        if (!(holder instanceof FixedViewHolder) && mInnerAdapter != null) mInnerAdapter.onViewRecycled(holder);
    }

    // Marks holders of header and footer views so the callbacks can tell them apart from the inner
    // adapter's holders.
    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
