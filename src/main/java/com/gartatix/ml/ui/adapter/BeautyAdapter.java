/*
 * Shows beauty filter items as a single-choice list and reports taps to the abstract selectedItem,
 * which a concrete subclass implements. selected starts at -1, so nothing is marked until a tap or
 * a setSelected call.
 */
package com.gartatix.ml.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.Beauty;

import java.util.List;

/**
 * 滤镜列表：单选，选中项加框，点击回调 selectedItem。
 */
public abstract class BeautyAdapter extends BaseQuickAdapter<Beauty, BaseViewHolder> {
    private int selected = -1;

    public BeautyAdapter(List<Beauty> data) {
        super(R.layout.item_beauty, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The mark moves before the callback runs, so the list already shows the new
                // choice when selectedItem runs.
                setSelected(position);
                selectedItem(position, getItem(position));
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Beauty item) {
        helper.setImageResource(R.id.iv_beauty, item.getResId());
        helper.setText(R.id.tv_beauty, item.getName());
        // The mark follows the adapter position, and every change redraws the whole list.
        helper.setVisible(R.id.iv_beauty_selected, helper.getAdapterPosition() == selected);
    }

    public void setSelected(int position) {
        // Out-of-range positions are ignored, so the selection can never be set back to -1 from
        // outside.
        if (position < 0 || position >= getData().size()) return;
        selected = position;
        notifyDataSetChanged();
    }

    public abstract void selectedItem(int position, Beauty beauty);
}
