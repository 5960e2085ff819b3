/*
 * Hooks around one API request: only onSuccess must be written, while onBefore, onFailed and
 * onAfter default to doing nothing.
 */
package com.gartatix.ml.api;

/**
 * ApiManager 回调：onBefore 在发起请求的线程立即调用；onSuccess(data) / onFailed(code, msg) 与随后的 onAfter 在主线程调用。
 * data 为服务端返回的 data 部分（JSON 对象/数组字符串，或普通值）。
 */
public abstract class SimpleCallback {
    public void onBefore() {
    }

    public abstract void onSuccess(String data);

    public void onFailed(int code, String msg) {
    }

    public void onAfter() {
    }
}
