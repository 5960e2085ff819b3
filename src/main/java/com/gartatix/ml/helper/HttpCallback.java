/*
 * Callback base where only onSuccess must be implemented; onFailed defaults to a warning log and
 * onAfter to nothing.
 */
package com.gartatix.ml.helper;

/**
 * ApiManager.request 的回调（主线程）：onSuccess(data) 或 onFailed(code, msg)，之后 onAfter。
 * data 为服务端返回的 data 部分。
 */
public abstract class HttpCallback {

    public abstract void onSuccess(String data);

    /** 默认只记录日志，需要提示的调用方自行覆盖 */
    public void onFailed(int code, String msg) {
        android.util.Log.w("HttpCallback", "failed " + code + ": " + msg);
    }

    public void onAfter() {
    }
}
