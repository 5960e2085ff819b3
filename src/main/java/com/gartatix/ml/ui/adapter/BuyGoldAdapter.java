/*
 * Shows coin recharge tiers as single-choice cards. The selected index lives in the adapter, and
 * getSelected turns it back into a bean for the checkout code.
 */
package com.gartatix.ml.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.GoldPriceBean;

import java.util.List;

/**
 * 金币充值档位（单选）
 */
public class BuyGoldAdapter extends BaseQuickAdapter<GoldPriceBean, BaseViewHolder> {
    private int selected = -1;

    public BuyGoldAdapter(List<GoldPriceBean> data) {
        super(R.layout.item_rv_buygold, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selected(position);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, GoldPriceBean item) {
        // The background is set for every row, so a recycled row never keeps the selected look.
        helper.setBackgroundRes(R.id.ll_bg, helper.getAdapterPosition() == selected
                ? R.mipmap.buggold_select : R.mipmap.buggold_noselect);
        helper.setText(R.id.tv_gold, item.getShowCoin());
        helper.setText(R.id.tv_price, item.getShowPrice());
    }

    @Override
    public void setNewData(List<GoldPriceBean> data) {
        // The choice is cleared on new data, so an old index cannot point to a different tier in
        // the new list.
        selected = -1;
        super.setNewData(data);
    }

    /**
     * 选中某一档；越界的位置不改变选择。
     */
    public void selected(int position) {
        if (position < 0 || position >= getData().size()) return;
        selected = position;
        notifyDataSetChanged();
    }

    /**
     * 当前选中的档位，未选时为 null。
     */
    public GoldPriceBean getSelected() {
        // Example: selected is 2 but only two tiers are loaded, so the result is null rather than
        // an out-of-range error.
        return selected >= 0 && selected < getData().size() ? getData().get(selected) : null;
    }
}
