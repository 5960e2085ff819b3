/*
 * Loads a user's video wall in pages of 20 and keeps the page number last loaded and the page
 * count reported by the server. Page 1 replaces the list, and later pages append to it. When
 * viewing your own wall with canAdd set, a placeholder item with videoId "-1" is put at the front
 * of page 1, and the adapter draws it as the add button. The constructor does not attach a view,
 * so attachView must be called before any result can reach the page.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.VideoBean;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.contract.VideoContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.UserUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页“视频”：用户的视频墙。看自己且 canAdd 时第一格是“添加视频”（videoId "-1"）。
 */
public class VideoPresenter extends BasePresenter<VideoContract.IView> implements VideoContract.IPresenter {

    private static final int PAGE_SIZE = 20;
    private final Activity activity;
    private String userId;
    private boolean canAdd;
    private boolean isVip;
    /**
     * page is the last page loaded and pages is the total from the server; both change only when a
     * load succeeds.
     */
    private int page = 1;
    private int pages = 1;

    public VideoPresenter(Activity activity) {
        this.activity = activity;
    }

    public void initExtra(Bundle args) {
        // Without args, or without a userId in them, the wall is the current user's, and canAdd is
        // false.
        CharSequence id = args == null ? null : args.getCharSequence("userId");
        userId = id == null ? UserUtils.getUserId() : id.toString();
        canAdd = args != null && args.getBoolean("canAdd");
    }

    public void setISVip(boolean isVip) {
        this.isVip = isVip;
    }

    /**
     * False whenever userId is null, so the add cell never appears for an unknown user.
     */
    public boolean isMe() {
        return userId != null && userId.equals(UserUtils.getUserId());
    }

    public BaseQuickAdapter<VideoBean, BaseViewHolder> initAdapter() {
        // Starts empty; results reach the adapter through the view's setNewData and addData.
        return new BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.item_rv_video, new ArrayList<VideoBean>()) {
            @Override
            protected void convert(BaseViewHolder holder, VideoBean video) {
                ImageView cover = holder.getView(R.id.iv_cover);
                // The "-1" placeholder has no cover, so it shows the local publish image instead
                // of loading one.
                if ("-1".equals(video.getVideoId())) cover.setImageResource(R.mipmap.publish_video);
                else GlideUtils.getInstance().loadImg(video.getCoverUrl(), cover);
            }
        };
    }

    @Override
    public void loadData(boolean showLoading) {
        // showLoading is ignored; both a first load and a refresh always request page 1.
        load(1);
    }

    @Override
    public void onRefresh() {
        load(1);
    }

    @Override
    public void loadMoreData() {
        // For example, with page 3 of 3 no request is made and the list is marked as ended.
        if (page >= pages) {
            if (getView() != null) getView().loadMoreEnd(false);
            return;
        }
        load(page + 1);
    }

    private void load(final int p) {
        ApiManager.getUserVideoList(userId, p, PAGE_SIZE, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                JsonObject o = JsonParser.parseString(data).getAsJsonObject();
                List<VideoBean> list = GsonUtil.GsonToList(o.get("data").toString(), VideoBean.class);
                // page moves only on success, so a failed load-more retries the same next page.
                page = p;
                pages = o.get("pages").getAsInt();
                VideoContract.IView view = getView();
                if (view == null) return;
                if (p == 1) {
                    view.hideLoading();
                    // The add cell is inserted before the empty check, so your own wall with
                    // canAdd never shows the empty state.
                    if (isMe() && canAdd) {
                        VideoBean addCell = new VideoBean();
                        addCell.setVideoId("-1");
                        list.add(0, addCell);
                    }
                    if (list.isEmpty()) {
                        view.showEmpty();
                        return;
                    }
                    view.setNewData(list);
                } else {
                    view.addData(list);
                }
                // The flag is true only when the first page already reached the last page.
                if (page >= pages) view.loadMoreEnd(p == 1);
                else view.loadMoreComplete();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null) return;
                if (p == 1) {
                    getView().hideLoading();
                    getView().showError();
                } else {
                    getView().loadMoreFail();
                }
            }
        });
    }

    /**
     * 删除自己的一个视频；页面的“删除中”对话框在结束时关闭。
     */
    @Override
    public void deleteVideo(String videoId, final int position) {
        ApiManager.deleteVideo(videoId, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                if (getView() == null) return;
                getView().notifyItemRemoved(position);
                getView().showToast("删除成功");
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null) getView().showToast(msg);
            }

            @Override
            public void onAfter() {
                // Runs after both outcomes, so the deleting dialog closes whether or not the
                // delete worked.
                if (getView() != null) getView().dismissLoadingDialog();
            }
        });
    }
}
