/*
 * The view side of feedback: the picture grid is updated item by item, successed reports a sent
 * form, and toasts and a dialog show progress.
 */
package com.gartatix.ml.contract;

/**
 * 意见反馈
 */
public interface SuggestContract {

    interface IView {
        void notifyDataSetChanged();

        void notifyItemInserted(int position);

        void notifyItemRangeInserted(int positionStart, int num);

        void notifyItemRemoved(int position);

        //图片满4张时隐藏添加按钮
        void setFooterShow(boolean show);

        //提交成功
        void successed();

        void showToast(String msg);

        void dismissLoadingDialog();
    }
}
