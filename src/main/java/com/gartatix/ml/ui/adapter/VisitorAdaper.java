/*
 * Binds the recent-visitor rows. Each row gets the visitor's icon through HeaderView, the nickname
 * with null shown as empty, and the show time. The same host and level values are set on every
 * row.
 */
package com.gartatix.ml.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.VisitorInfo;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.HeaderView;

import java.util.List;

/**
 * 最近来访
 */

public class VisitorAdaper extends BaseQuickAdapter<VisitorInfo, BaseViewHolder> {
    public VisitorAdaper(List<VisitorInfo> list) {
        super(R.layout.item_visitor, list);
    }


    @Override
    protected void convert(BaseViewHolder helper, VisitorInfo item) {
        HeaderView headerView = helper.getView(R.id.hv_visitor);
        String icon = item.getIcon();
        icon = icon == null ? "" : icon;
        headerView.setHeader(icon);

        String nickName = item.getNickName();
        nickName = nickName == null ? "" : nickName;
        helper.setText(R.id.tv_visitor_name, nickName);
        helper.setText(R.id.iv_outline_time, item.getShowTime());
        // These fixed values are applied on each bind, so a recycled header never keeps settings
        // from an earlier row.
        headerView.setHost(-1);
        headerView.setLevel(0);
    }

    /**
     * set vip icon
     * */
    private void vipIcon(boolean isVip, CircleImageView holder,View vip){
        if(isVip){
            holder.setBorderColor(ContextCompat.getColor(holder.getContext(), R.color.orange));
            holder.setBorderWidth(4);
            vip.setVisibility(View.VISIBLE);
        }else{
            holder.setBorderWidth(0);
            vip.setVisibility(View.GONE);
        }
    }
}
