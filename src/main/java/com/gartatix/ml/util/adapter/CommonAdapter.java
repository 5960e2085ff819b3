/*
 * Single-layout adapter on top of MultiItemTypeAdapter. The constructor registers one delegate
 * that accepts every item, inflates layoutId and forwards binding to the abstract convert, so
 * subclasses implement only convert.
 */
package com.gartatix.ml.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.gartatix.ml.util.adapter.base.ItemViewDelegate;
import com.gartatix.ml.util.adapter.base.ViewHolder;

import java.util.List;

/**
 * 单一布局的适配器：子类只需实现 convert
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;
    protected LayoutInflater mInflater;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Accepting every item makes this delegate view type 0 at all positions, so any
                // delegate added later is never chosen.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    /**
     * Called on every bind with the holder's cached views, the item and its adapter position.
     */
    protected abstract void convert(ViewHolder holder, T t, int position);
}
