/*
 * Shows a list of videos in a three-column grid with pull-to-refresh and paged loading, acting as
 * the view side of MyVideoContract. MyVideoPresenter is created once in getPresenter. It supplies
 * the item adapter and drives loading, while the activity forwards scroll and refresh events to
 * it. The presenter calls back into this activity to show loading, empty, error or content states,
 * change the footer state and notify the adapter. The grid adapter is wrapped so a footer can
 * appear, and the footer's state is what allows or blocks the next page request. View fields are
 * package-private so the binding class in the same package can assign them directly.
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
import com.gartatix.ml.bean.VideoBean;
import com.gartatix.ml.contract.MyVideoContract;
import com.gartatix.ml.presenter.MyVideoPresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.more.EndlessRecyclerOnScrollListener;
import com.gartatix.ml.util.adapter.more.HeaderAndFooterRecyclerViewAdapter;
import com.gartatix.ml.util.adapter.more.LoadingFooter;
import com.gartatix.ml.util.adapter.more.RecyclerViewStateUtils;
import com.gartatix.ml.util.recyclerview.GridSpacingItemDecoration;
import com.gartatix.ml.view.LoadingEmptyLayout;

public class MyVideoActivity extends MVPBaseActivity<MyVideoContract.IView, MyVideoPresenter>
        implements MyVideoContract.IView {

    LoadingEmptyLayout emptyLayout;

    RecyclerView rvMyvideo;
    SwipeRefreshLayout srl;

    private MyVideoPresenter myVideoPresenter;
    private CommonAdapter<VideoBean> videoBeanCommonAdapter;
    private HeaderAndFooterRecyclerViewAdapter adapter;
    View topbar;
    ImageView layoutTopbarIvLeft;
    TextView layoutTopbarTvLeft;
    TextView layoutTopbarTvTitle;
    TextView layoutTopbarTvRight;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyVideoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.transparentStatusBar()
                .statusBarView(R.id.topbar)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the presenter on first use with this activity as its view and returns the same
     * instance afterwards, so every caller shares one presenter and its paging state.
     */
    @Override
    protected MyVideoPresenter getPresenter() {
        if (myVideoPresenter == null) {
            myVideoPresenter = new MyVideoPresenter(this);
        }
        return myVideoPresenter;
    }

    @Override
    public void initData() {
        // The full-screen loading state shows first; the presenter later replaces it through
        // showContent, showEmpty or showError.
        emptyLayout.showLoading();
        getPresenter().loadData(false);
    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("视频");

        // The column count here and the 3 passed to the spacing decoration must match, or the gaps
        // will not line up with the columns.
        rvMyvideo.setLayoutManager(new GridLayoutManager(this, 3));

        rvMyvideo.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(14, this), false));
        // The presenter builds and fills this inner adapter; the notify methods below act on it,
        // not on the header/footer wrapper.
        videoBeanCommonAdapter = getPresenter().initAdapter();
        adapter = new HeaderAndFooterRecyclerViewAdapter(videoBeanCommonAdapter);
        rvMyvideo.setAdapter(adapter);
        rvMyvideo.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // The footer state doubles as the paging flag: Loading means a page request is
                // running and TheEnd means there are no more pages.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rvMyvideo);
                if(state == LoadingFooter.State.Loading){
                    return;
                }
                if (state == LoadingFooter.State.TheEnd) {
                    return;
                }
                // Skipping while a swipe refresh runs keeps a refresh and a next-page load from
                // overlapping; together with the two checks above, at most one request runs at a
                // time.
                if (srl.isRefreshing()) {
                    return;
                }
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
    public void showError() {
        // Retry path: switch back to the loading state and ask the presenter for a fresh load, the
        // same call the swipe gesture makes.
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
        videoBeanCommonAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemRemoved(int positionStart) {
        videoBeanCommonAdapter.notifyItemRemoved(positionStart);
    }

    @Override
    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        videoBeanCommonAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void removeFooterView() {
        // Putting the footer back to Normal lets the scroll listener request the next page again.
        RecyclerViewStateUtils.setFooterViewState(rvMyvideo, LoadingFooter.State.Normal);
    }

    @Override
    public void showFooterLoadingView() {
        // While this Loading footer is set, onLoadNextPage returns early, so a second scroll to
        // the bottom does not start a duplicate request.
        RecyclerViewStateUtils.setFooterViewState(MyVideoActivity.this, rvMyvideo, 18, LoadingFooter.State.Loading, null);
    }

    @Override
    public void showFooterEndView() {
        // TheEnd stops all further paging until something resets the footer to Normal.
        RecyclerViewStateUtils.setFooterViewState(MyVideoActivity.this, rvMyvideo, 18, LoadingFooter.State.TheEnd, null);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    public void showLoading() {
        // The state checks keep the spinner from being restarted when it is already shown, or
        // stopped when it is already hidden.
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

    /**
     * Both back controls finish the screen; any other id, such as the right text, falls through
     * with no effect.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
            case R.id.layout_topbar_tv_left:
                finish();
                break;
        }
    }
}
