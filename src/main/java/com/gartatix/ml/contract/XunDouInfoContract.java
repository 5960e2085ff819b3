/*
 * A view-only contract that offers just the error, empty and content states.
 */
package com.gartatix.ml.contract;

/**
 * 我的寻豆。
 */
public interface XunDouInfoContract {

    interface IView {

        void showError();

        void showEmpty();

        void showContent();
    }
}
