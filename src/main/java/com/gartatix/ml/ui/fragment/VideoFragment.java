/*
 * Shows a user's videos in a two-column grid and leaves loading, paging and deleting to a
 * VideoPresenter, which reports back through the VideoContract.IView methods at the end.
 * newInstance stores userId and canAdd in the arguments, and initView hands those arguments to the
 * presenter. initView also shows or hides the VIP notice and wires the click, long-press,
 * load-more and pull-to-refresh listeners. The grid is refreshed on first load, on every resume
 * and on each VideoRefreshEvent posted to EventBus. The view fields are bound in onCreateView,
 * then cleared in onDestroyView, which also ends the EventBus registration.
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
import com.gartatix.ml.bean.VideoBean;
import com.gartatix.ml.contract.VideoContract;
import com.gartatix.ml.event.VideoRefreshEvent;
import com.gartatix.ml.presenter.VideoPresenter;
import com.gartatix.ml.ui.activity.PostVideosActivity;
import com.gartatix.ml.ui.activity.VideoPlayerActivity;
import com.gartatix.ml.ui.activity.VipListActivity;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.log.Log;
import com.gartatix.ml.util.recyclerview.GridSpacingItemDecoration;
import com.gartatix.ml.view.dialog.MyConfirmDialog;
import com.gartatix.ml.view.dialog.NewActionItemDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFragment extends BaseMVPFragment<VideoContract.IView, VideoPresenter> implements VideoContract.IView {
    /**
     * Bound from the layout in onCreateView and set back to null by unbind in onDestroyView, so
     * they can be used only between those two calls.
     */
    LinearLayout vipLayout;
    RecyclerView rv;
    SwipeRefreshLayout srl;
    TextView infoTv;

    /**
     * Built by the presenter in initView, and every IView method below forwards to it, so none of
     * them may run before initView.
     */
    private BaseQuickAdapter<VideoBean, BaseViewHolder> adapter;
    Unbinder unbinder;
    /**
     * Views that showError and showEmpty swap in; the retry icon on errorView starts a new
     * refresh.
     */
    private View errorView, emptyView;

    /**
     * The two values are read back only through the presenter's initExtra, which receives this
     * bundle in initView.
     */
    public static VideoFragment newInstance(String userId, boolean canAdd) {
        Bundle args = new Bundle();
        args.putCharSequence("userId", userId);
        args.putBoolean("canAdd", canAdd);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        // The returned Unbinder is kept so onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so a view that is created again later
        // registers again without being registered twice.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void initImmersionBar() {
    }

    /**
     * Created lazily by getPresenter and then reused, so every call in this class talks to the
     * same presenter.
     */
    private VideoPresenter videoPresenter;

    @Override
    protected VideoPresenter getPresenter() {
        return null == videoPresenter ? videoPresenter = new VideoPresenter(mActivity) : videoPresenter;
    }

    @Override
    public void initData() {
        showLoading();
        getPresenter().loadData(true);
    }

    @Override
    public void initView() {
        // Runs first so the presenter has the arguments before isMe() and setISVip are used below.
        getPresenter().initExtra(getArguments());
        // The VIP status is read once here, and the item click listener captures this value, so a
        // later change has no effect on taps until the view is rebuilt.
        boolean isVip = UserUtils.isVipUser();
        if (isVip) {
            vipLayout.setVisibility(View.GONE);
        } else {
            infoTv.setText("该主播只对VIP用户开放自己的私密视频");
            vipLayout.setVisibility(View.VISIBLE);
        }
        getPresenter().setISVip(isVip);
        // Pull-to-refresh starts disabled and is turned on only through setSrlEnable.
        srl.setEnabled(false);
        rv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // Two columns with 12 dp of spacing, converted to pixels for the current screen.
        rv.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dip2px(12.0F, mContext), false));
        adapter = getPresenter().initAdapter();
        rv.setAdapter(adapter);

        // Both views are inflated against the RecyclerView's parent but not attached; the adapter
        // shows one of them when it holds no data.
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
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Users without VIP can see the grid, but their taps do nothing.
                if (!isVip) {
                    return;
                }
                VideoBean item = (VideoBean) baseQuickAdapter.getItem(i);
                // An item whose id is "-1" opens the upload screen instead of the player, and the
                // owner's player is started with the extra true flag.
                if ("-1".equals(item.getVideoId())) {
                    PostVideosActivity.start(mActivity);
                } else {
                    if (getPresenter().isMe()) VideoPlayerActivity.start(item, true, mActivity);
                    else VideoPlayerActivity.start(item, mActivity);
                }

            }
        });

        // Deleting is offered only on the user's own list, and never for the "-1" entry.
        if (getPresenter().isMe()) {
            adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                    final VideoBean videoBean = (VideoBean) adapter.getItem(position);
                    if (!"-1".equals(videoBean.getVideoId())) {
                        new NewActionItemDialog(mActivity).builder()
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem("删除视频", NewActionItemDialog.SheetItemColor.Black,
                                        new NewActionItemDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                new MyConfirmDialog(mActivity).builder()
                                                        .setTitle("你确定要删除此视频？")
                                                        .setNegative("取消", null)
                                                        .setPositive("删除", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                showLoadingDialog("删除中");
                                                                // The adapter position is sent along with the id;
                                                                // for example, a long press on the third cell sends
                                                                // position 2.
                                                                getPresenter().deleteVideo(videoBean.getVideoId(), position);
                                                            }
                                                        }).show();
                                            }
                                        }).show();
                    }
                    // The long press is consumed only when the delete sheet is shown.
                    return !"-1".equals(videoBean.getVideoId());
                }
            });
        }

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getPresenter().loadMoreData();
            }
        }, rv);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is paused during a pull refresh so that a page load and a refresh do
                // not overlap; hideLoading turns it back on.
                adapter.setEnableLoadMore(false);
                getPresenter().onRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("videofragment resume");
        // Refreshes each time the fragment resumes, for example after returning from the upload or
        // player screen.
        getPresenter().onRefresh();
    }

    public void setSrlEnable(boolean enable) {
        srl.setEnabled(enable);
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, even when the event is posted from another
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoRefreshEvent event) {
        getPresenter().onRefresh();
    }

    @Override
    public void showError() {
        // The data is cleared first because the adapter shows its empty view only when it holds no
        // items.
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
        // The checks avoid restarting a spinner that is already running, and load-more stays off
        // until hideLoading runs.
        if (!srl.isRefreshing()) srl.setRefreshing(true);
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void hideLoading() {
        if (srl.isRefreshing()) srl.setRefreshing(false);
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void loadMoreEnd(boolean isShow) {
        // isShow is passed straight to the adapter's end-of-list handling.
        adapter.loadMoreEnd(isShow);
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
    public void setNewData(List<VideoBean> data) {
        adapter.setNewData(data);
    }

    @Override
    public void addData(List<VideoBean> data) {
        adapter.addData(data);
    }

    @Override
    public void notifyItemRemoved(int i) {
        // Removes the item at i from both the adapter's data and the grid.
        adapter.remove(i);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each Unbinder may be used only once; a second unbind on the same binding throws.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wired to the VIP button by VideoFragment_ViewBinding; opens the VIP list screen.
     */
    public void onViewClicked() {
        VipListActivity.startActivity(mActivity);
    }
}
