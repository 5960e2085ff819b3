/*
 * Pages through wallet records (type 2) 10 at a time into a list shared with PurseHistoryAdapter,
 * using page, pages and loading to track progress and block overlapping requests. Page 1 clears
 * and refills the list and later pages append to it; every success then calls notifyData for the
 * whole list and picks the empty, content and footer states.
 */
package com.gartatix.ml.presenter;

import android.content.Context;

import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.contract.PurseHistoryContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.adapter.PurseHistoryAdapter;
import com.gartatix.ml.util.GsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包明细（寻币收支），按页取，每页 10 条。页面在 initView/initData 里就调用，所以构造时先绑定页面。
 */
public class PurseHistoryPresenter extends BasePresenter<PurseHistoryContract.IView> implements PurseHistoryContract.IPresenter {

    private static final int PAGE_SIZE = 10;
    private final Context context;
    /**
     * Shared by reference with the adapter, so it is changed in place.
     */
    private final List<PurseHistoryAdapter.HistoryBean> records = new ArrayList<>();
    private int page = 1;
    private int pages = 1;
    private boolean loading;

    public PurseHistoryPresenter(PurseHistoryContract.IView view) {
        context = view instanceof Context ? (Context) view : null;
        attachView(view);
    }

    public PurseHistoryAdapter initAdapter() {
        return new PurseHistoryAdapter(context, records);
    }

    @Override
    public void loadData(boolean retry) {
        load(1);
    }

    @Override
    public void onRefresh() {
        load(1);
    }

    @Override
    public void loadMoreData() {
        if (getView() == null) return;
        if (page >= pages) {
            getView().showFooterEndView();
            return;
        }
        getView().showFooterLoadingView();
        load(page + 1);
    }

    private void load(final int p) {
        // A load started while another is running is dropped; onAfter clears the flag after both
        // success and failure.
        if (loading) return;
        loading = true;
        // Type 2 is passed unchanged, and no user id is sent with this request.
        ApiManager.getWalletRecords(2, p, PAGE_SIZE, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                JsonObject o = JsonParser.parseString(data).getAsJsonObject();
                page = p;
                pages = o.get("pages").getAsInt();
                // Records are cleared only after the reply has parsed, so a failed refresh keeps
                // the old rows.
                if (p == 1) records.clear();
                records.addAll(GsonUtil.GsonToList(o.get("data").toString(), PurseHistoryAdapter.HistoryBean.class));
                PurseHistoryContract.IView view = getView();
                if (view == null) return;
                view.notifyData();
                // Only page 1 can leave the list empty, since later pages add to rows that are
                // already there.
                if (records.isEmpty()) {
                    view.showEmpty();
                    return;
                }
                view.showContent();
                if (page >= pages && p > 1) view.showFooterEndView();
                else view.removeFooterView();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null) return;
                // A failed later page only removes the footer, and page stays the same, so the
                // next scroll asks for that page again.
                if (p == 1) getView().showError();
                else getView().removeFooterView();
            }

            @Override
            public void onAfter() {
                loading = false;
                if (getView() != null) getView().hideLoading();
            }
        });
    }
}
