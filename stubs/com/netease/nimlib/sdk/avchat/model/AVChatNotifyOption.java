// Stand-in for the NetEase NIM SDK (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNotifyOption {
    /** Sent to the callee as AVChatData.getExtra(). */
    public String extendMessage;
    public boolean forceKeepCalling = true;
}
