/*
 * RecyclerView adapter that hands layout and binding to an ordered list of ItemViewDelegate. A
 * position's view type is the index of the first delegate whose isForViewType accepts the item;
 * onCreateViewHolder inflates that delegate's layout, and onBindViewHolder searches again and
 * calls convert on the first match. Delegates must be added before items are laid out, and their
 * order decides which one wins. Clicks and long clicks on an item's root view go to a single
 * OnItemClickListener.
 */
package com.gartatix.ml.util.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gartatix.ml.util.adapter.base.ItemViewDelegate;
import com.gartatix.ml.util.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多条目类型的 RecyclerView 适配器：每种类型一个 ItemViewDelegate，条目点击 / 长按回调给 OnItemClickListener
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    protected Context mContext;
    protected List<T> mDatas;
    /**
     * The list index is the view type. Delegates are only ever appended, so existing indexes stay
     * stable.
     */
    private final List<ItemViewDelegate<T>> delegates = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        // A null list becomes an empty list owned here. Otherwise the caller's list is used
        // directly, so the caller's later edits are what the adapter shows.
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) return i;
        }
        // Every item must be accepted by some delegate, otherwise the layout pass throws here.
        throw new IllegalArgumentException("No ItemViewDelegate for item at position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the delegate index returned by getItemViewType.
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, delegates.get(viewType).getItemViewLayoutId());
        // The hook runs once per created holder, before the click listeners are attached, not on
        // every bind.
        onViewHolderCreated(holder, holder.getConvertView());
        setListener(holder);
        return holder;
    }

    /**
     * 子类可在创建 ViewHolder 后做一次性设置
     */
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    protected boolean isEnabled(int viewType) {
        return true;
    }

    protected void setListener(final ViewHolder holder) {
        holder.getConvertView().setOnClickListener(v -> {
            // The position is read when the click happens because it may have shifted since
            // binding; NO_POSITION during a pending update drops the click.
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, holder, position);
            }
        });
        holder.getConvertView().setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            // A long click is consumed only when a listener exists, the position is valid and the
            // listener returns true.
            return mOnItemClickListener != null && position != RecyclerView.NO_POSITION
                    && mOnItemClickListener.onItemLongClick(v, holder, position);
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T t = mDatas.get(position);
        // Repeats the first-match search, so the delegate used here is the one getItemViewType
        // picked, as long as isForViewType gives the same answer for the item.
        for (int i = 0; i < delegates.size(); i++) {
            ItemViewDelegate<T> delegate = delegates.get(i);
            if (delegate.isForViewType(t, position)) {
                delegate.convert(holder, t, position);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The null check also covers subclasses, because mDatas is protected and may be
        // reassigned.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
