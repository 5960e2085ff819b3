/*
 * A contract for screens to show dialogs, messages and a loading indicator. An Activity already
 * has getBaseContext through ContextWrapper.
 */
package com.gartatix.ml.base;

import android.content.Context;
import android.support.v4.app.DialogFragment;

/**
 * 简述:页面基础能力（Activity、Fragment、DialogFragment 共用）
 */
public interface WCBaseViews {

    Context getBaseContext();

    //以对话框形式显示Fragment
    void showDialogFragment(DialogFragment dialogFragment);

    //提示信息
    void showInfo(String message);

    //显示加载条
    void showLoading();

    //关闭加载条
    void closeLoading();
}
