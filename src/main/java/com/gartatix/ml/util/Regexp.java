/*
 * Checks text against two precompiled patterns, and null never matches. Example: abc123 passes the
 * password rule, while 123456 fails because it is digits only.
 */
package com.gartatix.ml.util;

import java.util.regex.Pattern;

public class Regexp {

    /** 大陆手机号 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 6-16 位，字母和数字都要有 */
    private static final Pattern PSW = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");

    public static boolean isMobilePhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isPswWithNoAndStr(String psw) {
        return psw != null && PSW.matcher(psw).matches();
    }
}
