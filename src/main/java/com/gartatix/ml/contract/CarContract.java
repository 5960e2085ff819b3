/*
 * Pairs a car view and presenter. getCars loads the list and selectCar picks one by id. The view
 * shows the load states and the selection result with a message.
 */
package com.gartatix.ml.contract;

import android.view.View;

/**
 * 我的座驾：列表与设置座驾。
 */
public interface CarContract {

    interface IView {

        void showError();

        void showEmpty();

        void showContent();

        //座驾格子的点击（item view 的 tag 为 CarBean）
        View.OnClickListener getOnClickListener();

        void getCarsSuccess();

        void selectCarResult(boolean isSuccess, String msg);
    }

    interface IPresenter {

        void getCars();

        void selectCar(int carId);
    }
}
