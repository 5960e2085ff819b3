// Stand-in for the NetEase AVChatKit UI module (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nim.avchatkit;

/** Whether a call screen is open (set by the call screens). */
public class AVChatProfile {
    private static final AVChatProfile INSTANCE = new AVChatProfile();
    private boolean avChatting;

    public static AVChatProfile getInstance() {
        return INSTANCE;
    }

    public boolean isAVChatting() {
        return avChatting;
    }

    public void setAVChatting(boolean chatting) {
        avChatting = chatting;
    }
}
