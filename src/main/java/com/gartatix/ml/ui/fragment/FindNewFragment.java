/*
 * Shows a pull-to-refresh list of users, with an optional banner header, and acts as the view for
 * a presenter. The list is a single column for the presenter's TYPE_NEW and a two-column grid
 * otherwise. The presenter is created lazily and receives the fragment arguments before inflation.
 * It supplies the adapter and calls back into the loading, data and empty/error methods. Refreshes
 * come from pull-to-refresh, a bottom refresh footer added after scrolling to the end, retry on
 * the error view, matching FindRefreshEvent posts, later resumes and visibility hints, and
 * un-hiding. EventBus registration lasts from onCreateView to onDestroyView.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.ActiveConfBean;
import com.gartatix.ml.bean.FindBannerBean;
import com.gartatix.ml.bean.FollowBean;
import com.gartatix.ml.contract.FindNewContract;
import com.gartatix.ml.event.FindRefreshEvent;
import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.presenter.FindNewPresenter;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.adapter.FollowAdapter;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.adapter.more.LoadingFooter;
import com.gartatix.ml.util.adapter.more.RecyclerViewStateUtils;
import com.gartatix.ml.util.log.Log;
import com.gartatix.ml.util.x5.X5WebViewActivity;
import com.gartatix.ml.view.banner.BaseSliderView;
import com.gartatix.ml.view.banner.FindSliderView;
import com.gartatix.ml.view.banner.UserInfoBanner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindNewFragment extends BaseMVPFragment<FindNewContract.IView, FindNewPresenter> implements FindNewContract.IView {


    RecyclerView rvNew;
    SwipeRefreshLayout srl;
    Unbinder unbinder;

    private FindNewPresenter findNewPresenter;
    private FollowAdapter findAdapter;
    private UserInfoBanner userInfoBanner;
    private ActiveConfBean mAdBean;

    /**
     * Inflated the first time the list is scrolled down to its last item; while it is non-null, no
     * further footer is added.
     */
    private View bootomRefresh;
    private View errorView;
    private View emptyView;

    /**
     * Both flags let the first onResume and the first visible hint pass without a refresh; later
     * ones refresh.
     */
    private boolean isFirstResume = true;
    private boolean isFirstVisibleHint = true;

    public static FindNewFragment newInstance(int type) {
        FindNewFragment fragment = new FindNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The arguments go to the presenter's initExtra; its isAddBanner() gates the banner header in
     * initView and updateImageSlider.
     */
    public static FindNewFragment newInstance(int type, boolean isAddBanner) {
        FindNewFragment fragment = new FindNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("isAddBanner", isAddBanner);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getPresenter().initExtra(getArguments());
        View root = inflater.inflate(R.layout.fragment_find_new, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Registered here and unregistered in onDestroyView, so FindRefreshEvent is received only
        // in between.
        EventBus.getDefault().register(this);
        return root;
    }


    @Override
    protected FindNewPresenter getPresenter() {
        if (findNewPresenter == null) {
            findNewPresenter = new FindNewPresenter(getActivity());
            findNewPresenter.setCurFragment(this);
        }
        // Every call also stores the presenter in mFindPresenter.
        mFindPresenter = findNewPresenter;
        return findNewPresenter;
    }

    @Override
    protected void initImmersionBar() {
    }


    @Override
    public void initData() {
        // The first load takes the same refresh path as pull-to-refresh, with the spinner on and
        // load-more off.
        showLoading();
        getPresenter().onRefresh();
    }

    @Override
    public void initView() {

        // TYPE_NEW gets a single column and any other type a two-column grid; the later
        // LinearLayoutManager cast accepts both, since GridLayoutManager extends it.
        rvNew.setLayoutManager(getPresenter().getType() == FindNewPresenter.TYPE_NEW ? new LinearLayoutManager(mActivity) : new GridLayoutManager(mActivity, 2));
        findAdapter = getPresenter().initAdapter();
        rvNew.setAdapter(findAdapter);
        // userInfoBanner stays null when the presenter asks for no banner.
        if (getPresenter().isAddBanner()) findAdapter.addHeaderView(userInfoBanner = new UserInfoBanner(mActivity));
        rvNew.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a scroll that ended after moving down can add the footer.
                if (!isSlidingToLast)
                    return;
                // The footer is added at most once per view, because bootomRefresh stays set
                // afterwards.
                if (bootomRefresh == null) {
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibl = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastVisibl == layoutManager.getItemCount() - 1) {

                        bootomRefresh = LayoutInflater.from(mActivity).inflate(R.layout.bottom_refres_layout, null);


                        // Clicking jumps to the top, shows the spinner, turns load-more off and
                        // reloads.
                        bootomRefresh.setOnClickListener(view -> {
                            layoutManager.scrollToPosition(0);
                            srl.setRefreshing(true);
                            findAdapter.setEnableLoadMore(false);
                            getPresenter().onRefresh();
                        });

                        // The wrapper fills the row width and centres the button horizontally,
                        // with 5dp above and 27dp below.
                        FrameLayout frameLayout = new FrameLayout(mActivity);


                        RecyclerView.LayoutParams mRvLp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        flp.topMargin = DensityUtil.dip2px(5.0F, mActivity);
                        flp.bottomMargin = DensityUtil.dip2px(27.0F, mActivity);
                        flp.gravity = Gravity.CENTER_HORIZONTAL;

                        frameLayout.setLayoutParams(mRvLp);
                        frameLayout.addView(bootomRefresh, flp);
                        findAdapter.addFooterView(frameLayout);
                        // the footer spans the whole row
                        if (layoutManager instanceof GridLayoutManager) ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // Only the adapter's final position gets the full span count; e.g.
                                // with 11 items, position 10 takes both columns and the rest take
                                // one each.
                                int adpterCount = findAdapter.getItemCount();
                                if (adpterCount > 0 && position == adpterCount - 1) {
                                    return ((GridLayoutManager) layoutManager).getSpanCount();
                                }
                                return 1;
                            }
                        });
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {//向下滚动
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });

        // Both views are inflated with the list's parent for layout params but are not attached;
        // the adapter shows them as its empty view.
        emptyView = getLayoutInflater().inflate(
                R.layout.layout_empty_view, (ViewGroup) rvNew.getParent(), false);

        errorView = getLayoutInflater().inflate(
                R.layout.tips_loading_failed, (ViewGroup) rvNew.getParent(), false);
        // Retry turns the spinner on and reruns the refresh.
        errorView.findViewById(R.id.retry_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                getPresenter().onRefresh();
            }
        });


        findAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the profile of the user held at the clicked adapter item.
            MyInfoActivity.start(findAdapter.getItem(position).getUserId(),mActivity);
        });

        srl.setOnRefreshListener(() -> {
            // Load-more is disabled for the refresh; hideLoading enables it again.
            findAdapter.setEnableLoadMore(false);
            getPresenter().onRefresh();
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FindRefreshEvent event) {
        // Only events whose type matches this presenter's type trigger a refresh, and the spinner
        // is shown only when the event asks for it.
        if (event.getType() == getPresenter().getType()) {
            if (event.isShowLoading()) {
                showLoading();
            }
            getPresenter().onRefresh();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if (isFirstResume) {
            // Flips the flag to false, so only later resumes refresh.
            isFirstResume = !isFirstResume;
        } else {
            getPresenter().onRefresh();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (isFirstVisibleHint) {
                isFirstVisibleHint = !isFirstVisibleHint;
            } else {
                // Later visible hints refresh only while mActivity is set; becoming invisible
                // releases media.
                if (mActivity != null)
                    getPresenter().onRefresh();
            }
        } else {
            getPresenter().releaseMedia();
        }
    }


    @Override
    public void updateImageSlider(List<FindBannerBean> list) {

        // Without a requested banner nothing happens, so below this point userInfoBanner is the
        // one created in initView.
        if (!getPresenter().isAddBanner())
            return;

        if (list != null && list.size() > 0) {
            List<BaseSliderView> sliderLis = new ArrayList<BaseSliderView>();
            for (int i = 0; i < list.size(); i++) {

                FindSliderView sliderView = new FindSliderView(mContext);
                sliderView.image(list.get(i).getPic())
                        .empty(R.mipmap.defualt_banner)
                        .error(R.mipmap.defualt_banner)
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                // Slides check their index against the list passed in, which the
                                // listener keeps.
                                if (slider.getAdIndex() >= 0 && slider.getAdIndex() < list.size()) {

                                    X5WebViewActivity.start(mActivity, list.get(slider.getAdIndex()).getUrl());
                                }
                            }
                        })
                        .setAdIndex(i);
                sliderLis.add(sliderView);
            }
            userInfoBanner.start(sliderLis);
        } else {
            // A null or empty list removes every header, the banner included.
            findAdapter.removeAllHeaderView();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Ends the EventBus registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showError() {
        Log.e("showError");
        // Data is cleared so the adapter shows the error view, and the footer returns to Normal.
        setNewData(null);
        findAdapter.setEmptyView(errorView);
        RecyclerViewStateUtils.setFooterViewState2(mActivity, rvNew, 50, LoadingFooter.State.Normal, null);
    }

    @Override
    public void showEmpty() {
        Log.e("showEmpty");
        setNewData(null);
        // Headers are removed too, so the empty view appears without the banner.
        findAdapter.removeAllHeaderView();
        findAdapter.setEmptyView(emptyView);
        RecyclerViewStateUtils.setFooterViewState2(mActivity, rvNew, 50, LoadingFooter.State.Normal, null);

    }

    @Override
    public void showLoading() {
        if (!srl.isRefreshing())
            srl.setRefreshing(true);
        // Load-more stays off while the spinner runs; hideLoading turns it back on.
        findAdapter.setEnableLoadMore(false);
    }

    @Override
    public void hideLoading() {
        if (srl.isRefreshing())
            srl.setRefreshing(false);
        findAdapter.setEnableLoadMore(true);
    }


    @Override
    public void loadMoreEnd(boolean gone) {

        findAdapter.loadMoreEnd(gone);
    }

    @Override
    public void loadMoreComplete() {
        findAdapter.loadMoreComplete();
        // After a page completes, the footer state is set to BOTTOM_REFRESH.
        RecyclerViewStateUtils.setFooterViewState2(mActivity, rvNew, 50, LoadingFooter.State.BOTTOM_REFRESH, null);
    }

    @Override
    public void loadMoreFail() {

        findAdapter.loadMoreFail();
    }

    @Override
    public void setNewData(List<FollowBean> datas) {
        findAdapter.setNewData(datas);
    }

    @Override
    public void addData(List<FollowBean> datas) {
        findAdapter.addData(datas);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog.printDebug("find new onHidenChange__" + hidden);
        // Un-hiding forces the spinner on and refreshes; hiding releases the presenter's media.
        if (!hidden) {
            srl.setRefreshing(true);
            getPresenter().onRefresh();
        } else {
            getPresenter().releaseMedia();
        }
    }


}
