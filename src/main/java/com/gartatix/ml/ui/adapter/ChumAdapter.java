/*
 * Lists affinity friends with avatar, nickname and intimacy score, and opens the tapped friend's
 * profile through MyInfoActivity.
 */
package com.gartatix.ml.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.AffinityBean;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.ui.activity.MyInfoActivity;

import java.util.List;

/**
 * 亲密好友列表：头像、昵称、亲密度，点击进入对方主页。
 */
public class ChumAdapter extends BaseQuickAdapter<AffinityBean, BaseViewHolder> {

    public ChumAdapter(List<AffinityBean> data) {
        super(R.layout.item_chum, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Starts the profile only when the row's context is an Activity, because
                // MyInfoActivity.start needs one; otherwise the tap does nothing.
                if (view.getContext() instanceof Activity)
                    MyInfoActivity.start(getItem(position).getUserId(), (Activity) view.getContext());
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, AffinityBean item) {
        GlideUtils.getInstance().loadImg(item.getIcon(), (ImageView) helper.getView(R.id.civ_header));
        helper.setText(R.id.tv_name, item.getNickName() == null ? "" : item.getNickName());
        // Prints the raw intimacy value after the label, for example 亲密度 42.
        helper.setText(R.id.tv_intimacy, "亲密度 " + item.getIntimacy());
    }
}
