// Stand-in for the NetEase NIM SDK (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nimlib.sdk.auth;

/** Another device logged in with the same account. */
public class OnlineClient implements java.io.Serializable {
    private final String os;
    private final int clientType;
    private final long loginTime;

    public OnlineClient(String os, int clientType, long loginTime) {
        this.os = os;
        this.clientType = clientType;
        this.loginTime = loginTime;
    }

    public String getOs() {
        return os;
    }

    public int getClientType() {
        return clientType;
    }

    public long getLoginTime() {
        return loginTime;
    }
}
