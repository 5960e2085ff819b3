// Stand-in for the update-app library (not served here): a plain update downloader. It checks the update url
// through the app's HttpManager and downloads the apk through it to the target path; it installs nothing.
package com.vector.update_app;

import android.app.Activity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {
    public interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long totalSize);

        void onFinish(File file);

        void onError(String msg);
    }

    private final Builder b;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder b) {
        this.b = b;
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private Map<String, String> params = new HashMap<>();
        private String targetPath;

        public Builder setActivity(Activity activity) { this.activity = activity; return this; }
        public Builder setHttpManager(HttpManager httpManager) { this.httpManager = httpManager; return this; }
        public Builder setUpdateUrl(String updateUrl) { this.updateUrl = updateUrl; return this; }
        public Builder setPost(boolean post) { this.post = post; return this; }
        public Builder setParams(Map<String, String> params) { if (params != null) this.params = params; return this; }
        public Builder setTargetPath(String targetPath) { this.targetPath = targetPath; return this; }
        /**
         * This and the next four options are accepted and ignored here, since no dialog,
         * notification or network check exists; the real library applies them to its dialog,
         * progress notification and Wi-Fi-only check.
         */
        public Builder setThemeColor(int color) { return this; }
        public Builder setTopPic(int resId) { return this; }
        public Builder hideDialogOnDownloading() { return this; }
        public Builder dismissNotificationProgress() { return this; }
        public Builder setOnlyWifi() { return this; }

        public UpdateAppManager build() {
            // Unlike the library's builder, a missing or empty update url is not rejected here.
            if (activity == null || httpManager == null) throw new NullPointerException("必要参数不能为空");
            if (targetPath == null) {
                File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
                targetPath = dir.getAbsolutePath();
            }
            return new UpdateAppManager(this);
        }
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback cb = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                UpdateAppBean bean = callback.parseJson(result);
                if (bean != null && bean.isUpdate()) {
                    bean.setHttpManager(b.httpManager);
                    bean.setTargetPath(b.targetPath);
                    updateApp = bean;
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        if (b.post) b.httpManager.asyncPost(b.updateUrl, b.params, cb);
        else b.httpManager.asyncGet(b.updateUrl, b.params, cb);
    }

    /** No dialog here: the stand-in goes straight to the download. */
    public void showDialogFragment() {
        download(null);
    }

    public void download() {
        download(null);
    }

    public void download(final DownloadCallback callback) {
        if (updateApp == null || updateApp.getApkFileUrl() == null) {
            if (callback != null) callback.onError("没有可下载的版本");
            return;
        }
        String url = updateApp.getApkFileUrl();
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (name.isEmpty()) name = "update.apk";
        b.httpManager.download(url, b.targetPath, name, new HttpManager.FileCallback() {
            @Override public void onProgress(float progress, long total) { if (callback != null) callback.onProgress(progress, total); }
            @Override public void onBefore() { if (callback != null) callback.onStart(); }
            @Override public void onResponse(File file) { if (callback != null) callback.onFinish(file); }
            @Override public void onError(String error) { if (callback != null) callback.onError(error); }
        });
    }

    public UpdateAppBean getUpdateApp() {
        return updateApp;
    }
}
