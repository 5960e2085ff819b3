/*
 * Pages through the signed-in user's videos 18 at a time into a list shared with the adapter, and
 * opens the player when a cover is tapped. page and pages hold the last loaded page and the
 * server's page count, and the loading flag drops any request made while another is still running.
 * Page 1 replaces the list; later pages are appended.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.VideoBean;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.contract.MyVideoContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.VideoPlayerActivity;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.base.ViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的视频：自己的视频墙，每页 18 条，点一个视频播放（播放页可删除）。
 */
public class MyVideoPresenter extends BasePresenter<MyVideoContract.IView> implements MyVideoContract.IPresenter {

    private static final int PAGE_SIZE = 18;
    private final Activity activity;
    private final List<VideoBean> videos = new ArrayList<>();
    private int page = 1;
    private int pages = 1;
    private boolean loading;

    public MyVideoPresenter(MyVideoContract.IView view) {
        // Null when the view is not an Activity; used to build the adapter and to start the
        // player.
        activity = view instanceof Activity ? (Activity) view : null;
        attachView(view);
    }

    public CommonAdapter<VideoBean> initAdapter() {
        return new CommonAdapter<VideoBean>(activity, R.layout.item_rv_video, videos) {
            @Override
            protected void convert(ViewHolder holder, final VideoBean video, int position) {
                GlideUtils.getInstance().loadImg(video.getCoverUrl(), (ImageView) holder.getView(R.id.iv_cover));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoPlayerActivity.start(video, true, activity);
                    }
                });
            }
        };
    }

    @Override
    public void loadData(boolean retry) {
        // The first load and pull-to-refresh both restart at page 1; retry is not used.
        load(1);
    }

    @Override
    public void onRefresh() {
        load(1);
    }

    @Override
    public void loadMoreData() {
        if (getView() == null) return;
        // Example: once page 2 of 2 is loaded, page=2 and pages=2, so the end footer is shown
        // instead of requesting page 3.
        if (page >= pages) {
            getView().showFooterEndView();
            return;
        }
        getView().showFooterLoadingView();
        load(page + 1);
    }

    private void load(final int p) {
        // A call made while a request is running is dropped, not queued; the footer is settled by
        // the running request's success.
        if (loading) return;
        loading = true;
        ApiManager.getUserVideoList(UserUtils.getUserId(), p, PAGE_SIZE, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                JsonObject o = JsonParser.parseString(data).getAsJsonObject();
                List<VideoBean> list = GsonUtil.GsonToList(o.get("data").toString(), VideoBean.class);
                // page only moves forward on success, so a failed load-more asks for the same next
                // page again.
                page = p;
                pages = o.get("pages").getAsInt();
                MyVideoContract.IView view = getView();
                if (p == 1) {
                    videos.clear();
                    videos.addAll(list);
                    if (view == null) return;
                    view.notifyData();
                } else {
                    // The old size is kept so only the appended range is notified.
                    int start = videos.size();
                    videos.addAll(list);
                    if (view == null) return;
                    view.notifyItemRangeInserted(start, list.size());
                }
                // view cannot be null here, because both branches above return when it is.
                if (videos.isEmpty()) {
                    view.showEmpty();
                    return;
                }
                view.showContent();
                // The end footer appears only after a later page; a result that fits in one page
                // just removes the footer.
                if (page >= pages && p > 1) view.showFooterEndView();
                else view.removeFooterView();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null) return;
                if (p == 1) getView().showError();
                else getView().removeFooterView();
            }

            @Override
            public void onAfter() {
                // Cleared in onAfter so the next load is allowed after both success and failure.
                loading = false;
                if (getView() != null) getView().hideLoading();
            }
        });
    }
}
