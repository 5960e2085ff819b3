/*
 * Lists skin-smoothing levels as single-choice cells. The label comes from the row position, not
 * from the item. A tap marks the row and passes its position to the abstract selectedItem as the
 * level.
 */
package com.gartatix.ml.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.base.CheckedObject;

import java.util.List;

/**
 * 磨皮等级列表（0 为关闭）：单选，点击回调 selectedItem(等级)。
 */
public abstract class BuffingAdapter extends BaseQuickAdapter<CheckedObject, BaseViewHolder> {
    private int checked = -1;

    public BuffingAdapter(List<CheckedObject> data) {
        super(R.layout.item_buffing, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setChecked(position);
                selectedItem(position);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckedObject item) {
        int position = helper.getAdapterPosition();
        // Example: with four items, the labels read 关, 1, 2 and 3.
        helper.setText(R.id.tv_buffing, position == 0 ? "关" : String.valueOf(position));
        // Only the checked row gets the red outline; every other row is reset to transparent.
        helper.setBackgroundRes(R.id.tv_buffing, position == checked
                ? R.drawable.shape_stoke_red : android.R.color.transparent);
    }

    public void setChecked(int position) {
        // Out-of-range positions leave the current choice unchanged.
        if (position < 0 || position >= getData().size()) return;
        checked = position;
        notifyDataSetChanged();
    }

    public abstract void selectedItem(int level);
}
