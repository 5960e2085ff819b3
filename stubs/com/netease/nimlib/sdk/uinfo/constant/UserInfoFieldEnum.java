// Stand-in for the NetEase NIM SDK (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nimlib.sdk.uinfo.constant;

/** Fields for UserService.updateUserInfo; EXTEND takes a JSON string or a Map. */
public enum UserInfoFieldEnum {
    Name, AVATAR, SIGNATURE, GENDER, EXTEND
}
