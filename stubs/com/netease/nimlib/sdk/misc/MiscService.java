// Stand-in for the NetEase NIM SDK (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nimlib.sdk.misc;

import com.netease.nimlib.sdk.InvocationFuture;

public interface MiscService {
    /** Zips the SDK log files; the stand-in keeps no log files, so this reports RES_ENONEXIST. */
    InvocationFuture<String> zipLogs();
}
