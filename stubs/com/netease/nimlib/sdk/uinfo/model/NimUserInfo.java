// Stand-in for the NetEase NIM SDK (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nimlib.sdk.uinfo.model;

import java.util.Map;

public interface NimUserInfo extends UserInfo {
    String getSignature();

    /** The extension as a JSON string (null when none). */
    String getExtension();

    /** The extension as a map; JSON whole numbers come back as Integer. */
    Map<String, Object> getExtensionMap();
}
