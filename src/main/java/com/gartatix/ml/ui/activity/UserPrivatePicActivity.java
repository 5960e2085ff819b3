/*
 * Shows another user's private pictures in a three-column grid, with pull-to-refresh, paging
 * footer states and a loading/empty/error layout. start puts the user id and nickname into the
 * intent, which initView hands to the presenter before building its adapter; initData then shows
 * the loading layout and starts the first load. The presenter holds the picture list and price,
 * and drives the screen through the show, hide and notify methods. Tapping a bought picture opens
 * it full screen; tapping any other one asks for confirmation and then asks the presenter to buy
 * it.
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
import com.gartatix.ml.bean.PrivatePicBean;
import com.gartatix.ml.contract.UserPrivatePicContract;
import com.gartatix.ml.presenter.UserPrivatePicPresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.MultiItemTypeAdapter;
import com.gartatix.ml.util.adapter.more.LoadingFooter;
import com.gartatix.ml.util.adapter.more.RecyclerViewStateUtils;
import com.gartatix.ml.util.bigpicture.ImageViewerActivity;
import com.gartatix.ml.util.recyclerview.GridSpacingItemDecoration;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.dialog.MyConfirmDialog;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.OnClick;

public class UserPrivatePicActivity extends MVPBaseActivity<UserPrivatePicContract.IView, UserPrivatePicPresenter> implements UserPrivatePicContract.IView {
    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_left)
    TextView layoutTopbarTvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.layout_topbar_tv_right)
    TextView layoutTopbarTvRight;
    @BindView(R.id.topbar)
    View topbar;
    @BindView(R.id.rv_myvideo)
    RecyclerView rvMyvideo;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.emptyLayout)
    LoadingEmptyLayout emptyLayout;
    /**
     * Built by the presenter over its own list, so notify positions index that list.
     */
    private CommonAdapter<PrivatePicBean> privatePicBeanAdapter;
    private UserPrivatePicPresenter userPrivatePicPresenter;

    public static void start(Activity activity, String userId, String nickName) {
        Intent intent = new Intent(activity, UserPrivatePicActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("nickname", nickName);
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

    @Override
    public int setLayoutId() {
        return R.layout.activity_user_privatepic;
    }

    @Override
    protected UserPrivatePicPresenter getPresenter() {
        if (userPrivatePicPresenter == null) {
            userPrivatePicPresenter = new UserPrivatePicPresenter(this);
        }
        return userPrivatePicPresenter;
    }

    @Override
    public void initData() {
        // The loading layout covers the grid area from before the request until showContent,
        // showEmpty or showError replaces it.
        emptyLayout.showLoading();
        getPresenter().loadData(false);
    }

    @Override
    public void initView() {
        // The launching intent goes to the presenter first, before the adapter is created and
        // before any click can reach it.
        getPresenter().initExtra(getIntent());
        layoutTopbarTvTitle.setText("私照");
        rvMyvideo.setLayoutManager(new GridLayoutManager(this, 3));
        // The 14 dp spacing is converted to pixels for the current screen density before the
        // decoration uses it.
        rvMyvideo.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(14, this), false));
        privatePicBeanAdapter = getPresenter().initAdapter();
        rvMyvideo.setAdapter(privatePicBeanAdapter);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().onRefresh();
            }
        });
        // Only a picture whose getIsBuy() equals 1 opens in the viewer; any other value leads to
        // the purchase dialog.
        privatePicBeanAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, final int position) {
                if (getPresenter().getPrivatePicBean(position).getIsBuy() == 1) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(getPresenter().getPrivatePicBeanList().get(position).getPicUrl());
                    ImageViewerActivity.start(UserPrivatePicActivity.this, urls, 0);
                } else {
                    // The message shows the price from the presenter. buyPrivatePic runs only on
                    // the positive button, with position captured final for that later call.
                    new MyConfirmDialog(UserPrivatePicActivity.this).builder().setTitle("你确定要看私照吗？")
                            .setMsg("(你将消耗" + getPresenter().getPicPrice() + "寻币)")
                            .setNegative("取消", null)
                            .setPositive("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getPresenter().buyPrivatePic(position);
                                }
                            })
                            .show();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    @Override
    public void showError() {
        // The retry action brings back the loading layout and reloads through onRefresh, not
        // through loadData.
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
        privatePicBeanAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemChanged(int position) {
        privatePicBeanAdapter.notifyItemChanged(position);
    }

    @Override
    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        privatePicBeanAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void showBuyMoneyDialog() {
        // The positive button opens MyPurseActivity on top of this screen, which stays open
        // beneath it.
        new MyConfirmDialog(this).builder().setTitle("寻币不足请充值")
                .setNegative("取消", null)
                .setPositive("充值", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyPurseActivity.start(UserPrivatePicActivity.this);
                    }
                }).show();
    }

    @Override
    public void removeFooterView() {
        RecyclerViewStateUtils.setFooterViewState(rvMyvideo, LoadingFooter.State.Normal);
    }

    @Override
    public void showFooterLoadingView() {
        RecyclerViewStateUtils.setFooterViewState(this, rvMyvideo, 12, LoadingFooter.State.Loading, null);
    }

    @Override
    public void showFooterEndView() {
        RecyclerViewStateUtils.setFooterViewState(this, rvMyvideo, 12, LoadingFooter.State.TheEnd, null);
    }

    @Override
    public void showLoading() {
        // Both this method and hideLoading check isRefreshing first, so a second call in a row
        // makes no further change to the spinner.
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

    @OnClick({R.id.layout_topbar_iv_left, R.id.layout_topbar_tv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both top-left views close the screen in the same way.
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.layout_topbar_tv_left:
                finish();
                break;
        }
    }
}
