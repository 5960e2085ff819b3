/*
 * Manages the signed-in user's private photos (type 2). It owns the pics list that the adapter
 * shares, loads it in a single request, puts newly uploaded photos at the front and removes
 * deleted ones. initAdapter wraps this same list object, so every change here is followed by a
 * matching notify call on the view. Uploads go through OssUtils first, and only the URLs that
 * succeeded are registered with the server.
 */
package com.gartatix.ml.presenter;

import android.content.Context;

import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.PrivatePicBean;
import com.gartatix.ml.common.OssUtils;
import com.gartatix.ml.contract.MyPrivatePicContract;
import com.gartatix.ml.event.OnPostFileListener;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.adapter.PrivatePicAdapter;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.UserUtils;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 私照库：自己相册里的私密照片（type 2），新的在前。页面在 initView/initData 里就调用，所以构造时先绑定页面。
 */
public class MyPrivatePicPresenter extends BasePresenter<MyPrivatePicContract.IView> implements MyPrivatePicContract.IPresenter {

    /**
     * Null when the view is not a Context; used by the adapter and by the uploader.
     */
    private final Context context;
    /**
     * Shared with PrivatePicAdapter by reference, so it must be changed in place and never
     * replaced.
     */
    private final List<PrivatePicBean> pics = new ArrayList<>();

    public MyPrivatePicPresenter(MyPrivatePicContract.IView view) {
        context = view instanceof Context ? (Context) view : null;
        attachView(view);
    }

    public PrivatePicAdapter initAdapter() {
        return new PrivatePicAdapter(context, pics);
    }

    @Override
    public void getPrivatePic() {
        // Requests page 1 with a size of 500, so the whole library comes back in one go and this
        // screen has no paging.
        ApiManager.getPrivatePicList(UserUtils.getUserId(), 2, 1, 500, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                pics.clear();
                // The list is replaced before the view check, so the data is current even if the
                // page has detached.
                pics.addAll(GsonUtil.GsonToList(JsonParser.parseString(data).getAsJsonObject().get("data").toString(), PrivatePicBean.class));
                if (getView() == null) return;
                getView().notifyDataSetChange();
                // 没有照片时也显示内容，留出“添加”格子
                getView().showContent();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null) getView().showError();
            }
        });
    }

    @Override
    public void updatePic(String path) {
        // The single path is wrapped in a list so both entry points share one upload flow.
        updatePics(Collections.singletonList(path));
    }

    /**
     * 上传（已压缩的）照片存为私照；页面的“保存中”对话框在结束时关闭。
     */
    @Override
    public void updatePics(List<String> paths) {
        // Collects only the URLs of successful uploads; a file that fails adds nothing.
        final List<String> urls = new ArrayList<>();
        OssUtils.getInstance().postImg(context, paths, "miliao/img/", new OnPostFileListener() {
            @Override
            public void onSuccess(String url) {
                urls.add(url);
            }

            @Override
            public void onFinish() {
                // When every file failed, the listener's own onFailed is reused to close the
                // dialog and show the toast.
                if (urls.isEmpty()) {
                    onFailed();
                    return;
                }
                ApiManager.addPrivatePics(urls, 2, new SimpleCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // 服务器把每张放在最前，所以最后上传的排第一
                        List<PrivatePicBean> added = GsonUtil.GsonToList(data, PrivatePicBean.class);
                        // Example: uploading A, B, C returns them as A, B, C; reversed they become
                        // C, B, A and are put at index 0, so C comes first.
                        Collections.reverse(added);
                        pics.addAll(0, added);
                        if (getView() == null) return;
                        // One new photo uses notifyItemAdd; several use a range insert starting at
                        // 0.
                        if (added.size() == 1) getView().notifyItemAdd(0);
                        else getView().notifyItemRangeInserted(0, added.size());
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

    /**
     * 删除一张私照；页面的“删除中”对话框在结束时关闭。
     */
    @Override
    public void deletePic(int privateId, final int position) {
        ApiManager.deletePrivatePic(UserUtils.getUserId(), privateId, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                // The row is found by id, not by the given position, so the removal stays right if
                // the list changed after the tap; with duplicate ids the last match is the one
                // removed.
                int index = -1;
                for (int i = 0; i < pics.size(); i++) {
                    if (pics.get(i).getPrivateId() == privateId) index = i;
                }
                // Nothing is removed when the photo is no longer in the list, for example after a
                // reload.
                if (index < 0) return;
                pics.remove(index);
                if (getView() != null) getView().notifyItemRemoved(index);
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
