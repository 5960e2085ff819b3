/*
 * Manages the user's cover photos, up to MAX_COVERS. picList mirrors the server: loading, adding
 * and the server reply to an upload all replace it with the server's list. A delete removes only
 * the confirmed entry. Taps in the adapter are passed to PicListener, and deletePic runs only when
 * the page confirms. The "add" footer is shown or hidden from the list size after each change.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.MyCoverBean;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.common.OssUtils;
import com.gartatix.ml.contract.MyCoverContract;
import com.gartatix.ml.event.OnPostFileListener;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的封面：最多 5 张。图片先上传到服务器，再把地址加进封面列表；删除、查看大图交给页面（PicListener）确认。
 */
public class MyCoverPresenter extends BasePresenter<MyCoverContract.IView> implements MyCoverContract.IPresenter {

    /**
     * The add footer is shown while there are fewer than this many covers and hidden at this
     * count.
     */
    public static final int MAX_COVERS = 5;

    public interface PicListener {
        void onDelete(int pos);

        void onOpen(String img);
    }

    private final Activity activity;
    private final PicListener picListener;
    private final List<MyCoverBean> picList = new ArrayList<>();

    public MyCoverPresenter(MyCoverContract.IView view, PicListener picListener) {
        // activity is null when the view is not an Activity, and the adapter and the upload call
        // then receive null.
        this.activity = view instanceof Activity ? (Activity) view : null;
        this.picListener = picListener;
        attachView(view);
    }

    public List<MyCoverBean> getPicList() {
        return picList;
    }

    public CommonAdapter<MyCoverBean> initAdapter() {
        // The adapter draws picList directly, so every change to it must be followed by a notify
        // call from the view.
        return new CommonAdapter<MyCoverBean>(activity, R.layout.item_rv_privatepic, picList) {
            @Override
            protected void convert(ViewHolder holder, final MyCoverBean cover, int position) {
                ImageView pic = holder.getView(R.id.iv_pic);
                GlideUtils.getInstance().loadImg(cover.getCoverUrl(), pic);
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picListener.onOpen(cover.getCoverUrl());
                    }
                });
                holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cover's current index is looked up at click time instead of using
                        // position, which can be out of date after earlier removals; a cover no
                        // longer in the list is ignored.
                        int pos = picList.indexOf(cover);
                        if (pos >= 0) picListener.onDelete(pos);
                    }
                });
            }
        };
    }

    @Override
    public void loadData(boolean retry) {
        ApiManager.getCoverList(UserUtils.getUserId(), new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                setCovers(data);
                // 没有封面时也显示内容，留出“添加”格子
                if (getView() != null) getView().showContent();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null) getView().showError();
            }
        });
    }

    /**
     * 上传（已压缩的）图片，全部成功后加入封面；页面的“保存中”对话框在结束时关闭。
     */
    @Override
    public void uploadPics(List<String> paths) {
        // Gathers the URLs of whichever files uploaded successfully; onFinish reads them.
        final List<String> urls = new ArrayList<>();
        OssUtils.getInstance().postImg(activity, paths, "miliao/img/", new OnPostFileListener() {
            @Override
            public void onSuccess(String url) {
                urls.add(url);
            }

            @Override
            public void onFinish() {
                // If no file uploaded, nothing is sent to the server and the failure path closes
                // the dialog.
                if (urls.isEmpty()) {
                    onFailed();
                    return;
                }
                // Whatever did upload is sent in one call, and the server's reply replaces the
                // whole list. onAfter closes the saving dialog whether that call succeeds or
                // fails.
                ApiManager.addCovers(urls, false, new SimpleCallback() {
                    @Override
                    public void onSuccess(String data) {
                        setCovers(data);
                        if (getView() != null) getView().showToast("保存成功");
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

            @Override
            public void onFailed() {
                if (getView() == null) return;
                getView().dismissLoadingDialog();
                getView().showToast("保存失败");
            }
        });
    }

    @Override
    public void deletePic(final int position) {
        // An out-of-range index is ignored, so a stale confirmation cannot throw.
        if (position < 0 || position >= picList.size()) return;
        // The URL is captured now, because picList may change while the request is running.
        final String url = picList.get(position).getCoverUrl();
        ApiManager.deleteCover(url, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                // The cover is found again by URL after the reply instead of reusing position,
                // because a reload or another delete may have shifted the list. If it is already
                // gone, nothing is removed.
                int pos = -1;
                for (int i = 0; i < picList.size(); i++) {
                    if (TextUtils.equals(picList.get(i).getCoverUrl(), url)) {
                        pos = i;
                        break;
                    }
                }
                if (pos < 0) return;
                picList.remove(pos);
                if (getView() == null) return;
                getView().notifyItemRemoved(pos);
                // One cover has just been removed, so the count is now below MAX_COVERS and the
                // add footer is shown.
                getView().setFooterShow(true);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null) getView().showToast(msg);
            }
        });
    }

    /**
     * The whole list is replaced with the server's list rather than merged, so local state always
     * follows the last server reply.
     */
    private void setCovers(String data) {
        picList.clear();
        picList.addAll(GsonUtil.GsonToList(data, MyCoverBean.class));
        if (getView() == null) return;
        getView().notifyDataSetChange();
        // For example, 4 covers shows the add footer and 5 hides it.
        getView().setFooterShow(picList.size() < MAX_COVERS);
    }
}
