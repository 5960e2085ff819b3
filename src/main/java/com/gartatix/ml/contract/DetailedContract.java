/*
 * Splits the detail list into a presenter that loads the first and further pages, and a view with
 * three states.
 */
package com.gartatix.ml.contract;

/**
 * 明细（type 1 寻豆，2 寻币）。
 */
public interface DetailedContract {

    interface IView {

        void showError();

        void showEmpty();

        //数据有变化，页面刷新列表
        void showContent();
    }

    interface IPresenter {

        void getDetailed();

        void loadMoreData();
    }
}
