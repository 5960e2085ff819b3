/*
 * Pairs a paged wallet history view and presenter: three loaders on one side, and footer, loading
 * and state views on the other.
 */
package com.gartatix.ml.contract;

/**
 * 钱包明细：分页列表。
 */
public interface PurseHistoryContract {

    interface IView {

        void showError();

        void showEmpty();

        void showContent();

        void notifyData();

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
