/*
 * Pairs a paged video list view and presenter. loadData, onRefresh and loadMoreData fetch pages.
 * The view shows them through full or ranged notifications, a loading or end footer, and three
 * states.
 */
package com.gartatix.ml.contract;

/**
 * 我的视频：分页列表。
 */
public interface MyVideoContract {

    interface IView {

        void showError();

        void showEmpty();

        void showContent();

        void notifyData();

        void notifyItemRemoved(int position);

        void notifyItemRangeInserted(int positionStart, int itemCount);

        void removeFooterView();

        void showFooterLoadingView();

        void showFooterEndView();

        void showLoading();

        void hideLoading();
    }

    interface IPresenter {

        void loadData(boolean retry);

        void loadMoreData();

        void onRefresh();
    }
}
