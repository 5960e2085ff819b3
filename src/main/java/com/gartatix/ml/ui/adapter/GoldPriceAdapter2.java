/*
 * Draws the wallet's coin tiers and highlights the one at pos, which defaults to the first tier.
 * setPos does not refresh the list, so the page must call notifyDataSetChanged after changing it.
 */
package com.gartatix.ml.ui.adapter;

import android.content.Context;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.GoldPriceBean;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.base.ViewHolder;

import java.util.List;

/**
 * 钱包页的金币档位：pos 为当前选中的档位（默认第一档），由页面在点击时更新。
 */
public class GoldPriceAdapter2 extends CommonAdapter<GoldPriceBean> {
    private int pos = 0;

    public GoldPriceAdapter2(Context context, int layoutId, List<GoldPriceBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, GoldPriceBean bean, int position) {
        // Only the row whose position equals pos gets the selected background; all others get the
        // unselected one.
        holder.setBackgroundRes(R.id.ll_bg, position == pos
                ? R.mipmap.buggold_select : R.mipmap.buggold_noselect);
        holder.setText(R.id.tv_gold, bean.getShowCoin());
        holder.setText(R.id.tv_price, bean.getShowPrice());
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
