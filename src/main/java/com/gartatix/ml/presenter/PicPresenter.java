/*
 * Shows a user's whole album (type 0) in a BaseQuickAdapter, 20 photos per page, with locked
 * photos drawn blurred. initExtra decides whose album it is and whether the add cell appears, and
 * setISVip must be called before taps on locked photos do anything. The adapter holds the list
 * data here: load only hands lists to the view through setNewData and addData, and buyPic reads
 * items back from the adapter by position.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.PrivatePicBean;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.contract.PicContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.UserUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页“相册”：用户的全部照片（公开的直接看，私密的未解锁时模糊显示，VIP 点它花寻币解锁）。
 * 看自己且 canAdd 时第一格是“添加照片”（privateId -1）。
 */
public class PicPresenter extends BasePresenter<PicContract.IView> implements PicContract.IPresenter {

    private static final int PAGE_SIZE = 20;
    private final Activity activity;
    /**
     * Kept so buyPic can look up the tapped item; it stays null until initAdapter runs, and buyPic
     * does nothing until then.
     */
    private BaseQuickAdapter<PrivatePicBean, BaseViewHolder> adapter;
    private String userId;
    private boolean canAdd;
    private boolean isVip;
    private int page = 1;
    private int pages = 1;

    public PicPresenter(Activity activity) {
        this.activity = activity;
    }

    public void initExtra(Bundle args) {
        // Missing args or a missing "userId" fall back to the signed-in user; canAdd defaults to
        // false.
        CharSequence id = args == null ? null : args.getCharSequence("userId");
        userId = id == null ? UserUtils.getUserId() : id.toString();
        canAdd = args != null && args.getBoolean("canAdd");
    }

    public void setISVip(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean isMe() {
        return userId != null && userId.equals(UserUtils.getUserId());
    }

    public BaseQuickAdapter<PrivatePicBean, BaseViewHolder> initAdapter() {
        adapter = new BaseQuickAdapter<PrivatePicBean, BaseViewHolder>(R.layout.item_rv_privatepic, new ArrayList<PrivatePicBean>()) {
            @Override
            protected void convert(BaseViewHolder holder, final PrivatePicBean pic) {
                // The delete icon is always hidden in this grid.
                holder.setGone(R.id.iv_delete, false);
                ImageView iv = holder.getView(R.id.iv_pic);
                // The add cell is the bean with privateId -1 that load puts first.
                if (pic.getPrivateId() == -1) {
                    iv.setImageResource(R.mipmap.publish_img);
                } else if (pic.getIsBuy() == 1) {
                    // isBuy 1 shows the full image; any other value takes the blurred branch
                    // below.
                    GlideUtils.getInstance().loadImg(pic.getPicUrl(), iv);
                } else {
                    // 未解锁：模糊显示，点图片（VIP）花寻币解锁，不再打开大图
                    GlideUtils.getInstance().loadBlurry(pic.getPicUrl(), 25, iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is looked up when tapped, since rows may have shifted
                            // after binding; if the photo is gone indexOf gives -1, and non-VIP
                            // taps do nothing.
                            if (isVip) buyPic(getData().indexOf(pic));
                        }
                    });
                    return;
                }
                // 可看的格子把点击交给列表（页面打开大图或上传页）
                iv.setOnClickListener(null);
                // Views are reused, so a buy listener left over from a locked photo is cleared
                // here and the image made non-clickable, letting the tap reach the list.
                iv.setClickable(false);
            }
        };
        return adapter;
    }

    @Override
    public void loadData(boolean showLoading) {
        // showLoading is not used; the first load and refresh both start at page 1.
        load(1);
    }

    @Override
    public void onRefresh() {
        load(1);
    }

    @Override
    public void loadMoreData() {
        // With no pages left, load-more is ended with false, as it is after any later page.
        if (page >= pages) {
            if (getView() != null) getView().loadMoreEnd(false);
            return;
        }
        load(page + 1);
    }

    private void load(final int p) {
        // Type 0 asks for all photos of userId, both public and private.
        ApiManager.getPrivatePicList(userId, 0, p, PAGE_SIZE, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                JsonObject o = JsonParser.parseString(data).getAsJsonObject();
                List<PrivatePicBean> list = GsonUtil.GsonToList(o.get("data").toString(), PrivatePicBean.class);
                page = p;
                pages = o.get("pages").getAsInt();
                PicContract.IView view = getView();
                if (view == null) return;
                if (p == 1) {
                    view.hideLoading();
                    // The add cell is only put on page 1, and only on one's own album opened with
                    // canAdd.
                    if (isMe() && canAdd) {
                        PrivatePicBean addCell = new PrivatePicBean();
                        addCell.setPrivateId(-1);
                        list.add(0, addCell);
                    }
                    // Example: one's own album with canAdd and no photos gives a list holding only
                    // the add cell, so setNewData runs rather than showEmpty.
                    if (list.isEmpty()) {
                        view.showEmpty();
                        return;
                    }
                    view.setNewData(list);
                } else {
                    view.addData(list);
                }
                // loadMoreEnd gets true only when the first page is already the last one.
                if (page >= pages) view.loadMoreEnd(p == 1);
                else view.loadMoreComplete();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null) return;
                if (p == 1) {
                    getView().hideLoading();
                    getView().showError();
                } else {
                    getView().loadMoreFail();
                }
            }
        });
    }

    /**
     * 花寻币解锁一张私照；寻币不足时提示充值。
     */
    private void buyPic(final int position) {
        // A position of -1 comes from indexOf when the photo is no longer in the adapter.
        if (adapter == null || position < 0) return;
        ApiManager.buyPrivatePic(adapter.getItem(position).getPrivateId(), new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                // Only the view is told of the new state 1; a later reload reads isBuy from the
                // server again.
                if (getView() != null) getView().updatePicState(position, 1);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null) return;
                // Failure code 20001 opens the top-up dialog; any other failure shows the server's
                // message.
                if (code == 20001) getView().showBuyMoneyDialog();
                else getView().showToast(msg);
            }
        });
    }

    /**
     * 删除自己的一张照片；页面的“删除中”对话框在结束时关闭。
     */
    @Override
    public void deletePic(int privateId, final int position) {
        ApiManager.deletePrivatePic(UserUtils.getUserId(), privateId, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                // The row is removed at the position the caller passed in, not looked up by id.
                if (getView() != null) getView().notifyItemRemoved(position);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null) getView().showToast(msg);
            }

            @Override
            public void onAfter() {
                if (getView() != null) getView().dismissLoadingDialog();
            }
        });
    }
}
