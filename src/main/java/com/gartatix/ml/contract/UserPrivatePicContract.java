/*
 * Pairs a view and presenter for another user's private photos. loadData and onRefresh fetch the
 * list, and buyPrivatePic asks to unlock the photo at a position. The view offers
 * notifyItemChanged for one row and showBuyMoneyDialog for a short balance.
 */
package com.gartatix.ml.contract;

/**
 * 他人的私照：未解锁的花寻币查看。
 */
public interface UserPrivatePicContract {

    interface IView {

        void showError();

        void showEmpty();

        void showContent();

        void notifyData();

        void notifyItemChanged(int position);

        void notifyItemRangeInserted(int positionStart, int itemCount);

        //寻币不足
        void showBuyMoneyDialog();

        void removeFooterView();

        void showFooterLoadingView();

        void showFooterEndView();

        void showLoading();

        void hideLoading();

        void showToast(String msg);
    }

    interface IPresenter {

        void loadData(boolean retry);

        void onRefresh();

        void buyPrivatePic(int position);
    }
}
