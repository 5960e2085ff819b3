/*
 * Shows a pull-to-refresh, two-column grid of hot users with an optional banner header, and acts
 * as the view for a presenter that loads the data. The presenter is created lazily in getPresenter
 * and receives the fragment arguments in onCreateView. It also supplies the inner adapter, which
 * initView wraps in a header/footer adapter. Paging comes from an endless-scroll listener that
 * checks the footer state first. A second scroll listener offers a bottom refresh button once the
 * last row is fully visible after a downward scroll. The presenter calls back into the show, hide
 * and notify methods, and updateImageSlider installs or removes the banner header.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.ActiveConfBean;
import com.gartatix.ml.bean.FindBannerBean;
import com.gartatix.ml.bean.HostItemBean;
import com.gartatix.ml.contract.FindHotContract;
import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.presenter.FindHotPresenter;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.gartatix.ml.util.CommonUtil;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.MultiItemTypeAdapter;
import com.gartatix.ml.util.adapter.more.EndlessRecyclerOnScrollListener;
import com.gartatix.ml.util.adapter.more.HeaderAndFooterRecyclerViewAdapter;
import com.gartatix.ml.util.adapter.more.LoadingFooter;
import com.gartatix.ml.util.adapter.more.RecyclerViewStateUtils;
import com.gartatix.ml.util.adapter.more.RecyclerViewUtils;
import com.gartatix.ml.util.log.Log;
import com.gartatix.ml.util.x5.X5WebViewActivity;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.banner.BaseSliderView;
import com.gartatix.ml.view.banner.FindSliderView;
import com.gartatix.ml.view.banner.UserInfoBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the presenter's view and as the click listener for every banner slide it builds.
 */
public class FindHotFragment extends BaseMVPFragment<FindHotContract.IView, FindHotPresenter> implements FindHotContract.IView, BaseSliderView.OnSliderClickListener {


    /**
     * Same object as userInfoBanner, typed as View; it is the header that updateImageSlider adds
     * and removes.
     */
    View view;
    RecyclerView rvHot;
    SwipeRefreshLayout srl;
    LoadingEmptyLayout emptyLayout;
    Unbinder unbinder;


    private FindHotPresenter findHotPresenter;
    private CommonAdapter<HostItemBean> findAdapter;
    private HeaderAndFooterRecyclerViewAdapter adapter;

    /**
     * Copy of the last non-empty banner list, indexed by each slide's ad index to find the URL to
     * open.
     */
    private List<FindBannerBean> bannerlist = new ArrayList<>();
    UserInfoBanner userInfoBanner;

    /**
     * Stores the int under "type"; the bundle is handed to the presenter's initExtra in
     * onCreateView.
     */
    public static FindHotFragment newInstance(int type) {
        FindHotFragment fragment = new FindHotFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only "media_type" is set here, so this bundle carries no "type" entry.
     */
    public static FindHotFragment newInstance(String mediaType) {
        FindHotFragment fragment = new FindHotFragment();
        Bundle bundle = new Bundle();
        bundle.putString("media_type", mediaType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Arguments reach the presenter before the layout is inflated and the views are bound.
        getPresenter().initExtra(getArguments());
        View root = inflater.inflate(R.layout.fragment_find_hot, container, false);
        // Binding fills rvHot, srl and emptyLayout; the Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }


    @Override
    protected FindHotPresenter getPresenter() {
        if (findHotPresenter == null) {
            findHotPresenter = new FindHotPresenter(getActivity());
            findHotPresenter.setCurFragment(this);
        }
        mFindPresenter = findHotPresenter;
        return findHotPresenter;

    }

    @Override
    protected void initImmersionBar() {

    }


    @Override
    public void initData() {
        // The empty layout stays in its loading state until the presenter reports content, empty
        // or error; loadData(false) starts the first load.
        emptyLayout.showLoading();
        getPresenter().loadData(false);
    }

    /**
     * Forwards the ad config to the presenter; the item click handler reads it back through
     * getAdBean.
     */
    public void setHotAdBean(ActiveConfBean adBean) {
        getPresenter().setHotAd(adBean);
    }

    @Override
    public void initView() {

        rvHot.setFocusable(false);
        rvHot.setFocusableInTouchMode(false);
        rvHot.setHasFixedSize(true);
        rvHot.setNestedScrollingEnabled(false);
        rvHot.setLayoutManager(new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false));
        findAdapter = getPresenter().initAdapter();
        // The inner adapter comes from the presenter and is wrapped so a header and loading footer
        // can sit around it; notify calls below still go to findAdapter.
        adapter = new HeaderAndFooterRecyclerViewAdapter(findAdapter);
        rvHot.setAdapter(adapter);
        // The banner is full width and 120dp tall; it is created here but only attached when
        // updateImageSlider receives banners.
        view = userInfoBanner = new UserInfoBanner(mActivity);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(120, mActivity)));
        rvHot.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);

                Log.e("onLoadNextPage");
                // A next page is requested only when the footer is neither Loading nor TheEnd and
                // no pull-to-refresh is running, so paging does not start on top of another load.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rvHot);

                if (state == LoadingFooter.State.Loading) {
                    return;
                }


                if (state == LoadingFooter.State.TheEnd) {
                    return;
                }

                if (srl.isRefreshing())
                    return;

