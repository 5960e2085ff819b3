/*
 * Decodes data into a single object of the class given at construction, using a new Gson for each
 * response.
 */
package com.gartatix.ml.api;

import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

/** 成功时把 data 按 clazz 解析后交给 onResultObject；data 为空或解析失败按失败处理（onFail） */
public abstract class ResultGsonCallback<T> extends OkgoCallback {
    private final Class<T> clazz;

    public ResultGsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public abstract void onResultObject(T obj);

    @Override
    void deliver(String data, Response<String> response) {
        T obj = null;
        try {
            // Generic types are lost at runtime, so the class token decides the target type.
            obj = new Gson().fromJson(data, clazz);
        } catch (Exception e) {
            Log.e("OkgoRequest", "cannot read " + clazz.getSimpleName() + " from " + data, e);
        }
        // Gson returns null for null or whitespace-only input, so that case and a caught parse
        // exception both end in failed with ApiException.PARSE, which calls onFail.
        if (obj == null) failed(ApiException.PARSE, "数据解析错误", response);
        else onResultObject(obj);
    }
}
