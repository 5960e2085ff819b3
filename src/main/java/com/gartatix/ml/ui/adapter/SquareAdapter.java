/*
 * Fills a user tile with a cover image, nickname, signature and an online-status icon. The icon
 * shows only for items whose isHost is 1, and ApiHelper.showStatus is given the item's isLine
 * value. The list-source type is stored and returned by getType but plays no part in binding.
 */
package com.gartatix.ml.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.FindHotBean;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.helper.ApiHelper;

import java.util.List;

/**
 * 用户方块列表（搜索结果等）：封面、昵称、签名、在线状态。
 * type 为列表来源，只有主播（isHost == 1）显示在线状态。
 */
public class SquareAdapter extends BaseQuickAdapter<FindHotBean, BaseViewHolder> {
    private final int type;

    public SquareAdapter(int layoutResId, List<FindHotBean> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void convert(BaseViewHolder helper, FindHotBean item) {
        String cover = item.getUserCoverUrl();
        // Falls back to the avatar icon when the cover URL is null or empty.
        GlideUtils.getInstance().loadImg(cover == null || cover.isEmpty() ? item.getIcon() : cover,
                (ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.tv_name, item.getNickName() == null ? "" : item.getNickName());
        helper.setText(R.id.tv_sign, item.getSignature() == null ? "" : item.getSignature());
        ImageView state = helper.getView(R.id.iv_state);
        // Visibility is set on every row, not only for hosts, so a recycled view that showed a
        // host's icon is hidden again for a non-host.
        state.setVisibility(item.getIsHost() == 1 ? android.view.View.VISIBLE : android.view.View.GONE);
        ApiHelper.showStatus(state, item.getIsLine(), item.getNickName());
    }
}
