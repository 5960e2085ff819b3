/*
 * Keeps the user's chosen local pictures, up to nine, in one list that the grid adapter shows and
 * that add and delete calls change. Each change to the list is followed by a notify call and a
 * footer update, so the grid and its add-picture footer stay in step. Uploading takes the
 * compressed paths from the page, sends each file through OssUtils, and gathers the returned
 * addresses. When the batch finishes, the addresses and the current picType go to the server in
 * one call, and the page is told to close its dialog and to show success.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.common.OssUtils;
import com.gartatix.ml.contract.UploadPicContract;
import com.gartatix.ml.event.OnPostFileListener;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传照片到自己的相册：先在本地选好（最多 9 张），提交时压缩、上传，再按 picType（1 公开，2 私密）存入相册。
 * 页面在 initView/initData 里就调用，所以构造时先绑定页面。
 */
public class UploadPicPresenter extends BasePresenter<UploadPicContract.IView> implements UploadPicContract.IPresenter {

    /**
     * Public so the page can use the same cap when it opens the picture picker.
     */
    public static final int MAX_PICS = 9;

    /**
     * Callbacks from grid cells; the page decides what deleting or opening a picture does.
     */
    public interface PicDeleteListener {
        void onDelete(int pos);

        void onOpen(String url);
    }

    private final Activity activity;
    private final PicDeleteListener listener;
    /** 选中的本地图片路径 */
    private final List<String> picList = new ArrayList<>();
    /**
     * Sent with the upload; setPicType must be called before uploadPics to take effect.
     */
    private int picType = 1;

    public UploadPicPresenter(UploadPicContract.IView view, PicDeleteListener listener) {
        // activity stays null when the view is not an Activity; it is the context for the adapter
        // and for the upload.
        this.activity = view instanceof Activity ? (Activity) view : null;
        this.listener = listener;
        attachView(view);
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public int getPicType() {
        return picType;
    }

    /**
     * Returns the live list the adapter renders, not a copy, so changes made through it skip the
     * notify calls.
     */
    public List<String> getPicList() {
        return picList;
    }

    public CommonAdapter<String> initAdapter() {
        return new CommonAdapter<String>(activity, R.layout.item_rv_privatepic, picList) {
            @Override
            protected void convert(ViewHolder holder, final String path, int position) {
                ImageView pic = holder.getView(R.id.iv_pic);
                GlideUtils.getInstance().loadImg(path, pic);
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onOpen(path);
                    }
                });
                holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is looked up at click time because earlier deletes shift
                        // the cells; with duplicate paths, indexOf finds the first match.
                        int pos = picList.indexOf(path);
                        if (pos >= 0) listener.onDelete(pos);
                    }
                });
            }
        };
    }

    @Override
    public void addPics(ArrayList<String> paths) {
        int start = picList.size();
        // Null paths are skipped, and paths past the nine-picture cap are dropped without notice.
        for (String p : paths) if (p != null && picList.size() < MAX_PICS) picList.add(p);
        if (getView() == null) return;
        getView().notifyItemRangeInserted(start, picList.size() - start);
        getView().setFooterShow(picList.size() < MAX_PICS);
    }

    @Override
    public void addPic(String path) {
        if (path == null || picList.size() >= MAX_PICS) return;
        picList.add(path);
        if (getView() == null) return;
        getView().notifyItemAdd(picList.size() - 1);
        getView().setFooterShow(picList.size() < MAX_PICS);
    }

    @Override
    public void deletePic(int position) {
        if (position < 0 || position >= picList.size()) return;
        picList.remove(position);
        if (getView() == null) return;
        getView().notifyItemRemoved(position);
        // After a removal the list is always below the cap, so the footer can always be shown.
        getView().setFooterShow(true);
    }

    /**
     * paths 为压缩后的图片；页面的“上传中”对话框在结束时关闭，成功后页面通知相册刷新并关闭。
     */
    @Override
    public void uploadPics(List<String> paths) {
        final List<String> urls = new ArrayList<>();
        // Uploads the paths argument, which is the compressed copies, not picList itself.
        OssUtils.getInstance().postImg(activity, paths, "miliao/img/", new OnPostFileListener() {
            @Override
            public void onSuccess(String url) {
                // Called once per file that uploads, so urls may end up shorter than paths.
                urls.add(url);
            }

            @Override
            public void onFinish() {
                // The batch fails only if no file uploaded; a partial batch still saves the
                // pictures that made it.
                if (urls.isEmpty()) {
                    onFailed();
                    return;
                }
                ApiManager.addPrivatePics(urls, picType, new SimpleCallback() {
                    @Override
                    public void onSuccess(String data) {
                        if (getView() == null) return;
                        getView().showToast("上传成功");
                        getView().upLoadSuccess();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView() != null) getView().showToast(msg);
                    }

                    @Override
                    public void onAfter() {
                        // Runs after both success and failure, so the dialog is closed once on
                        // either path.
                        if (getView() != null) getView().dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onFailed() {
                if (getView() == null) return;
                getView().dismissLoadingDialog();
                getView().showToast("上传失败");
            }
        });
    }
}