                getPresenter().loadMoreData();

            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().onRefresh();
            }
        });

        findAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ActiveConfBean activeConfBean = getPresenter().getAdBean();
                // While the presenter holds an ad bean, item 3 (after the banner header) opens the ad
                // instead of a profile.
                if (activeConfBean != null && (adapter.getHeaderViewsCount() != 0 ? position - 1 : position) == 3) {  //广告
                    CommonUtil.activeJump(mActivity, activeConfBean);
                } else {
                    // The profile opened uses the same header-adjusted index; e.g. with the banner
                    // shown, position 1 reads getFindHotBean(0).
                    MyInfoActivity.start(getPresenter().getFindHotBean(adapter.getHeaderViewsCount() != 0 ? position - 1 : position).getUserId(), mActivity);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

        });

        rvHot.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast holds because initView installed a GridLayoutManager.
                final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int lastVisibl = layoutManager.findLastCompletelyVisibleItemPosition();

                // The count comes from the wrapping adapter, so this holds when its final row is
                // completely on screen.
                if (lastVisibl == layoutManager.getItemCount() - 1) {
                    if(isSlidingToLast){
                        // After a downward scroll settles on the last row, the footer switches to
                        // BOTTOM_REFRESH; its click jumps to the top, turns the spinner on if it
                        // is off, and reloads.
                        RecyclerViewStateUtils.setFooterViewState2(mActivity,rvHot,50, LoadingFooter.State.BOTTOM_REFRESH,view -> {
                            layoutManager.scrollToPosition(0);
                            if (!srl.isRefreshing()) {
                                srl.setRefreshing(true);
                            }
                            getPresenter().onRefresh();
                        });
                    }
                }
            }

            // Set by onScrolled: true only when the latest scroll delta was positive; a zero or
            // negative dy clears it.
            boolean isSlidingToLast = false;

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

    }

    @Override
    public void updateImageSlider(List<FindBannerBean> list) {
        Log.e(""+(list == null ? 0 : list.size()));
        if (list != null && list.size() > 0) {
            Log.e("有header");
            // A non-empty list replaces any current header with the banner; a null or empty list
            // just removes it.
            RecyclerViewUtils.removeHeaderView(rvHot);
            RecyclerViewUtils.setHeaderView(rvHot, view);

            // The list is copied so that slide clicks resolve against the banners being shown, not
            // against the caller's list.
            bannerlist.clear();
            bannerlist.addAll(list);

            List<BaseSliderView> sliderLis = new ArrayList<BaseSliderView>();
            for (int i = 0; i < list.size(); i++) {

                FindSliderView sliderView = new FindSliderView(mContext);
                // Each slide shows its picture, uses the default banner while empty or on error,
                // and records its index i so that onSliderClick can find its URL.
                sliderView.image(list.get(i).getPic())
                        .empty(R.mipmap.defualt_banner)
                        .error(R.mipmap.defualt_banner)
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(this)
                        .setAdIndex(i);
                sliderLis.add(sliderView);
            }
            userInfoBanner.start(sliderLis);
        } else {
            RecyclerViewUtils.removeHeaderView(rvHot);
        }
    }


    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The index is checked against the current copy; e.g. a slide with index 2 opens nothing
        // while bannerlist holds 2 entries.
        if (slider.getAdIndex() >= 0 && slider.getAdIndex() < bannerlist.size()) {

            X5WebViewActivity.start(mActivity, bannerlist.get(slider.getAdIndex()).getUrl());
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.e("findhot  onPause" + getPresenter().getType());
        // userInfoBanner is assigned only in initView, hence the null check before stopping
        // autoplay.
        if (userInfoBanner != null)
            userInfoBanner.stopAutoPlay();
        getPresenter().releaseMedia();
    }

    @Override
    public void showError() {
        // The retry handler switches back to the loading view and reruns the refresh.
        emptyLayout.showError("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyLayout.showLoading();
                getPresenter().onRefresh();
            }
        });

        // Resetting the footer to Normal lets the endless-scroll listener page again, since it
        // skips the Loading and TheEnd states.
        RecyclerViewStateUtils.setFooterViewState2(mActivity,rvHot,50, LoadingFooter.State.Normal,null);
    }

    @Override
    public void showEmpty() {
        emptyLayout.showEmpty();
        RecyclerViewStateUtils.setFooterViewState2(mActivity,rvHot,50, LoadingFooter.State.Normal,null);
    }

    @Override
    public void showContent() {
        emptyLayout.showContent();
    }

    @Override
    public void noLocation() {

    }

    @Override
    public void hasLocation() {

    }

    @Override
    public void notifyData() {
        findAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemRangeInserted(int position, int count) {
        findAdapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void showFooterLoadingView() {
        RecyclerViewStateUtils.setFooterViewState2(mActivity,rvHot,50,LoadingFooter.State.Loading,null);
    }

    @Override
    public void showFooterEndView() {
        AppLog.printDebug("showEndVIew__");
        // TheEnd stops onLoadNextPage from requesting further pages.
        RecyclerViewStateUtils.setFooterViewState2(mActivity,rvHot,50,LoadingFooter.State.TheEnd,null);
    }

    @Override
    public void removeFooterView() {
    }

    @Override
    public void showLoading() {
        // The spinner is toggled only when its state differs.
        if (!srl.isRefreshing())
            srl.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        if (srl.isRefreshing())
            srl.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, rvHot, srl and emptyLayout are null.
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog.printDebug("find hot hiden__" + hidden);
        // Showing the fragment again forces the spinner on and refreshes; hiding it releases the
        // presenter's media.
        if(!hidden){
            srl.setRefreshing(true);
            getPresenter().onRefresh();
        }else{
            getPresenter().releaseMedia();
        }
    }
}
