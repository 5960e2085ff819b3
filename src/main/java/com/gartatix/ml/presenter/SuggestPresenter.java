/*
 * Collects up to four feedback pictures for a list that the adapter and this presenter share, then
 * submits them in one chain of calls. submit uploads the pictures one at a time, each request
 * waiting for the previous callback, and gathers the returned addresses in picture order. After
 * the last picture it sends the text, the contact and the address list together. Any failure along
 * the chain closes the loading dialog through fail and ends the chain, and the addresses gathered
 * so far are dropped.
 */
package com.gartatix.ml.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.contract.SuggestContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.adapter.PicsWallAdapter;
import com.gartatix.ml.util.adapter.CommonAdapter;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈：最多4张图片，提交时先逐张上传图片，再提交文字、联系方式和图片地址
 */
public class SuggestPresenter extends BasePresenter<SuggestContract.IView> {

    private static final int MAX_PICS = 4;

    private final Context context;
    /**
     * The adapter is built over this same list, so every change here must be followed by the
     * matching notify call on the view.
     */
    private final List<String> picList = new ArrayList<>();

    public SuggestPresenter(SuggestContract.IView view) {
        attachView(view);
        context = (Context) view;
    }

    public CommonAdapter<String> initAdapter() {
        return new PicsWallAdapter(context, picList);
    }

    public void addPics(ArrayList<String> paths) {
        // start is taken before the loop so the insert range covers only new items. For example, 3
        // existing pictures plus 2 new paths adds just one, giving range (3, 1) and hiding the
        // footer.
        int start = picList.size();
        for (String p : paths) {
            // Stops at the cap even when paths has more entries; empty paths are skipped and do
            // not count toward it.
            if (picList.size() >= MAX_PICS) break;
            if (!TextUtils.isEmpty(p)) picList.add(p);
        }
        if (getView() == null) return;
        // The list is changed even when the page is gone, so it stays consistent if the view is
        // attached again.
        getView().notifyItemRangeInserted(start, picList.size() - start);
        getView().setFooterShow(picList.size() < MAX_PICS);
    }

    public void addPic(String path) {
        if (TextUtils.isEmpty(path) || picList.size() >= MAX_PICS) return;
        picList.add(path);
        if (getView() == null) return;
        getView().notifyItemInserted(picList.size() - 1);
        getView().setFooterShow(picList.size() < MAX_PICS);
    }

    public void removePic(int position) {
        // An index out of range is ignored rather than thrown, so a stale position from a double
        // tap does nothing.
        if (position < 0 || position >= picList.size()) return;
        picList.remove(position);
        if (getView() == null) return;
        getView().notifyItemRemoved(position);
        getView().setFooterShow(picList.size() < MAX_PICS);
    }

    /**
     * 提交反馈；页面在调用前已显示“提交中”加载框，结束时关闭
     */
    public void submit(String description, String contact) {
        // Starts the chain at picture 0 with a fresh address list, so each submit builds its own
        // addresses.
        upload(0, new ArrayList<String>(), description, contact);
    }

    /**
     * Runs the chain recursively: each success calls upload with index + 1. With two pictures this
     * uploads 0, then 1, and at index 2 it sends both addresses.
     */
    private void upload(final int index, final List<String> urls, final String description, final String contact) {
        if (index >= picList.size()) {
            ApiManager.submitSuggest(description, contact, urls, new SimpleCallback() {
                @Override
                public void onSuccess(String data) {
                    if (getView() == null) return;
                    getView().dismissLoadingDialog();
                    getView().showToast("提交成功，感谢您的反馈");
                    getView().successed();
                }

                @Override
                public void onFailed(int code, String msg) {
                    fail(msg);
                }
            });
            return;
        }
        ApiManager.uploadFile(new File(picList.get(index)), new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // A response without a "url" string counts as a failed upload and ends the
                    // chain here.
                    urls.add(new JSONObject(data).getString("url"));
                } catch (Exception e) {
                    fail("图片上传失败");
                    return;
                }
                upload(index + 1, urls, description, contact);
            }

            @Override
            public void onFailed(int code, String msg) {
                fail("图片上传失败：" + msg);
            }
        });
    }

    /**
     * Every error path ends here, so the loading dialog opened by the page is always closed on
     * failure.
     */
    private void fail(String msg) {
        if (getView() == null) return;
        getView().dismissLoadingDialog();
        getView().showToast(msg);
    }
}
