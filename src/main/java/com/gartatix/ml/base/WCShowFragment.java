/*
 * Base dialog fragment that inflates and binds its layout in onCreateView but runs ImmersionBar
 * setup and initData in onStart, so initData runs again on every start. Bindings and the
 * ImmersionBar instance are released in onDestroyView. It implements WCBaseViews with a single
 * loading dialog tied to the host activity and toasts shown through the application context.
 */
package com.gartatix.ml.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.view.dialog.LoadingDialog;

/**
 * 简述:FragmentDialog基类
 */
public abstract class WCShowFragment extends WCBaseShowDialogFragment implements WCBaseViews {

    /**
     * Null-checked before unbinding, in case onCreateView never ran.
     */
    Unbinder unbinder;
    Dialog mLoadingDialog;
    /**
     * Recreated on each onStart and destroyed in onDestroyView.
     */
    private ImmersionBar immersionBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(getlayout(), container,false);
        unbinder = ButterKnife.bind(this,v);
        return v;
    }

    @Override
    public void onStart() {
        // initData runs after ImmersionBar setup on every start, not once, so subclass setup must
        // tolerate repeated calls.
        super.onStart();
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        initData();
    }

    /**
     * 布局id
     *
     * @return
     */
    public abstract int getlayout();

    /**
     * 各类View初始化
     */
    public abstract void initData();


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    public Context getBaseContext() {
        return getActivity();
    }

    /**
     * 以Fragment形式显示Fragment
     *
     * @param dialogFragment
     */
    @Override
    public void showDialogFragment(DialogFragment dialogFragment) {
        dialogFragment.setShowsDialog(true);
        // Tagged by the class's toString, so instances of the same class share a tag.
        dialogFragment.show(getFragmentManager(), dialogFragment.getClass().toString());
    }




    @Override
    public void showInfo(String message) {
        Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        Activity activity = getActivity();
        // A new dialog is made only while none is showing; closeLoading clears the reference.
        if ((mLoadingDialog == null || !mLoadingDialog.isShowing()) && !activity.isFinishing()) {
            // Built on the host activity rather than the fragment; it can be cancelled with back
            // but not by touching outside.
            mLoadingDialog = LoadingDialog.createLoadingDialog(activity, "加载中");
            mLoadingDialog.setCancelable(true);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.show();
        }
    }

    @Override
    public void closeLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            // cancel rather than dismiss, so any cancel listener on the dialog also fires; the
            // reference is cleared so showLoading builds a new one.
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }
}
