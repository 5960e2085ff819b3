/*
 * A full-screen dialog fragment that inflates its layout, binds its views with ButterKnife, calls
 * initData once the view exists, and unbinds the views when the view is destroyed.
 */
package com.gartatix.ml.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 简述:带布局的全屏对话框Fragment。布局由 getlayout 提供，绑定视图后调用 initData。
 */
public abstract class WCDialogFragment extends WCBaseShowDialogFragment {

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(getlayout(), container, false);
        // The Unbinder is kept so that onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound by now, so initData can use them.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Setting unbinder to null makes a second onDestroyView do nothing, and the next
            // onCreateView binds afresh.
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 布局id
     */
    public abstract int getlayout();

    /**
     * 各类View初始化
     */
    public abstract void initData();
}
