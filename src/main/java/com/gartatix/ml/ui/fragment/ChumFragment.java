/*
 * Shows a paged list of AffinityBean items from the getMyIntiamcy request, built in code as a
 * LoadingEmptyLayout around a SwipeRefreshLayout around a RecyclerView. initData installs a
 * next-page scroll listener and a refresh listener, then starts the refresh at once. Both paths
 * set mPage and call updateDatas, whose callback updates mToalPages and either replaces or appends
 * adapter data. mPage and mToalPages are the shared paging state, and getRootView must run before
 * initData.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.bean.AffinityBean;
import com.gartatix.ml.helper.HttpCallback;
import com.gartatix.ml.ui.adapter.ChumAdapter;
import com.gartatix.ml.ui.fragment.base.BaseFragment;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.adapter.more.EndlessRecyclerOnScrollListener;
import com.gartatix.ml.util.adapter.more.HeaderAndFooterRecyclerViewAdapter;
import com.gartatix.ml.util.adapter.more.LoadingFooter;
import com.gartatix.ml.util.adapter.more.RecyclerViewStateUtils;
import com.gartatix.ml.util.log.Log;
import com.gartatix.ml.view.ItemLayoutView;
import com.gartatix.ml.view.LoadingEmptyLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChumFragment extends BaseFragment {
    LoadingEmptyLayout mLoading;
    ChumAdapter mChumAdapter;
    RecyclerView mRlv;
    SwipeRefreshLayout mRefresh;

    /**
     * The page being requested, starting at 1; each request asks for 50 items of this page.
     */
    int mPage;

    /**
     * The page count from the last response's pages field. It stays 0 until the first response
     * arrives, so no next-page load can happen before then.
     */
    int mToalPages;

    public ChumFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getRootView();
    }

    @Override
    public void initView() {
    }

    public View getRootView() {
        mLoading = new LoadingEmptyLayout(getActivity());
        mLoading.setLayoutParams(new ItemLayoutView.LayoutParams(ItemLayoutView.LayoutParams.MATCH_PARENT, ItemLayoutView.LayoutParams.MATCH_PARENT));
        mRefresh = new SwipeRefreshLayout(getActivity());
        mRefresh.setLayoutParams(new ItemLayoutView.LayoutParams(ItemLayoutView.LayoutParams.MATCH_PARENT, ItemLayoutView.LayoutParams.MATCH_PARENT));
        mRlv = new RecyclerView(getActivity());
        mRlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRlv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLoading.addView(mRefresh);
        mRefresh.addView(mRlv);
        return mLoading;
    }

    @Override
    public void initData() {
        // Only getRootView sets mRlv, so without a created view there is nothing to attach the
        // listeners to.
        if (mRlv == null) {
            return;
        }
        mRlv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                Log.e("onLoadNextPage");
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRlv);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }

                if (state == LoadingFooter.State.TheEnd) {
                    return;
                }

                if (mRefresh.isRefreshing()) {
                    return;
                }

                // Example: with pages 3, scrolling loads page 2 and then page 3. After that, mPage
                // equals mToalPages and further scrolls do nothing.
                if (mPage < mToalPages) {
                    mPage++;
                    updateDatas();
                }
            }
        });

        mRefresh.setOnRefreshListener(refreshListener);

        // Calling the listener directly loads page 1 once, without the user pulling.
        refreshListener.onRefresh();
    }

    /**
     * A pull resets to page 1, so the response replaces the list instead of appending to it.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = () -> {
        mPage = 1;
        updateDatas();
    };

    public void updateDatas() {
        mLoading.showLoading();
        ApiManager.request(ApiManager.getService().getMyIntiamcy(mPage, 50), new HttpCallback() {
            @Override
            public void onAfter() {
                // Turning refreshing off here also re-enables next-page loads, which
                // onLoadNextPage blocks while mRefresh.isRefreshing() is true.
                if (mRefresh.isRefreshing()) {
                    mRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    mToalPages = jsonObject.optInt("pages");
                    List<AffinityBean> beans = GsonUtil.GsonToList(jsonObject.optString("data"), AffinityBean.class);
                    // An empty first page shows the empty state and returns before any adapter is
                    // created. An empty later page falls through and appends nothing.
                    if (mPage == 1 && beans.size() == 0) {
                        mLoading.showEmpty();
                        return;
                    }
                    mLoading.showContent();
                    // The first non-empty response creates the adapter, wrapped in
                    // HeaderAndFooterRecyclerViewAdapter. Later responses reuse it: page 1
                    // replaces the data and other pages append to it.
                    if (mChumAdapter == null) {
                        mChumAdapter = new ChumAdapter(beans);
                        mRlv.setAdapter(new HeaderAndFooterRecyclerViewAdapter(mChumAdapter));
                    } else {
                        if (mPage == 1) {
                            mChumAdapter.setNewData(beans);
                        } else {
                            mChumAdapter.addData(beans);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
