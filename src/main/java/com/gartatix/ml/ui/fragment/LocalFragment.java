/*
 * Pages a nearby-user list at 20 items per request. Pull-to-refresh and the error retry both load
 * page 1, scrolling to the end loads page + 1, and a tap opens the user's page. The page counter
 * only advances when a request succeeds. The loading layout switches among loading, content, empty
 * and error states based on the adapter's total data.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.FindHotBean;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.adapter.SquareAdapter;
import com.gartatix.ml.ui.fragment.base.BaseFragment;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.view.LoadingEmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页“附近”：按距离排列的用户，下拉刷新，滑到底加载下一页，点击进入主页。
 */
public class LocalFragment extends BaseFragment {
    private static final int PAGE_SIZE = 20;
    private int type;
    /**
     * Last page loaded successfully; it starts at 1 and is only written in onSuccess.
     */
    private int page = 1;
    private SquareAdapter adapter;
    private SwipeRefreshLayout srl;
    private LoadingEmptyLayout loading;

    public static LocalFragment newInstance(int type) {
        LocalFragment fragment = new LocalFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local, container, false);
    }

    @Override
    protected void initImmersionBar() {
    }

    @Override
    public void initView() {
        // type is the list source sent to the server and passed to SquareAdapter; it defaults to 2
        // when absent.
        type = getArguments() == null ? 2 : getArguments().getInt("type", 2);
        View root = getView();
        srl = root.findViewById(R.id.srl);
        loading = root.findViewById(R.id.loading);
        RecyclerView rv = root.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new SquareAdapter(R.layout.item_rv_square, new ArrayList<FindHotBean>(), type);
        adapter.setOnItemClickListener((a, view, position) ->
                MyInfoActivity.start(adapter.getItem(position).getUserId(), mActivity));
        adapter.setOnLoadMoreListener(() -> load(page + 1), rv);
        rv.setAdapter(adapter);
        srl.setOnRefreshListener(() -> load(1));
    }

    @Override
    public void initData() {
        loading.showLoading();
        load(1);
    }

    private void load(final int toPage) {
        ApiManager.getNearbyList(type, toPage, PAGE_SIZE, new SimpleCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String data) {
                List<FindHotBean> list = GsonUtil.GsonToList(data, FindHotBean.class);
                if (list == null) list = new ArrayList<>();
                page = toPage;
                // Page 1 replaces the data and later pages append to it. A short page ends paging.
                // With 20 items, loadMoreComplete is called so another load can fire. With 7
                // items, loadMoreEnd is called, and the end footer is hidden when it is the first
                // page.
                if (toPage == 1) adapter.setNewData(list);
                else adapter.addData(list);
                if (list.size() < PAGE_SIZE) adapter.loadMoreEnd(toPage == 1);
                else adapter.loadMoreComplete();
                // The empty state is judged on all loaded data, so an empty later page keeps
                // earlier content visible.
                if (adapter.getData().isEmpty()) loading.showEmpty();
                else loading.showContent();
            }

            @Override
            public void onFailed(int code, String msg) {
                // A failed later page marks load-more as failed and keeps the list. A failed first
                // page replaces the list with an error view whose retry restarts from page 1.
                if (toPage > 1) {
                    adapter.loadMoreFail();
                } else {
                    loading.showError(msg, v -> {
                        loading.showLoading();
                        load(1);
                    });
                }
            }

            @Override
            public void onAfter() {
                // Stops the refresh spinner once the request finishes, whichever way it ended.
                if (srl != null) srl.setRefreshing(false);
            }
        });
    }
}
