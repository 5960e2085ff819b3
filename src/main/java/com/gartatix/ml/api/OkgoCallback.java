/*
 * Base for OkgoRequest callbacks. OkgoRequest calls deliver on success, failed on error and
 * onFinish last, and each subclass turns the data into its own result method.
 */
package com.gartatix.ml.api;

import android.util.Log;

import com.lzy.okgo.model.Response;

/**
 * OkgoRequest 回调的共同部分（主线程）：成功时把 data 交给子类；失败时 onFail(response)
 * （服务端拒绝时 response.code() 为 400，body 为 {"code","msg","error":"code","message"}；网络不通时 code() 为 -1）；最后 onFinish。
 */
public abstract class OkgoCallback {

    abstract void deliver(String data, Response<String> response);

    /**
     * The default drops code and msg and only calls onFail; ResultCodeCallback overrides it to
     * report the code first.
     */
    void failed(int code, String msg, Response<String> response) {
        onFail(response);
    }

    public void onFail(Response<String> response) {
        Log.w("OkgoRequest", "failed: " + (response == null ? "" : response.code() + " " + response.body()));
    }

    public void onFinish() {
    }
}
