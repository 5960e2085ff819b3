// Stand-in for the OkGo library (not served here): only the members this app calls, handing the work on to OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

/** POST request. */
public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    /**
     * Returns the method name as a String, whereas OkGo's getMethod returns its HttpMethod enum.
     */
    @Override
    public String getMethod() {
        return "POST";
    }
}
