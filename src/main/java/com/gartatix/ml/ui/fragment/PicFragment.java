/*
 * Shows a two-column grid of a user's private photos, with a VIP lock panel for viewers who are
 * not VIP. The fragment is the view half of an MVP pair: initView hands the arguments to
 * PicPresenter, takes the adapter from it and wires the clicks, while the presenter loads pages
 * and answers through the IView methods here (setNewData, addData, the loadMore calls, showEmpty,
 * showError, updatePicState, notifyItemRemoved). The fragment stays registered on EventBus from
 * onCreateView to onDestroyView, so a PicListRefreshEvent reloads the list. Long-press delete is
 * wired only when the presenter reports that the list belongs to the viewer.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.PrivatePicBean;
import com.gartatix.ml.contract.PicContract;
import com.gartatix.ml.event.PicListRefreshEvent;
import com.gartatix.ml.presenter.PicPresenter;
import com.gartatix.ml.ui.activity.UploadPicActivity;
import com.gartatix.ml.ui.activity.VipListActivity;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.bigpicture.ImageViewerActivity;
import com.gartatix.ml.util.recyclerview.GridSpacingItemDecoration;
import com.gartatix.ml.view.dialog.BuyGoldDialog;
import com.gartatix.ml.view.dialog.MyConfirmDialog;
import com.gartatix.ml.view.dialog.NewActionItemDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 私密照片
 */
public class PicFragment extends BaseMVPFragment<PicContract.IView, PicPresenter> implements PicContract.IView {
    /**
     * Filled in by PicFragment_ViewBinding; initView shows this lock panel only to viewers who are
     * not VIP, and its button reaches onViewClicked.
     */
    LinearLayout vipLockLayout;
    RecyclerView rv;
    SwipeRefreshLayout srl;
    TextView infoTv;
    /**
     * Created by the presenter in initView; every IView callback below goes through it, so none of
     * them may run before initView.
     */
    private BaseQuickAdapter<PrivatePicBean, BaseViewHolder> adapter;
    Unbinder unbinder;
    private PicPresenter picPresenter;
    /**
     * Read once in initView and also handed to the presenter; while it is false, item taps are
     * ignored.
     */
    boolean isVip;

    /**
     * userId and canAdd travel in the arguments bundle, which initView passes as a whole to the
     * presenter's initExtra.
     */
    public static PicFragment newInstance(String userId, boolean canAdd) {

        PicFragment picFragment = new PicFragment();
        Bundle args = new Bundle();
        args.putCharSequence("userId", userId);
        args.putBoolean("canAdd", canAdd);
        picFragment.setArguments(args);
        return picFragment;
    }

    @Override
    protected void initImmersionBar() {
    }

