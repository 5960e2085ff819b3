/*
 * Shows the user's cars in a two-column grid and lets them pick one as the active car, with the
 * presenter doing the fetching and selecting. initView builds the adapter through the presenter
 * and passes this activity to it as the click listener. initData then asks for the car list, and
 * the presenter answers through getCarsSuccess, showEmpty or showError. A tapped item reaches
 * onClick, which reads its CarBean from the view tag and asks the presenter to select it; a
 * successful selection reloads the list.
 */
package com.gartatix.ml.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.CarBean;
import com.gartatix.ml.contract.CarContract;
import com.gartatix.ml.presenter.CarPresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.view.LoadingEmptyLayout;

public class CarCenterActivity extends MVPBaseActivity<CarContract.IView, CarPresenter> implements CarContract.IView, View.OnClickListener {

    RecyclerView recycler_view;
    TextView layout_topbar_tv_title;
    View layout_topbar_iv_left;
    LoadingEmptyLayout loadingEmptyLayout;


    CommonAdapter<CarBean> adapter;
    CarPresenter carPresenter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CarCenterActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .statusBarView(R.id.viewbar)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_car_center;
    }


    @Override
    public void showError() {
        // Tapping the retry text shows the loading view before the list is requested again, so the
        // user sees progress instead of the old error.
        loadingEmptyLayout.showError("点击重试！", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingEmptyLayout.showLoading();

                getPresenter().getCars();
            }
        });
    }

    @Override
    public void showEmpty() {
        loadingEmptyLayout.showEmpty();
    }

    @Override
    public void showContent() {
        loadingEmptyLayout.showContent();
    }

    @Override
    protected CarPresenter getPresenter() {
        // Created on first use, so initView, initData, the retry handler and the click handler all
        // share one presenter instance.
        if (carPresenter == null) {
            carPresenter = new CarPresenter();
        }
        return carPresenter;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        // Handed to the presenter's adapter, so taps on grid items arrive in onClick below.
        return this;
    }

    @Override
    public void initData() {

        getPresenter().getCars();
    }


    @Override
    public void initView() {
        adapter = getPresenter().initAdapter(this);
        recycler_view.setAdapter(adapter);
        // Two columns, scrolling vertically, not reversed.
        recycler_view.setLayoutManager(new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false));

        layout_topbar_tv_title.setText("我的座驾");

        layout_topbar_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void getCarsSuccess() {
        // No data is passed in; the adapter is told to redraw from what it already holds. The null
        // check skips the refresh if a result arrives before initView has created the adapter.
        if (adapter != null) {
            showContent();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void selectCarResult(boolean isSuccess, String msg) {
        if (isSuccess) {
            // The list is requested again so the grid reflects the newly selected car.
            getPresenter().getCars();
            //设置成功
            ToastUtils.showToast(this, "设置成功！");
        } else {
            ToastUtils.showToast(this, msg);
        }

    }

    @Override
    public void onClick(View v) {
        // Relies on each clicked item view carrying a CarBean as its tag; any other tag would fail
        // this cast.
        CarBean carBean = (CarBean) v.getTag();
        getPresenter().selectCar(carBean.getId());
    }
}
