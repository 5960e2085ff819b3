/*
 * Describes only the view of a paged list under a banner. updateImageSlider fills the banner and
 * notifyItemRangeInserted adds a page. Footer calls show loading or the end, and the location
 * calls toggle the prompt.
 */
package com.gartatix.ml.contract;

import com.gartatix.ml.bean.FindBannerBean;

import java.util.List;

/**
 * 发现-热门主播（视频/语音）
 */
public interface FindHotContract {

    interface IView {
        void updateImageSlider(List<FindBannerBean> list);

        void showError();

        void showEmpty();

        void showContent();

        void noLocation();

        void hasLocation();

        void notifyData();

        void notifyItemRangeInserted(int position, int count);

        void showFooterLoadingView();

        void showFooterEndView();

        void removeFooterView();

        void showLoading();

        void hideLoading();
    }
}
