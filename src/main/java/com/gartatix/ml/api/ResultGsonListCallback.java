/*
 * Decodes a JSON array in data into a list of the class given at construction.
 */
package com.gartatix.ml.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;

import java.util.List;

/** 成功时把 data（JSON 数组）解析成 List&lt;T&gt; 交给 onResultObject；解析失败按失败处理（onFail） */
public abstract class ResultGsonListCallback<T> extends OkgoCallback {
    private final Class<T> clazz;

    public ResultGsonListCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public abstract void onResultObject(List<T> list);

    @Override
    void deliver(String data, Response<String> response) {
        List<T> list = null;
        try {
            // Because T is erased at runtime, TypeToken.getParameterized builds the List-of-clazz
            // type from the class token; List.class alone would yield LinkedTreeMap elements.
            list = new Gson().fromJson(data, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (Exception e) {
            Log.e("OkgoRequest", "cannot read List<" + clazz.getSimpleName() + "> from " + data, e);
        }
        // A null result, as from empty data, or a caught exception fails with ApiException.PARSE;
        // an empty array gives an empty list and still reaches onResultObject.
        if (list == null) failed(ApiException.PARSE, "数据解析错误", response);
        else onResultObject(list);
    }
}
