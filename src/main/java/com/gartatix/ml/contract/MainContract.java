/*
 * The home screen's view needs only a toast hook from its presenter.
 */
package com.gartatix.ml.contract;

/**
 * 首页（底部tab）
 */
public interface MainContract {

    interface IView {
        void showToast(String message);
    }
}
