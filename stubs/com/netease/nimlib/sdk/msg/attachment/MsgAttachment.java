// Stand-in for the NetEase NIM SDK (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nimlib.sdk.msg.attachment;

/** Message payload; toJson gives the attachment string (IMMessage.getAttachStr()). */
public interface MsgAttachment extends java.io.Serializable {
    String toJson(boolean send);
}
