// Stand-in for the NetEase NIM SDK (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
