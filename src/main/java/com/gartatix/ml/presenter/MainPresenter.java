/*
 * Holds the main screen's selected tab index and the time of the last back press, so the view can
 * read them back; the presenter makes no decisions with them itself.
 */
package com.gartatix.ml.presenter;

import com.gartatix.ml.contract.MainContract;
import com.gartatix.ml.presenter.base.BasePresenter;

/**
 * 首页：记录当前显示的tab下标和上次按返回键的时间
 */
public class MainPresenter extends BasePresenter<MainContract.IView> {

    private int current;
    /**
     * Stores whatever value the view sets, and starts at 0.
     */
    private long exitTime;

    public MainPresenter(MainContract.IView view) {
        attachView(view);
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public long getExitTime() {
        return exitTime;
    }

    public void setExitTime(long exitTime) {
        this.exitTime = exitTime;
    }
}
