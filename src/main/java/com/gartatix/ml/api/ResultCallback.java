/*
 * Hands the data text to onResult unparsed, so the subclass decodes it itself; the response object
 * is not passed on.
 */
package com.gartatix.ml.api;

import com.lzy.okgo.model.Response;

/** 成功时 onResult(data)：data 为服务端返回的 data 部分（JSON 文本或普通值） */
public abstract class ResultCallback extends OkgoCallback {

    public abstract void onResult(String result);

    @Override
    void deliver(String data, Response<String> response) {
        onResult(data);
    }
}
