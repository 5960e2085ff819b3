/*
 * Abstract callback with no defaults: each subclass must implement all four methods, handleCommon
 * included.
 */
package com.gartatix.ml.helper;

/**
 * 带请求头的接口回调（送礼等）：成功 onSuccess(data)；服务端拒绝 onFailed(HTTP 状态码, 业务 code, msg)；
 * 网络不通 onError()；三者之后都调用 handleCommon()。全部在主线程。
 */
public abstract class EnCallBack {

    public abstract void onSuccess(String data);

    public abstract void onFailed(int httpStatus, int code, String msg);

    public abstract void onError();

    public abstract void handleCommon();
}
