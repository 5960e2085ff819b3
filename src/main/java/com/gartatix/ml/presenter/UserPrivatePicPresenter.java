/*
 * Shows another user's private pictures and unlocks them one at a time. initExtra must run first
 * so loadData knows whose list to fetch. A single request returns both the unlock price and the
 * whole picture list, which replaces the shared list that the adapter renders. Locked pictures are
 * drawn blurred. A successful purchase marks the item bought locally and redraws only that cell,
 * without reloading.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.PrivatePicBean;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.contract.UserPrivatePicContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.base.ViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人的私照：未解锁的模糊显示，页面确认后花 getPicPrice() 寻币解锁。页面在 initView/initData 里就调用，所以构造时先绑定页面。
 */
public class UserPrivatePicPresenter extends BasePresenter<UserPrivatePicContract.IView> implements UserPrivatePicContract.IPresenter {

    private final Activity activity;
    private final List<PrivatePicBean> pics = new ArrayList<>();
    private String userId;
    private String nickname;
    /**
     * Stays 0 until the first load succeeds, so the page should read getPicPrice only after
     * content is shown.
     */
    private int picPrice;

    public UserPrivatePicPresenter(UserPrivatePicContract.IView view) {
        activity = view instanceof Activity ? (Activity) view : null;
        attachView(view);
    }

    /**
     * Both extras may be null if the caller omitted them; nothing here checks.
     */
    public void initExtra(Intent intent) {
        userId = intent.getStringExtra("userId");
        nickname = intent.getStringExtra("nickname");
    }

    public CommonAdapter<PrivatePicBean> initAdapter() {
        return new CommonAdapter<PrivatePicBean>(activity, R.layout.item_rv_privatepic, pics) {
            @Override
            protected void convert(ViewHolder holder, PrivatePicBean pic, int position) {
                ImageView iv = holder.getView(R.id.iv_pic);
                // Only isBuy == 1 shows the full image; every other value gets the blurred load.
                if (pic.getIsBuy() == 1) GlideUtils.getInstance().loadImg(pic.getPicUrl(), iv);
                else GlideUtils.getInstance().loadBlurry(pic.getPicUrl(), 25, iv);
                // The layout is shared with the own-picture grid, so the delete icon is hidden for
                // someone else's pictures.
                holder.getView(R.id.iv_delete).setVisibility(android.view.View.GONE);
            }
        };
    }

    public PrivatePicBean getPrivatePicBean(int position) {
        return pics.get(position);
    }

    public List<PrivatePicBean> getPrivatePicBeanList() {
        return pics;
    }

    public int getPicPrice() {
        return picPrice;
    }

    @Override
    public void loadData(boolean retry) {
        ApiManager.getPrivatePicList(userId, 2, 1, 500, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                // The response must carry both "price" and "data"; a missing key throws inside the
                // callback before the view is updated.
                JsonObject o = JsonParser.parseString(data).getAsJsonObject();
                picPrice = o.get("price").getAsInt();
                // Clearing before addAll makes a refresh replace the list rather than add
                // duplicates.
                pics.clear();
                pics.addAll(GsonUtil.GsonToList(o.get("data").toString(), PrivatePicBean.class));
                UserPrivatePicContract.IView view = getView();
                if (view == null) return;
                view.notifyData();
                // notifyData runs first, so an empty result also clears any old cells before the
                // empty state shows.
                if (pics.isEmpty()) view.showEmpty();
                else view.showContent();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null) getView().showError();
            }

            @Override
            public void onAfter() {
                // Runs on success and on failure, so the loading state always ends.
                if (getView() != null) getView().hideLoading();
            }
        });
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    /**
     * 花寻币解锁；寻币不足时请页面提示充值。
     */
    @Override
    public void buyPrivatePic(final int position) {
        // Out-of-range positions are ignored, and no request is sent.
        if (position < 0 || position >= pics.size()) return;
        ApiManager.buyPrivatePic(pics.get(position).getPrivateId(), new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                // Updating the item locally lets convert redraw it unblurred without fetching the
                // list again.
                pics.get(position).setIsBuy(1);
                if (getView() != null) getView().notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null) return;
                // Failure code 20001 opens the recharge dialog; any other code only shows the
                // server message.
                if (code == 20001) getView().showBuyMoneyDialog();
                else getView().showToast(msg);
            }
        });
    }
}
