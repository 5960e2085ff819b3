// Stand-in for the NetEase NIM SDK (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nimlib.sdk.avchat.constant;

/** Outcome of a call, kept in its record message. */
public enum AVChatRecordState {
    Success, Missed, Rejected, Canceled
}
