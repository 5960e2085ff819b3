/*
 * String constants: an app package id and names of locally saved fields.
 */
package com.gartatix.ml.common;

public interface Config {
    String appPackageId = "xbccz";

    // 保存本地字段的名字
    String USERNAME = "userName";
    String USERID = "userId";

}
