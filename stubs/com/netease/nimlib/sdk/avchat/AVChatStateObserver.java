// Stand-in for the NetEase NIM SDK (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nimlib.sdk.avchat;

/** Call progress; all methods are optional and are called on the main thread. */
public interface AVChatStateObserver {
    default void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed) {
    }

    default void onUserJoined(String account) {
    }

    default void onUserLeave(String account, int event) {
    }

    default void onLeaveChannel() {
    }

    default void onCallEstablished() {
    }

    default void onDisconnectServer(int code) {
    }

    default void onFirstVideoFrameAvailable(String account) {
    }

    default void onConnectionTypeChanged(int netType) {
    }
}
