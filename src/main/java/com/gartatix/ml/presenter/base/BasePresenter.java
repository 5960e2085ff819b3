/*
 * Holds a presenter's page only through a weak reference, so pending callbacks never keep a
 * destroyed page alive.
 */
package com.gartatix.ml.presenter.base;

import java.lang.ref.WeakReference;

/**
 * 所有Presenter的基类：页面创建时attachView，销毁时detachView。
 * view只以弱引用保存，页面销毁后getView()返回null，回调里要先判空。
 */
public abstract class BasePresenter<V> {

    private WeakReference<V> mViewRef;

    //绑定view
    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    //解除绑定
    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public V getView() {
        // Null before attachView, after detachView, and once the page has been garbage collected.
        return mViewRef == null ? null : mViewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }
}
