/*
 * Shows the wallet history as a paged, refreshable list using a presenter. PurseHistoryPresenter
 * builds the row adapter and loads pages. It calls back the IView methods here to switch the
 * LoadingEmptyLayout between loading, error, empty and content, to drive the swipe spinner and to
 * set the list footer. Pull-to-refresh and the error retry both go through onRefresh. Reaching the
 * end of the list asks for the next page only when the footer is neither loading nor at the end
 * and no refresh is running.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.contract.PurseHistoryContract;
import com.gartatix.ml.presenter.PurseHistoryPresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.ui.adapter.PurseHistoryAdapter;
import com.gartatix.ml.util.adapter.more.EndlessRecyclerOnScrollListener;
import com.gartatix.ml.util.adapter.more.HeaderAndFooterRecyclerViewAdapter;
import com.gartatix.ml.util.adapter.more.LoadingFooter;
import com.gartatix.ml.util.adapter.more.RecyclerViewStateUtils;
import com.gartatix.ml.view.LoadingEmptyLayout;

/**
 * 钱包明细
 */

public class PurseHistoryActivity extends MVPBaseActivity<PurseHistoryContract.IView, PurseHistoryPresenter> implements PurseHistoryContract.IView {
    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.emptyLayout)
    LoadingEmptyLayout emptyLayout;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    /**
     * Created on the first call to getPresenter and reused afterwards, so initView and initData
     * work on the same presenter.
     */
    private PurseHistoryPresenter purseHistoryPresenter;
    private PurseHistoryAdapter purseHistoryAdapter;
    /**
     * Wraps the row adapter so the footer can be attached below the rows; data changes are still
     * notified on the inner adapter.
     */
    private HeaderAndFooterRecyclerViewAdapter adapter;

    /**
     * Makes the status bar transparent, uses the topbar view for the status bar area, and switches
     * to dark status-bar text.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.transparentStatusBar()
                .statusBarView(R.id.topbar)
                .statusBarDarkFont(true)
                .init();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PurseHistoryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_purse_history;
    }

    @Override
    protected PurseHistoryPresenter getPresenter() {
        if (purseHistoryPresenter == null) {
            purseHistoryPresenter = new PurseHistoryPresenter(this);
        }
        return purseHistoryPresenter;
    }

    @Override
    public void initData() {
        // The first load starts with the empty layout in its loading state; the presenter later
        // replaces it with content, empty or error.
        emptyLayout.showLoading();
        getPresenter().loadData(false);
    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("钱包明细");
        //线性布局
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        // The presenter owns the row adapter and its data; this class only displays it and calls
        // notifyData when it changes.
        purseHistoryAdapter = getPresenter().initAdapter();
        adapter = new HeaderAndFooterRecyclerViewAdapter(purseHistoryAdapter);
        rvHistory.setAdapter(adapter);
        rvHistory.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // 底部Loading View 处理。
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rvHistory);
                // A page is already being fetched, so a second one must not start.
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                // 已经全部加载完毕, 不展示底部Loading View
                if (state == LoadingFooter.State.TheEnd) {
                    return;
                }
                // No page load starts during a pull-to-refresh, so the two requests cannot run at
                // once.
                if (srl.isRefreshing()) {
                    return;
                }
                // 正常上拉加载数据
                getPresenter().loadMoreData();
            }

        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().onRefresh();
            }
        });
    }

    /**
     * The error view's retry shows loading again and reloads from the first page through
     * onRefresh.
     */
    @Override
    public void showError() {
        emptyLayout.showError("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyLayout.showLoading();
                getPresenter().onRefresh();
            }
        });
    }

    @Override
    public void showEmpty() {
        emptyLayout.showEmpty();
    }

    @Override
    public void showContent() {
        emptyLayout.showContent();
    }


    @Override
    public void notifyData() {
        purseHistoryAdapter.notifyDataSetChanged();
    }


    @Override
    public void removeFooterView() {
        // Resets the footer to its normal state instead of detaching it.
        RecyclerViewStateUtils.setFooterViewState(rvHistory, LoadingFooter.State.Normal);
    }

    @Override
    public void showFooterLoadingView() {
        RecyclerViewStateUtils.setFooterViewState(this, rvHistory, 10, LoadingFooter.State.Loading, null);
    }

    @Override
    public void showFooterEndView() {
        RecyclerViewStateUtils.setFooterViewState(this, rvHistory, 10, LoadingFooter.State.TheEnd, null);
    }

    /**
     * The progress indicator is the swipe spinner; the checks only change it when its state
     * actually differs.
     */
    @Override
    public void showLoading() {
        if (!srl.isRefreshing()) {
            srl.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
    }

    @OnClick(R.id.layout_topbar_iv_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
        }
    }
}
