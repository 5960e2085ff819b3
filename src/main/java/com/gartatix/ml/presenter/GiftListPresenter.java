/*
 * Shows the gifts a given user has received, page by page, into a list that the adapter shares.
 * initExtra supplies the user id and nickname, and loadData(false) or loadData(true) loads page 1
 * or the next page. Results are merged into gifts only on success, and the empty, content and
 * footer states are worked out again after each page.
 */
package com.gartatix.ml.presenter;

import android.content.Context;
import android.content.Intent;

import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.HostInfoBean;
import com.gartatix.ml.contract.GiftListContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.adapter.GiftListAdapter;
import com.gartatix.ml.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * TA的礼物：按页加载某个用户收到的礼物（同一礼物合计数量）
 */
public class GiftListPresenter extends BasePresenter<GiftListContract.IView> {

    private static final int PAGE_SIZE = 20;

    private final Context context;
    private final List<HostInfoBean.UserGiftListBean> gifts = new ArrayList<>();
    private String userId;
    private String nickname;
    private int page = 1;

    public GiftListPresenter(GiftListContract.IView view) {
        attachView(view);
        // The view itself is cast to Context, so it must be an Activity or another Context; the
        // adapter is built with it.
        context = (Context) view;
    }

    public void initExtra(Intent intent) {
        // loadData sends userId as is, so initExtra must run before the first load.
        userId = intent.getStringExtra("userId");
        nickname = intent.getStringExtra("nickname");
    }

    public String getNickname() {
        return nickname;
    }

    public GiftListAdapter initAdapter() {
        return new GiftListAdapter(context, gifts);
    }

    /**
     * @param isMore false 从第一页重新加载，true 加载下一页
     */
    public void loadData(final boolean isMore) {
        // Starts from the last page that loaded successfully: after page 2, a load-more asks for
        // 3, and a refresh asks for 1.
        final int target = isMore ? page + 1 : 1;
        ApiManager.getReceivedGifts(userId, target, PAGE_SIZE, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                List<HostInfoBean.UserGiftListBean> list = GsonUtil.GsonToList(data, HostInfoBean.UserGiftListBean.class);
                if (list == null) list = new ArrayList<>();
                // page advances only here, so a failed load-more is retried at the same page
                // number.
                page = target;
                if (target == 1) gifts.clear();
                gifts.addAll(list);
                GiftListContract.IView view = getView();
                if (view == null) return;
                if (gifts.isEmpty()) view.showEmpty();
                else view.showContent();
                view.notifyData();
                // The end footer appears only for a short page that leaves something on screen. An
                // empty result removes the footer and relies on the empty state instead.
                if (list.size() < PAGE_SIZE && !gifts.isEmpty()) view.showFooterEndView();
                else view.removeFooterView();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null) return;
                // The error page appears only when page 1 fails with nothing already shown;
                // otherwise existing gifts stay and only the footer is dropped.
                if (target == 1 && gifts.isEmpty()) getView().showError();
                getView().removeFooterView();
            }

            @Override
            public void onAfter() {
                if (getView() != null) getView().hideLoading();
            }
        });
    }

    public void loadMoreData() {
        if (getView() != null) getView().showFooterLoadingView();
        loadData(true);
    }

    public void onRefresh() {
        loadData(false);
    }
}
