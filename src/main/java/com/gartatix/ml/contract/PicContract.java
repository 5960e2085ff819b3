/*
 * Pairs the album list view and presenter. loadData, onRefresh and loadMoreData fill the list
 * through setNewData, addData and the three loadMore outcomes. deletePic takes the photo's
 * privateId with its position. The view can also update one photo's bought state and open the buy
 * dialog.
 */
package com.gartatix.ml.contract;

import com.gartatix.ml.bean.PrivatePicBean;

import java.util.List;

/**
 * 主页“相册”：用户的照片，私密照片需 VIP 并解锁。
 */
public interface PicContract {

    interface IView {

        void showError();

        void showEmpty();

        void showLoading();

        void hideLoading();

        void loadMoreEnd(boolean gone);

        void loadMoreComplete();

        void loadMoreFail();

        void setNewData(List<PrivatePicBean> list);

        void addData(List<PrivatePicBean> list);

        void notifyItemChanged(int position);

        void updatePicState(int position, int isBuy);

        void showBuyMoneyDialog();

        void notifyItemRemoved(int position);

        void showToast(String msg);

        void dismissLoadingDialog();
    }

    interface IPresenter {

        void loadData(boolean showLoading);

        void loadMoreData();

        void onRefresh();

        void deletePic(int privateId, int position);
    }
}
