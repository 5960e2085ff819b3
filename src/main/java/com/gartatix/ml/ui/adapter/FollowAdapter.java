/*
 * Binds a followed user's avatar, nickname, signature and online status into whichever row layout
 * the creator passes. The one-argument constructor uses the grid layout.
 */
package com.gartatix.ml.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.FollowBean;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.helper.ApiHelper;

import java.util.List;

/**
 * 关注的人：头像、昵称、签名、在线状态。网格（item_rv_follow）或列表（item_rv_follow_list）由创建者决定。
 */
public class FollowAdapter extends BaseQuickAdapter<FollowBean, BaseViewHolder> {

    public FollowAdapter(List<FollowBean> data) {
        this(R.layout.item_rv_follow, data);
    }

    public FollowAdapter(int layoutResId, List<FollowBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowBean item) {
        GlideUtils.getInstance().loadImg(item.getIcon(), (ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.tv_name, item.getNickName() == null ? "" : item.getNickName());
        helper.setText(R.id.tv_sign, item.getSignature() == null ? "" : item.getSignature());
        // ApiHelper.showStatus draws the online icon from the user's line status.
        ApiHelper.showStatus((ImageView) helper.getView(R.id.iv_state), item.getIsLine(), item.getNickName());
    }
}