    /**
     * Set as the adapter's empty view by showEmpty and showError; the retry button on errorView
     * restarts loading.
     */
    private View emptyView;
    private View errorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_pic, container, false);
        // Binding assigns vipLockLayout, rv, srl and infoTv, so everything that touches them must
        // run after this; the Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView; onEvent can only be delivered between the
        // two.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected PicPresenter getPresenter() {
        // Created on first use and then reused, so every caller here shares one presenter; it is
        // built with mActivity, which must already be set.
        if (picPresenter == null) {
            picPresenter = new PicPresenter(mActivity);
        }
        return picPresenter;
    }

    @Override
    public void initData() {
        // showLoading touches both srl and adapter, so this relies on initView having already run.
        showLoading();
        getPresenter().loadData(true);
    }

    @Override
    public void initView() {

        // Runs first so the presenter holds the arguments before initAdapter and isMe are called
        // below.
        getPresenter().initExtra(getArguments());
        isVip = UserUtils.isVipUser();
        if (isVip) {
            vipLockLayout.setVisibility(View.GONE);
        } else {
            infoTv.setText("该主播只对VIP用户开放自己的私密相册");
            vipLockLayout.setVisibility(View.VISIBLE);
        }
        getPresenter().setISVip(isVip);
        // Pull-to-refresh starts disabled and a parent can switch it on with setSrlEnable;
        // showLoading still shows the spinner from code.
        srl.setEnabled(false);
        rv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        rv.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dip2px(12.0F, mContext), false));

        adapter = getPresenter().initAdapter();

        rv.setAdapter(adapter);

        // Inflated against rv's parent for its layout params but not attached (false); the adapter
        // attaches it when it is set as the empty view.
        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, (ViewGroup) rv.getParent(), false);
        errorView = getLayoutInflater().inflate(R.layout.tips_loading_failed, (ViewGroup) rv.getParent(), false);
        errorView.findViewById(R.id.retry_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                getPresenter().onRefresh();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps from viewers who are not VIP do nothing.
                if (!isVip) {
                    return;
                }
                PrivatePicBean item = (PrivatePicBean) adapter.getItem(position);
                // An item whose privateId is -1 opens the upload screen instead of the viewer.
                if (item.getPrivateId()==-1){
                    UploadPicActivity.start(mActivity);
                    return;
                }
                // The owner's branch passes the private id and grid position to the viewer, while
                // the other branch passes 0; both branches build a one-element list holding only
                // the tapped picture's URL.
                if (getPresenter().isMe()) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(item.getPicUrl());
                    ImageViewerActivity.start(mActivity, list, item.getPrivateId(), position);
                } else {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(item.getPicUrl());
                    ImageViewerActivity.start(mActivity, list, 0);
                }
            }
        });
        if (getPresenter().isMe()) {

            // Long-pressing one of the owner's real photos opens an action sheet and then a
            // confirm dialog; deletePic runs only on confirm, with the id and the adapter
            // position. For the -1 item the method returns false, so the long press is not
            // consumed.
            adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter quickAdapter, View view, int position) {
                    PrivatePicBean privatePicBean =(PrivatePicBean)quickAdapter.getItem(position);
                    if(-1!=privatePicBean.getPrivateId()){
                        new NewActionItemDialog(mActivity)
                                .builder()
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem("删除照片", NewActionItemDialog.SheetItemColor.Black,
                                        new NewActionItemDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                new MyConfirmDialog(mActivity)
                                                        .builder().setTitle("你确定要删除此照片？")
                                                        .setNegative("取消", null)
                                                        .setPositive("删除", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // The position is the one captured when the long
                                                                // press happened.
                                                                showLoadingDialog("删除中");
                                                                getPresenter().deletePic(privatePicBean.getPrivateId(),position);
                                                            }
                                                        }).show();
                                            }
                                        }).show();
                        return true;
                    }
                    return false;
                }
            });
        }

        // The listener is tied to rv so the adapter can fire it as the grid scrolls near its end;
        // results come back through addData and the loadMore methods below.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getPresenter().loadMoreData();
            }
        }, rv);

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off during a pull refresh so that a page request cannot
                // overlap the reload; hideLoading switches it back on.
                adapter.setEnableLoadMore(false);
                getPresenter().onRefresh();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PicListRefreshEvent event) {
        // ThreadMode.MAIN delivers the event on the UI thread, so the view callbacks that follow
        // can touch the adapter directly.
        getPresenter().onRefresh();
    }

    public void setSrlEnable(boolean b) {
        srl.setEnabled(b);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showError() {
        // Clearing the data first makes the adapter show its empty view, which here is the retry
        // layout.
        setNewData(null);
        adapter.setEmptyView(errorView);
    }

    @Override
    public void showEmpty() {
        setNewData(null);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void showLoading() {
        // The check avoids restarting a spinner that a pull has already started; load-more stays
        // paused until hideLoading.
        if (!srl.isRefreshing()) {
            srl.setRefreshing(true);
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
    public void loadMoreEnd(boolean b) {
        adapter.loadMoreEnd(b);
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
    public void setNewData(List<PrivatePicBean> list) {
        adapter.setNewData(list);
    }

    @Override
    public void addData(List<PrivatePicBean> list) {
        adapter.addData(list);
    }

    @Override
    public void notifyItemChanged(int position) {

        adapter.notifyItemChanged(position);
    }

    @Override
    public void updatePicState(int position, int isBuy) {
        // Changes the bean in place and redraws only that cell, so it shows its new isBuy state
        // without a reload.
        PrivatePicBean item = adapter.getItem(position);
        item.setIsBuy(isBuy);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showBuyMoneyDialog() {
        // Title: "Your coin balance is insufficient". The positive button opens BuyGoldDialog, and
        // the negative one only closes.
        new MyConfirmDialog(mActivity)
                .builder().setTitle("您的寻币余额不足")
                .setNegative("稍后充值", null)
                .setPositive("立即充值", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new BuyGoldDialog(getActivity()).builder().setCanceledOnTouchOutside(false).show();
                    }
                }).show();
    }

    @Override
    public void notifyItemRemoved(int position) {
        // adapter.remove drops the item and notifies the removal, so every later position shifts
        // down by one.
        adapter.remove(position);
    }

    @Override
    public void onDestroyView() {
        // Unbind nulls the bound views, so nothing may touch srl or rv after this; unregistering
        // stops later refresh events from reaching them.
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wired to the VIP button by PicFragment_ViewBinding.
     */
    public void onViewClicked() {
        VipListActivity.startActivity(mActivity);
    }
}
