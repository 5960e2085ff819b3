// Stand-in for the NetEase NIM SDK (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nimlib.sdk;

/** Result of an asynchronous call; the callback (may be null) is called on the main thread. */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
