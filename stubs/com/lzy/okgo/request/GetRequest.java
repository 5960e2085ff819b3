// Stand-in for the OkGo library (not served here): only the members this app calls, handing the work on to OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.NoBodyRequest;

/** GET request. */
public class GetRequest<T> extends NoBodyRequest<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    /**
     * Returns the method name as a String, whereas OkGo's getMethod returns its HttpMethod enum.
     */
    @Override
    public String getMethod() {
        return "GET";
    }
}
