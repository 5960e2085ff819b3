/*
 * Shows a paged video grid that loads its own data through ApiManager.getVideoList. page and
 * pageSize come from WCBaseAdapter, and onRefreshing or onLoadMore change page before loadData
 * sends the request. In community mode (isVipList false), the first page gets an empty
 * VideoListBean at position 0, which convert and the click listener draw and handle as the VIP
 * entry cell. Every request ends by calling stopLoading, which the page implements as onstop.
 */
package com.gartatix.ml.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.base.WCBaseAdapter;
import com.gartatix.ml.bean.VideoListBean;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.helper.ApiHelper;
import com.gartatix.ml.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频网格，自己分页拉取（每页 pageSize 条）。
 * isVipList 为 true 时是 VIP 视频列表；为 false 时是社区视频，第 0 格固定为“VIP 视频”入口。
 * 作为 EasyRefreshLayout 的监听：下拉 onRefreshing 取第一页，上拉 onLoadMore 取下一页。
 */
public abstract class CommunityAdapter extends WCBaseAdapter<VideoListBean, BaseViewHolder> {
    private final boolean isVipList;
    /**
     * Whether the viewer is a VIP; only used to hide the lock badge on the VIP list.
     */
    private boolean isVip;

    public CommunityAdapter(boolean isVipList, List<VideoListBean> data) {
        super(R.layout.item_community_video, data);
        this.isVipList = isVipList;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isEntry(position)) {
                    toVipListVideo();
                    return;
                }
                // Real videos are passed on with their adapter position, which in community mode
                // counts the entry cell at 0.
                CommunityAdapter.this.onItemClick(view, position, getItem(position));
            }
        });
    }

    private boolean isEntry(int position) {
        return !isVipList && position == 0;
    }

    public void setVip(boolean vip) {
        isVip = vip;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListBean item) {
        // Decided by position, not by item content, so the placeholder bean is never read for
        // fields.
        boolean entry = isEntry(helper.getAdapterPosition());
        helper.setGone(R.id.ll_vip_entry, entry);
        helper.setGone(R.id.fl_video, !entry);
        if (entry) return;
        GlideUtils.getInstance().loadImg(item.getCoverUrl(), (ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.tv_nickname, item.getNickName() == null ? "" : item.getNickName());
        helper.setText(R.id.tv_city, item.getCity() == null ? "" : item.getCity());
        helper.setText(R.id.tv_love, String.valueOf(item.getLove()));
        helper.setImageResource(R.id.iv_love, item.isUserLike() ? R.mipmap.zan1 : R.mipmap.zan2);
        ApiHelper.showStatus((ImageView) helper.getView(R.id.iv_state), item.getLineStatus(), item.getNickName());
        // 非 VIP 用户在 VIP 列表里看到上锁标记
        helper.setGone(R.id.iv_lock, isVipList && !isVip);
    }

    /**
     * 下拉刷新：从第一页重新拉取。
     */
    public void onRefreshing() {
        page = 1;
        loadData();
    }

    /**
     * 上拉加载下一页。
     */
    public void onLoadMore() {
        page++;
        loadData();
    }

    private void loadData() {
        // The page number is captured so the callback handles the page it asked for even if page
        // changes meanwhile.
        final int curPage = page;
        // The last argument selects the list: 1 for VIP videos, 0 for community videos.
        ApiManager.getVideoList(curPage, pageSize, isVipList ? 1 : 0, new SimpleCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String data) {
                List<VideoListBean> list = GsonUtil.GsonToList(data, VideoListBean.class);
                if (list == null) list = new ArrayList<>();
                if (curPage == 1) {
                    List<VideoListBean> all = new ArrayList<>();
                    // Adds the placeholder that becomes the VIP entry cell at position 0.
                    if (!isVipList) all.add(new VideoListBean());
                    all.addAll(list);
                    setNewData(all);
                } else {
                    addData(list);
                }
                // Reports whether more can load: with pageSize 10, 10 results allow another page
                // and 7 do not.
                isLoading(list.size() >= pageSize);
            }

            @Override
            public void onFailed(int code, String message) {
                // Rolls back the increment from onLoadMore so the next pull asks for the same page
                // again; page 1 is left unchanged.
                if (curPage > 1) page--;
                showInfo(message);
            }

            @Override
            public void onAfter() {
                // Runs after both success and failure, so the refresh indicator always stops.
                stopLoading();
            }
        });
    }

    @Override
    public void stopLoading() {
        onstop();
    }

    /**
     * 打开 VIP 视频列表（社区视频的第 0 格）；VIP 列表自身不会调用。
     */
    public void toVipListVideo() {
    }

    public abstract void onItemClick(View view, int position, VideoListBean bean);

    public abstract void onstop();
}
