/*
 * Uploads files through OssManager one at a time by chaining. next uploads the entry at index, and
 * that upload's onFinish calls next with index + 1. Once the index passes the end, the caller's
 * onFinish fires. onSuccess and onFailed are passed through for each file. pushFile does the same
 * for a single path, with no chain.
 */
package com.gartatix.ml.common;

import android.content.Context;

import com.gartatix.ml.event.OnPostFileListener;
import com.gartatix.ml.util.OssManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量上传：逐个上传，每传完一个回调一次 onSuccess，全部完成后 onFinish；某个失败即 onFailed 并停止
 */
public class OssUtils {

    private static final OssUtils instance = new OssUtils();

    public static OssUtils getInstance() {
        return instance;
    }

    public void postImg(Context context, List<String> paths, String dir, OnPostFileListener listener) {
        // Copies into a new list, dropping null and empty paths. Later changes to the caller's
        // list do not affect the chain.
        List<String> list = new ArrayList<>();
        if (paths != null) {
            for (String p : paths) {
                if (p != null && p.length() > 0) list.add(p);
            }
        }
        // The chain starts at index 0. With a null or fully filtered input, the listener gets only
        // onFinish.
        next(context, list, 0, dir, listener);
    }

    private void next(final Context context, final List<String> list, final int index, final String dir, final OnPostFileListener listener) {
        // This is the only place the caller's onFinish fires in a batch, after the last file's
        // upload has finished.
        if (index >= list.size()) {
            listener.onFinish();
            return;
        }
        OssManager.getInstance().upload(context, dir, list.get(index), new OssManager.UploadListener() {
            @Override
            public void onSuccess(String url) {
                listener.onSuccess(url);
            }

            @Override
            public void onFailed() {
                // The chain moves on only from onFinish. Whether a batch continues after onFailed
                // depends on whether OssManager also calls onFinish.
                listener.onFailed();
            }

            @Override
            public void onFinish(String url) {
                next(context, list, index + 1, dir, listener);
            }
        });
    }

    /**
     * 上传单个文件
     */
    public void pushFile(Context context, String path, String dir, final OnPostFileListener listener) {
        OssManager.getInstance().upload(context, dir, path, new OssManager.UploadListener() {
            @Override
            public void onSuccess(String url) {
                listener.onSuccess(url);
            }

            @Override
            public void onFailed() {
                listener.onFailed();
            }

            @Override
            public void onFinish(String url) {
                listener.onFinish();
            }
        });
    }
}
