/*
 * Adds a presenter to BaseFragmentActivity. The presenter is attached after initView and initData,
 * so it is null inside them. It is detached after the base teardown on destroy.
 */
package com.gartatix.ml.ui.activity.base;

import android.os.Bundle;

import com.gartatix.ml.presenter.base.BasePresenter;

public abstract class MVPBaseFragmentActivity<V,T extends BasePresenter<V>> extends BaseFragmentActivity {

    protected T mPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = getPresenter();//创造Presenter
        // The cast is unchecked, so the subclass must implement V.
        mPresenter.attachView((V) this); //绑定view

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPresenter != null){
            mPresenter.detachView();//解除绑定
            mPresenter=null;
        }
    }
    //抽象类，不知道要创建哪个presenter，用子类重写实现
    protected abstract  T getPresenter();
}
