/*
 * Lists a user's gifts in a two-column grid with pull-to-refresh and load-more paging, with the
 * data work done in GiftListPresenter. The presenter reads the start intent and supplies the inner
 * adapter. It calls back through the GiftListContract.IView methods to switch the
 * LoadingEmptyLayout between loading, error, empty and content, to refresh the list and to set the
 * footer state. Both the scroll listener and the swipe refresh call into the presenter. The footer
 * state and the refreshing flag keep a page load from starting while another load runs or after
 * the end is reached.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.contract.GiftListContract;
import com.gartatix.ml.presenter.GiftListPresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.ui.adapter.GiftListAdapter;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.adapter.more.EndlessRecyclerOnScrollListener;
import com.gartatix.ml.util.adapter.more.HeaderAndFooterRecyclerViewAdapter;
import com.gartatix.ml.util.adapter.more.LoadingFooter;
import com.gartatix.ml.util.adapter.more.RecyclerViewStateUtils;
import com.gartatix.ml.util.recyclerview.GridSpacingItemDecoration;
import com.gartatix.ml.view.LoadingEmptyLayout;

/**
 * 礼物列表
 */
public class GiftListActivity extends MVPBaseActivity<GiftListContract.IView, GiftListPresenter> implements GiftListContract.IView {
    ImageView layoutTopbarIvLeft;
    TextView layoutTopbarTvTitle;
    RecyclerView rvHistory;
    LoadingEmptyLayout emptyLayout;
    SwipeRefreshLayout srl;
    private GiftListPresenter giftListPresenter;
    private GiftListAdapter giftListAdapter;
    private HeaderAndFooterRecyclerViewAdapter adapter;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.transparentStatusBar().
                statusBarView(R.id.topbar).statusBarDarkFont(true).init();
    }

    /**
     * Starts the list for a given user and adds the nickname as an extra; the second overload
     * leaves the nickname out.
     */
    public static void start(Activity activity, String userId, String nickname) {
        Intent intent = new Intent(activity, GiftListActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("nickname", nickname);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, GiftListActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected GiftListPresenter getPresenter() {
        // Created on first use and reused afterwards, so initView and initData work with the one
        // presenter that received the intent.
        if (giftListPresenter == null)
            giftListPresenter = new GiftListPresenter(this);
        return giftListPresenter;
    }

    @Override
    public void initData() {
        emptyLayout.showLoading();
        // Shows the full-screen loading state first, then calls loadData with false for this first
        // load.
        getPresenter().loadData(false);
    }

    @Override
    public void initView() {
        // The intent is passed to the presenter before the presenter builds the adapter.
        getPresenter().initExtra(getIntent());
        layoutTopbarTvTitle.setText("TA的礼物");
        rvHistory.setLayoutManager(new GridLayoutManager(this, 2));
        // GridSpacingItemDecoration receives the span count 2, a 5dp gap converted to pixels, and
        // false.
        rvHistory.addItemDecoration(new GridSpacingItemDecoration(2,
                DensityUtil.dip2px(5, this), false));
        giftListAdapter = getPresenter().initAdapter();
        // The presenter's adapter is wrapped in HeaderAndFooterRecyclerViewAdapter so
        // RecyclerViewStateUtils can set a footer on rvHistory. notifyData still notifies the
        // inner adapter.
        adapter = new HeaderAndFooterRecyclerViewAdapter(giftListAdapter);
        rvHistory.setAdapter(adapter);
        rvHistory.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // A next-page load is skipped while the footer shows Loading, once it shows
                // TheEnd, or while a pull-to-refresh is running, so page requests do not overlap.
                final LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rvHistory);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                if (state == LoadingFooter.State.TheEnd) {
                    return;
                }
                if (srl.isRefreshing()) {
                    return;
                }
                //loading more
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

    @Override
    public int setLayoutId() {
        return R.layout.activity_giftlist;
    }

    @Override
    public void showError() {
        // The retry handler shows the loading state again and reloads through onRefresh.
        emptyLayout.showError("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Notifies the inner adapter, not the wrapper set on the RecyclerView.
        giftListAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeFooterView() {
        RecyclerViewStateUtils.setFooterViewState(rvHistory, LoadingFooter.State.Normal);
    }

    @Override
    public void showFooterLoadingView() {
        // Both footer methods pass this activity, rvHistory and 10 along with the state;
        // removeFooterView sets Normal through the shorter overload.
        RecyclerViewStateUtils.setFooterViewState(this, rvHistory, 10, LoadingFooter.State.Loading, null);
    }

    @Override
    public void showFooterEndView() {
        RecyclerViewStateUtils.setFooterViewState(this, rvHistory, 10, LoadingFooter.State.TheEnd, null);
    }

    @Override
    public void showLoading() {
        // Each guard changes the refreshing flag only when it differs from the wanted value.
        if (!srl.isRefreshing())
            srl.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        if (srl.isRefreshing())
            srl.setRefreshing(false);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
        }
    }
}
