// Stand-in for the NetEase NIM SDK (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

/** Entry point: every service is answered by the one in-process {@link LocalImStore}. */
public final class NIMClient {
    private NIMClient() {
    }

    /** A non-null loginInfo logs that account in at once (auto-login). */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        if (loginInfo != null) LocalImStore.get().login(loginInfo);
    }

    public static <T> T getService(Class<T> clazz) {
        LocalImStore store = LocalImStore.get();
        // Null for any service LocalImStore doesn't implement, unlike the real SDK, which serves
        // every service interface.
        return clazz.isInstance(store) ? clazz.cast(store) : null;
    }

    public static StatusCode getStatus() {
        return LocalImStore.get().status;
    }
}
