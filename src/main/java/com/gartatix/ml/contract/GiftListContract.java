/*
 * A view-only contract for a paged gift list, with three states, a loading or end footer, and a
 * loading view.
 */
package com.gartatix.ml.contract;

/**
 * TA的礼物
 */
public interface GiftListContract {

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
}
