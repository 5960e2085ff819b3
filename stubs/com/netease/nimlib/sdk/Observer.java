// Stand-in for the NetEase NIM SDK (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nimlib.sdk;

/** Receives one kind of event; registered through the observe* calls, called on the main thread. */
public interface Observer<T> extends java.io.Serializable {
    void onEvent(T t);
}
