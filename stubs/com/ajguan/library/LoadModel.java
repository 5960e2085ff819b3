// Stand-in for the EasyRefreshLayout library (not served here): only the members this app calls, doing the work its callers expect.
package com.ajguan.library;

/** How EasyRefreshLayout loads more: COMMON_MODEL when the list reaches its end, NONE never. */
public enum LoadModel {
    COMMON_MODEL, ADVANCE_MODEL, NONE
}
