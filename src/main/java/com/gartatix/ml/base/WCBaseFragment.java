/*
 * Base fragment whose onCreateView inflates the layout from setLayout, binds ButterKnife to it,
 * keeps the Unbinder and calls initData before returning the view. onDestroyView unbinds, so bound
 * fields are only valid between those two calls. It implements WCBaseViews with one reused Toast
 * and no-op loading methods, and adds helpers for navigation, delayed focus and host window alpha.
 */
package com.gartatix.ml.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;

/**
 * 简述:Fragment基类
 */
public abstract class WCBaseFragment extends Fragment implements WCBaseViews {
    /**
     * Set in onCreateView and used in onDestroyView to release the bindings for that view.
     */
    Unbinder unbinder;

    /**
     * Kept so each later showInfo replaces the text of the same toast instead of queueing a new
     * one.
     */
    private Toast toast;

    public void statusBarView(View view) {
        ImmersionBar.with(this).statusBarView(view).init();
    }

    public void statusBarDarkFont(View view) {
        ImmersionBar.with(this).statusBarView(view).statusBarDarkFont(true).init();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(setLayout(), container,false);
        unbinder =  ButterKnife.bind(this,v);
        initData();
        return v;
    }

    public abstract int setLayout();

    public abstract void initData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    public Context getBaseContext() {
        // The hosting activity serves as context; it is null while the fragment is detached.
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
        dialogFragment.show(getFragmentManager(), dialogFragment.getClass().toString());
    }



    @Override
    public void showInfo(String message) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void closeLoading() {
    }

    /**
     * 获取TextView的String数据
     *
     * @param textView
     * @return
     */
    public String getTextString(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * 条件触发获取焦点
     *
     * @param editText
     */
    public void RequestFource(final EditText editText) {
        // Waits 200 ms on the view's message queue, then makes the field focusable, including in
        // touch mode, and requests focus.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
            }
        }, 200);
    }

    protected void toActivity(Class<?> tClass) {
        startActivity(new Intent(getActivity(), tClass));
    }

    //Bundle传输
    public void toActivity(Class<?> tClass, Bundle bundle) {
        Intent it = new Intent(getActivity(), tClass);
        it.putExtras(bundle);
        startActivity(it);
        getActivity().finish();
    }

    /**
     * 页面是否结束
     *
     * @return
     */

    public boolean isFinishing() {
        // True when the fragment has no host activity or the host is finishing; chang uses it to
        // avoid touching a missing window.
        Activity mActivity = getActivity();
        return mActivity == null || mActivity.isFinishing();
    }

    /**
     * Sets the host window's alpha, from 0.0 to 1.0, and clears the dim-behind flag: 0.5 makes the
     * screen half transparent and 1.0 restores it.
     */
    public void chang(float alpha) {
        if (isFinishing()) return;
        Activity baseActivity = getActivity();
        WindowManager.LayoutParams lp = baseActivity.getWindow()
                .getAttributes();
        lp.alpha = alpha; // 0.0-1.0
        baseActivity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        baseActivity.getWindow().setAttributes(lp);
    }

}
