/*
 * Pairs the profile video wall view and presenter. loadData, onRefresh and loadMoreData fill the
 * wall through setNewData, addData and the loadMore outcomes. deleteVideo takes the video's id
 * together with its list position, which matches notifyItemRemoved on the view.
 */
package com.gartatix.ml.contract;

import com.gartatix.ml.bean.VideoBean;

import java.util.List;

/**
 * 主页“视频”：用户的视频墙。
 */
public interface VideoContract {

    interface IView {

        void showError();

        void showEmpty();

        void showLoading();

        void hideLoading();

        void loadMoreEnd(boolean gone);

        void loadMoreComplete();

        void loadMoreFail();

        void setNewData(List<VideoBean> list);

        void addData(List<VideoBean> list);

        void notifyItemRemoved(int position);

        void showToast(String msg);

        void dismissLoadingDialog();
    }

    interface IPresenter {

        void loadData(boolean showLoading);

        void loadMoreData();

        void onRefresh();

        void deleteVideo(String videoId, int position);
    }
}
