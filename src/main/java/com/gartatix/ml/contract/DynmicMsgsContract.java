/*
 * Declares only a view: three display states, plus item and delete clicks that each receive the
 * clicked view, its DynamicChatInfo and its position.
 */
package com.gartatix.ml.contract;

import android.view.View;

import com.gartatix.ml.bean.DynamicChatInfo;

/**
 * 动态消息（点赞、评论通知）
 */
public interface DynmicMsgsContract {

    interface IView {
        void showError();

        void showEmpty();

        void showContent();

        void onItemClickListener(View view, DynamicChatInfo dynamicChatInfo, int pos);

        void onDeleteClickListener(View view, DynamicChatInfo dynamicChatInfo, int pos);
    }
}
