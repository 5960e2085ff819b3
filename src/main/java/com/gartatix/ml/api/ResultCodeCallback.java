/*
 * Reduces a request to success or failure and drops the data.
 */
package com.gartatix.ml.api;

import com.lzy.okgo.model.Response;

/** 只关心成败：成功 resultCode(true, 200)；失败 resultCode(false, 服务端 code) 后 onFail(response) */
public abstract class ResultCodeCallback extends OkgoCallback {

    public abstract void resultCode(boolean isSuccess, int code);

    @Override
    void deliver(String data, Response<String> response) {
        resultCode(true, 200);
    }

    @Override
    void failed(int code, String msg, Response<String> response) {
        // resultCode runs before onFail, so the caller gets the boolean result before any onFail
        // override runs.
        resultCode(false, code);
        onFail(response);
    }
}
