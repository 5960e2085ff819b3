/*
 * Fills each gift row with the icon, the gift name and the received count shown as x plus the
 * number, for example x5. Rows are built with the project's CommonAdapter ViewHolder, and a
 * missing name shows as empty.
 */
package com.gartatix.ml.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.HostInfoBean;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.base.ViewHolder;

import java.util.List;

/**
 * “TA的礼物”：礼物图标、名称、收到的数量。
 */
public class GiftListAdapter extends CommonAdapter<HostInfoBean.UserGiftListBean> {

    public GiftListAdapter(Context context, List<HostInfoBean.UserGiftListBean> datas) {
        super(context, R.layout.item_rv_giftlist, datas);
    }

    @Override
    protected void convert(ViewHolder holder, HostInfoBean.UserGiftListBean bean, int position) {
        GlideUtils.getInstance().loadImg(bean.getIcon(), (ImageView) holder.itemView.findViewById(R.id.iv_gift));
        holder.setText(R.id.tv_gift_name, bean.getGiftName() == null ? "" : bean.getGiftName());
        holder.setText(R.id.tv_gift_number, "x" + bean.getGiftNum());
    }
}
