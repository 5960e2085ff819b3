/*
 * Shows one community feed as a two-column staggered list and acts as the view side of
 * CommunityPresenter, which loads pages, likes and follows and reports back through the
 * CommunityContract.IView methods below. The page type, and optionally a user id, travel as
 * fragment arguments and reach the presenter in onCreateView. initView builds the feed adapter,
 * the empty and error views, and a three-column header of recommended users that is attached only
 * while the presenter calls showConcernEmpty. A refresh starts from initData, pull-to-refresh, the
 * retry button, later visibility changes and later resumes of the type 2 page, while the location
 * permission result shows or hides the llLocal banner.
 */
package com.gartatix.ml.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.bean.DynamicListBean;
import com.gartatix.ml.bean.FindHotBean;
import com.gartatix.ml.contract.CommunityContract;
import com.gartatix.ml.presenter.CommunityPresenter;
import com.gartatix.ml.ui.activity.CommunitySpecificActivity;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.PermissionUtils;
import com.gartatix.ml.util.log.Log;
import com.gartatix.ml.util.recyclerview.GridSpacingItemDecoration;
import com.gartatix.ml.util.recyclerview.StaggeredDividerItemDecoration;
import com.gartatix.ml.util.x5.X5WebViewActivity;

import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * description .社区动态列表页面
 */
public class Community2Fragment extends BaseMVPFragment<CommunityContract.IView, CommunityPresenter> implements CommunityContract.IView {


    RecyclerView rv;
    SwipeRefreshLayout srl;
    TextView tvLocal;
    RelativeLayout llLocal;
    Unbinder unbinder;

    private BaseQuickAdapter<DynamicListBean.ListBean, BaseViewHolder> adapter;
    private BaseQuickAdapter<FindHotBean, BaseViewHolder> headerAdapter;
    private View emptyView, headerView;
    private TextView tv_change;
    private View errorView;
    private RecyclerView rv_header;

    private CommunityPresenter communityPresenter;

    /**
     * Creates the presenter on first use and returns that same instance afterwards, so
     * onCreateView, initView and every callback share one presenter and its state.
     */
    @Override
    protected CommunityPresenter getPresenter() {
        if (communityPresenter == null) {
            communityPresenter = new CommunityPresenter(getActivity());
        }
        return communityPresenter;
    }

