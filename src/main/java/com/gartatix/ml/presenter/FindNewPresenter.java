/*
 * Fills the Find page's Follow or Newcomers tab from a single request of up to 50 users. Which
 * endpoint is called and which row layout the adapter uses both depend on the "type" read in
 * initExtra. The banner is loaded as well only when "isAddBanner" is set. The rows are passed
 * straight to the view; the presenter keeps no list of its own.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.FindBannerBean;
import com.gartatix.ml.bean.FollowBean;
import com.gartatix.ml.contract.FindNewContract;
import com.gartatix.ml.ui.adapter.FollowAdapter;
import com.gartatix.ml.ui.fragment.FindNewFragment;
import com.gartatix.ml.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-关注（type 1：我关注的人，网格）/ 新人（type 4：最新注册的用户，列表）
 */
public class FindNewPresenter extends StatusUpdatePresenter<FindNewContract.IView> {

    public static final int TYPE_FOLLOW = 1;
    public static final int TYPE_NEW = 4;
    /**
     * Only page 1 is ever requested, so this size is also the threshold that decides whether
     * load-more is marked as ended.
     */
    private static final int PAGE_SIZE = 50;

    private final Activity activity;
    private FindNewFragment curFragment;
    private int type = TYPE_FOLLOW;
    private boolean isAddBanner;

    public FindNewPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setCurFragment(FindNewFragment fragment) {
        curFragment = fragment;
    }

    public void initExtra(Bundle bundle) {
        if (bundle == null) return;
        // Unlike the optional keys elsewhere, a missing "type" resets the tab to TYPE_FOLLOW
        // rather than keeping the current value.
        type = bundle.getInt("type", TYPE_FOLLOW);
        isAddBanner = bundle.getBoolean("isAddBanner", false);
    }

    public int getType() {
        return type;
    }

    public boolean isAddBanner() {
        return isAddBanner;
    }

    public FollowAdapter initAdapter() {
        // Newcomers use the list row layout passed in here, and every other type uses the
        // adapter's default constructor layout.
        return type == TYPE_NEW ? new FollowAdapter(R.layout.item_rv_follow_list, new ArrayList<FollowBean>())
                : new FollowAdapter(new ArrayList<FollowBean>());
    }

    public void onRefresh() {
        if (isAddBanner) {
            // The banner request runs alongside the list request and does not wait for it; a null
            // list is handed to the view as is.
            ApiManager.getFindBanner(new SimpleCallback() {
                @Override
                public void onSuccess(String data) {
                    List<FindBannerBean> list = GsonUtil.GsonToList(data, FindBannerBean.class);
                    if (getView() != null) getView().updateImageSlider(list);
                }
            });
        }
        SimpleCallback callback = new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                List<FollowBean> list = GsonUtil.GsonToList(data, FollowBean.class);
                FindNewContract.IView view = getView();
                if (view == null) return;
                // A null result (data that cannot be parsed) and an empty result both show the
                // empty state.
                if (list == null || list.isEmpty()) {
                    view.showEmpty();
                    return;
                }
                view.setNewData(list);
                // For example, 30 rows are fewer than 50, so load-more is closed with
                // loadMoreEnd(true); exactly 50 rows leaves it open.
                if (list.size() < PAGE_SIZE) view.loadMoreEnd(true);
                else view.loadMoreComplete();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null) getView().showError();
            }

            @Override
            public void onAfter() {
                if (getView() != null) getView().hideLoading();
            }
        };
        // Both endpoints share one callback, so the empty, error and loading handling is the same
        // for both tabs.
        if (type == TYPE_NEW) ApiManager.getNewUserList(1, PAGE_SIZE, callback);
        else ApiManager.getFollowList(1, PAGE_SIZE, callback);
    }
}
