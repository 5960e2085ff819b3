// Stand-in for the OkGo library (not served here): only the members this app calls, handing the work on to OkHttp.
package com.lzy.okgo.callback;

import okhttp3.ResponseBody;

/** Callback whose result is the response body as text. */
public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        try {
            return body.string();
        } finally {
            response.close();
        }
    }
}
