/*
 * Pairs the cover editor view and presenter. loadData fetches the covers, uploadPics adds several,
 * and deletePic removes one by position. The view mirrors each change with item-level
 * notifications and error, empty and content states.
 */
package com.gartatix.ml.contract;

import java.util.List;

/**
 * 我的封面：最多 5 张，可添加、删除。
 */
public interface MyCoverContract {

    interface IView {

        void showError();

        void showEmpty();

        void showContent();

        void notifyDataSetChange();

        void notifyItemRemoved(int position);

        void notifyItemAdd(int position);

        void notifyItemRangeInserted(int positionStart, int itemCount);

        //封面未满 5 张时显示“添加”格子
        void setFooterShow(boolean show);

        void showToast(String msg);

        void dismissLoadingDialog();
    }

    interface IPresenter {

        void loadData(boolean retry);

        void uploadPics(List<String> paths);

        void deletePic(int position);
    }
}
