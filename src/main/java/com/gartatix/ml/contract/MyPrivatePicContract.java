/*
 * Pairs the private photo view and presenter. getPrivatePic loads the set, and updatePic or
 * updatePics add paths. deletePic needs both the photo's privateId and its list position, so the
 * view can drop that row with notifyItemRemoved.
 */
package com.gartatix.ml.contract;

import java.util.List;

/**
 * 私照库：自己的私密照片。
 */
public interface MyPrivatePicContract {

    interface IView {

        void showEmpty();

        void showError();

        void showContent();

        void notifyDataSetChange();

        void notifyItemRemoved(int position);

        void notifyItemAdd(int position);

        void notifyItemRangeInserted(int positionStart, int itemCount);

        void showToast(String msg);

        void dismissLoadingDialog();
    }

    interface IPresenter {

        void getPrivatePic();

        void updatePics(List<String> paths);

        void updatePic(String path);

        void deletePic(int privateId, int position);
    }
}