    /**
     * Stores only the page type, under "type", in the arguments bundle.
     */
    public static Community2Fragment newInstance(int pageType) {
        Community2Fragment fragment = new Community2Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the one-argument factory, but also stores userId under "userId" in the same bundle.
     */
    public static Community2Fragment newInstance(int pageType, String userId) {
        Community2Fragment fragment = new Community2Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", pageType);
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_community2, container, false);
        // Hands the arguments bundle to the presenter before the views are bound; getArguments()
        // is non-null for instances made by either newInstance.
        getPresenter().initExtra(getArguments());
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Requests location permission, turns on the refresh spinner (which also disables load-more)
     * and then asks the presenter for the first page.
     */
    @Override
    public void initData() {
        PermissionUtils.requestLocationPermission(this);
        showLoading();
        getPresenter().onRefresh();
    }

    /**
     * True until the first onResume has run; that first call returns early and adds no request.
     */
    private boolean isFirstResume = true;
    @Override
    public void onResume() {
        super.onResume();

        if (isFirstResume) {
            isFirstResume = false;
            return;
        }

        // 关注页面每次回到前台时刷新
        if (getPresenter().getRawType() == 2) {
                getPresenter().onRefresh();
        }
    }

    private boolean isFirstVisibleHint = true;

    /**
     * The first time this page becomes visible, nothing is loaded; each later time it becomes
     * visible it refreshes, but only when mActivity is non-null. The hint can be set before the
     * fragment is attached.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (isFirstVisibleHint) {
                isFirstVisibleHint = false;
                return;
            }
            if (mActivity != null) {
                getPresenter().onRefresh();
            }
        }

    }

    /**
     * Wires the feed list, its empty, error and load-more behaviour, item and like clicks, and the
     * recommended-user header that showConcernEmpty attaches later.
     */
    @Override
    public void initView() {
        int orientation = StaggeredGridLayoutManager.VERTICAL;
        StaggeredGridLayoutManager layoutmanager = new StaggeredGridLayoutManager(2, orientation);
        layoutmanager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);  //需要设置这个来禁止自动移位
        rv.setLayoutManager(layoutmanager);
        rv.addItemDecoration(new StaggeredDividerItemDecoration(DensityUtil.dip2px(5f, mContext), 2));//2为列数
        rv.setItemAnimator(null);
        adapter = getPresenter().initAdapter();
        rv.setAdapter(adapter);

        // Both views are inflated once against rv's parent without attaching. showEmpty and
        // showError then hand them to the adapter as its empty view.
        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, (ViewGroup) rv.getParent(), false);
        errorView = getLayoutInflater().inflate(R.layout.tips_loading_failed, (ViewGroup) rv.getParent(), false);
        errorView.findViewById(R.id.retry_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                getPresenter().onRefresh();    //刷新数据
            }
        });
        //设置子项点击监听器
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e(position);
                DynamicListBean.ListBean conmmunity = ((DynamicListBean.ListBean) adapter.getData().get(position));
                if (conmmunity.getFindId() == -1) {
                    ApiManager.statistic(2, null);
                    X5WebViewActivity.start(mActivity, conmmunity.getFindTextContent());  //跳转到广告页面
                } else {
                    CommunitySpecificActivity.start(getActivity(), conmmunity.getFindId() + "");   //社区详情页面
                }
            }
        });

        //子项中控件的点击监听
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e("child-" + position);


                // Both the heart icon and the count text start a like toggle. The current isLike
                // goes to the presenter together with the data position, which does not count the
                // header.
                if (view.getId() == R.id.iv_icon || view.getId() == R.id.tv_num) {    //点赞按钮
                    Log.e("222");
                    DynamicListBean.ListBean listBean = ((DynamicListBean.ListBean) adapter.getData().get(position));
                    getPresenter().communityLike(listBean.getFindId(), listBean.getIsLike(), position);

                }
            }
        });

        //加载更多的回调
        adapter.setOnLoadMoreListener(() -> getPresenter().loadMoreData(), rv);

        //刷新
        srl.setOnRefreshListener(() -> {
            adapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
            getPresenter().onRefresh();
        });

        /******↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓关注人的那个推荐头布局↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓******/
        headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_header_empty, rv, false);
        rv_header = headerView.findViewById(R.id.rv);
        tv_change = headerView.findViewById(R.id.tv_change);
        // tv_change calls randomGet on the presenter; setNewHeaderData is the view method that
        // replaces the header grid's list.
        tv_change.setOnClickListener(view -> getPresenter().randomGet());
        //推荐头布局为3列
        rv_header.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_header.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(7f, mContext), false));
        headerAdapter = getPresenter().initHeaderAdapter();
        rv_header.setAdapter(headerAdapter);

        //推荐用户的关注按钮监听
        headerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FindHotBean item = (FindHotBean) adapter.getData().get(position);
                if (view.getId() == R.id.iv_concern) {
                    if (item.getIsFollow() == 1) {   //已经关注好友，点击则是取消关注
                        getPresenter().deleteConcern(item.getUserId());
                        ((FindHotBean) adapter.getData().get(position)).setIsFollow(2);    //未关注
                        ((ImageView) view).setImageResource(R.mipmap.header_concern1);
                    } else {
                        getPresenter().addConcern(item.getUserId());   //关注好友
                        ((FindHotBean) adapter.getData().get(position)).setIsFollow(1);    //已关注
                        ((ImageView) view).setImageResource(R.mipmap.header_concern3);
                    }
                }
            }
        });
    }

    /**
     * Overridden with an empty body and no super call, so the base class status bar setup does not
     * run for this page.
     */
    @Override
    protected void initImmersionBar() {

    }

    /**
     * After unbind, rv, srl, tvLocal and llLocal are null, so view callbacks that touch them must
     * not run after this point.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Clears the feed and shows the error view, whose retry button refreshes. Any header stays in
     * place.
     */
    @Override
    public void showError() {
        Log.e("showError");
        setNewData(null);
        adapter.setEmptyView(errorView);
    }

    /**
     * Unlike showError, this also drops the recommendation header before showing the empty view.
     */
    @Override
    public void showEmpty() {
        Log.e("showEmpty");
        adapter.removeAllHeaderView();
        setNewData(null);
        adapter.setEmptyView(emptyView);
    }

    /**
     * The header count check keeps headerView from being added twice when the presenter reports an
     * empty followed list more than once.
     */
    @Override
    public void showConcernEmpty() {
        Log.e("showConcernEmpty");
        if (adapter.getHeaderLayoutCount() == 0) {
            adapter.addHeaderView(headerView);  //添加头布局
        }
    }

    @Override
    public void hideConcernEmpty() {
        Log.e("showConcernEmpty");
        adapter.removeAllHeaderView();
    }

    @Override
    public void setNewHeaderData(List<FindHotBean> newData) {
        headerAdapter.setNewData(newData);
    }

    /**
     * Shows the banner whose tv_local link opens the app's settings screen.
     */
    @Override
    public void noLocation() {
        Log.e("获取不到定位");
        llLocal.setVisibility(View.VISIBLE);
    }

    @Override
    public void hasLocation() {
        Log.e("获取到定位");
        llLocal.setVisibility(View.GONE);
    }

    /**
     * Load-more is switched off while the spinner runs so a pull-up can't start a page request
     * during a refresh; hideLoading switches it back on.
     */
    @Override
    public void showLoading() {
        if (!srl.isRefreshing()) {
            srl.setRefreshing(true);   //下拉显示加载动画
        }
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void hideLoading() {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void loadMoreEnd(boolean gone) {
        adapter.loadMoreEnd(gone);
    }

    @Override
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void loadMoreFail() {
        adapter.loadMoreFail();
    }

    @Override
    public void setNewData(List<DynamicListBean.ListBean> newData) {
        adapter.setNewData(newData);
    }

    @Override
    public void addData(List<DynamicListBean.ListBean> newData) {
        adapter.addData(newData);
    }

    /**
     * likeState is the item's like state before the tap. A value of 1 becomes 2 and the count goes
     * down without going below zero, so 1 with 0 likes stays at 0. Any other value becomes 1 and
     * the count goes up, so 2 with 5 likes becomes 6. Only the holder on screen is redrawn; items
     * off screen just keep the new data for when they are bound.
     */
    @Override
    public void notifyDataSetChanged(int position, int likeState) {
        List<DynamicListBean.ListBean> mData = adapter.getData();
        mData.get(position).setIsLike(likeState == 1 ? 2 : 1);
        if (likeState == 1) {
            mData.get(position).setLikeNumber(mData.get(position).getLikeNumber() >= 1 ? mData.get(position).getLikeNumber() - 1 : 0);
        } else {
            mData.get(position).setLikeNumber(mData.get(position).getLikeNumber() + 1);
        }
        // Adapter positions include headers, so with the recommendation header attached, data item
        // 0 sits at adapter position 1.
        RecyclerView.ViewHolder viewHolder = rv.findViewHolderForAdapterPosition(position + adapter.getHeaderLayoutCount());
        if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
            ImageView iv_icon = baseViewHolder.getView(R.id.iv_icon);
            TextView tv_num = baseViewHolder.getView(R.id.tv_num);
            iv_icon.setImageResource(likeState == 1 ? R.mipmap.zan2 : R.mipmap.zan1);
            tv_num.setText(String.valueOf(mData.get(position).getLikeNumber()));
        }
    }

    /**
     * Bound to tv_local by the view binding class. It opens the system details screen for this
     * app's package, where the user can grant location by hand.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_local:
                Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * PermissionGen matches requestCode to the methods annotated below and calls the success or
     * fail handler for CODE_LOCATION.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Location granted, so the banner asking for it is hidden.
     */
    @PermissionSuccess(requestCode = PermissionUtils.CODE_LOCATION)
    public void onRequestSucess2() {
        Log.e("onRequestSucess");
        llLocal.setVisibility(View.GONE);
    }

    @PermissionFail(requestCode = PermissionUtils.CODE_LOCATION)
    public void onRequestFail2() {
        Log.e("onRequestFail");
        llLocal.setVisibility(View.VISIBLE);
    }
}
