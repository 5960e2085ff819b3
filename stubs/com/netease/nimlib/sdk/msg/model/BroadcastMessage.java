// Stand-in for the NetEase NIM SDK (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nimlib.sdk.msg.model;

/** A site-wide notice the app's server sends to every online account; content is the server's text (here JSON). */
public class BroadcastMessage implements java.io.Serializable {
    private final String content;

    public BroadcastMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
