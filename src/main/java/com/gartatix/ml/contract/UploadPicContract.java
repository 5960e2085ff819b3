/*
 * Pairs the album upload view and presenter. addPic and addPics put picked paths into the grid,
 * deletePic removes one, and uploadPics sends a path list. The view refreshes the grid item by
 * item, toggles the add cell, and reports upLoadSuccess, toasts and load states.
 */
package com.gartatix.ml.contract;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传照片到相册（公开或私密）。
 */
public interface UploadPicContract {

    interface IView {

        void notifyDataSetChange();

        void notifyItemRemoved(int position);

        void notifyItemAdd(int position);

        void notifyItemRangeInserted(int positionStart, int itemCount);

        //未满 9 张时显示“添加”格子
        void setFooterShow(boolean show);

        void upLoadSuccess();

        void showContent();

        void showEmpty();

        void showError();

        void showToast(String msg);

        void dismissLoadingDialog();
    }

    interface IPresenter {

        void addPics(ArrayList<String> paths);

        void addPic(String path);

        void uploadPics(List<String> paths);

        void deletePic(int position);
    }
}
