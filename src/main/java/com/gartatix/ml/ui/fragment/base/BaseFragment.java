/*
 * Base class for the app's fragments. onCreate stores the host activity as both mContext and
 * mActivity. Once the view exists, onViewCreated sets up the immersive status bar and then calls
 * the subclass hooks initView and initData, in that order. Changes to the user-visible hint drive
 * onVisible, which calls lazyLoad, and onInvisible. Becoming invisible or paused releases media
 * held by mFindPresenter. The class also offers toast and loading-dialog helpers that depend on
 * the activity stored in onCreate.
 */
package com.gartatix.ml.ui.fragment.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.R;
import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.presenter.StatusUpdatePresenter;
import com.gartatix.ml.util.StatusBarUtil2;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.view.dialog.LoadingDialog;

/**
 * description：Fragment 基类
 */
public abstract class BaseFragment extends Fragment {
    protected Activity      mActivity;
    protected Dialog        mLoadingDialog;
    protected Context       mContext;
    protected ImmersionBar  mImmersionBar;
    /**
     * Mirrors getUserVisibleHint after each setUserVisibleHint call.
     */
    protected boolean       isVisible;
    private   boolean       mFirstInit = true;
    protected StatusUpdatePresenter mFindPresenter;
    private boolean hasStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mActivity = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bar is set up first, and initView runs before initData, so initData can rely on
        // views that initView prepared.
        initImmersionBar();

        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // mFindPresenter stays null unless a subclass assigns it; then its media is released on
        // every pause.
        if(mFindPresenter != null){
            mFindPresenter.releaseMedia();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, the immersive bar is re-applied,
        // because another fragment may have changed it in the meantime.
        if (!hidden&&null!=mImmersionBar) {
            mImmersionBar.init();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLog.printDebug("setUserV__" + isVisibleToUser);
        // lazyLoad runs each time the hint turns true, not only the first time, so subclasses must
        // tolerate repeated loads.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void lazyLoad() {
    }

    protected void onInvisible() {
        if(mFindPresenter != null){
            mFindPresenter.releaseMedia();
        }

    }

    protected void initImmersionBar() {
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(this);
        // The keyboard is enabled so the window adjusts for the soft keyboard, and KitKat
        // navigation-bar tinting is turned off.
        mImmersionBar
                .keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
    }

    public void setColorStatus() {
        StatusBarUtil2.setColorNoTranslucent(mActivity, ContextCompat.getColor(mContext, R.color.colorPrimary));
    }

    public abstract void initView();

    public abstract void initData();

    public void showToast(String msg) {
        ToastUtils.showToast(mContext, msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ImmersionBar created in initImmersionBar is released here.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    public void dismissLoadingDialog() {
        // The dialog is cancelled and cleared only while it is showing; a dialog that is not
        // showing keeps its reference.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    public void showLoadingDialog(String msg) {
        // A finishing activity gets no new dialog.
        if(mActivity.isFinishing()){
            return;
        }

        mLoadingDialog = LoadingDialog.createLoadingDialog(mContext, msg);
        // The Back key can cancel the dialog, but a touch outside it cannot.
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }
}
