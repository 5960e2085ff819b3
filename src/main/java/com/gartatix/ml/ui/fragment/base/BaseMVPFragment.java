/*
 * Gives BaseFragment a presenter. The subclass supplies the presenter through getPresenter, and it
 * is attached with this fragment as its view when the view is created. onDestroy detaches and
 * drops the presenter.
 */
package com.gartatix.ml.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartatix.ml.presenter.base.BasePresenter;

public abstract class BaseMVPFragment<V, T extends BasePresenter<V>> extends BaseFragment {

    protected T mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new presenter is requested every time the view is created.
        mPresenter = getPresenter();
        // The unchecked cast requires the subclass to implement V.
        mPresenter.attachView((V) this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract T getPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips detaching if onCreateView never ran.
        if(mPresenter != null) {
            mPresenter.detachView();
            mPresenter=null;
        }
    }

}
