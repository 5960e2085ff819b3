/*
 * App-wide constants and launchers for two web pages. URL_CLAUSE and URL_PRIVACY are joined onto
 * BASE_URL when the class loads, so the ml.server property must be set before then to take effect.
 * The picture folder is also fixed from external storage at load time.
 */
package com.gartatix.ml.util;

import android.content.Context;
import android.os.Environment;

import com.gartatix.ml.util.x5.X5WebViewActivity;

import java.io.File;

/**
 * 常量与公共页面
 */
public class Constant {

    /**
     * 服务器地址（设置项）：默认指向本机的服务端，可用系统属性 ml.server 改写
     */
    public static final String BASE_URL = System.getProperty("ml.server", "http://127.0.0.1:18080/");

    /** 没有图片资源 */
    public static final int NO_RES = -1;

    /** 每页条数 */
    public static final int PAGE_SIZE = 10;

    /** 拍照、截图保存目录 */
    public static final String TAKE_PICTURE_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "miliao" + File.separator + "pic" + File.separator;

    /** 用户协议页 */
    public static final String URL_CLAUSE = BASE_URL + "page/clause";
    /** 隐私政策页 */
    public static final String URL_PRIVACY = BASE_URL + "page/privacy";

    /**
     * Opens URL_CLAUSE with the default title "用户协议".
     */
    public static void gotoArgeementPage(Context context) {
        gotoArgeementPage(context, "用户协议");
    }

    /**
     * Same page with a caller-given title.
     */
    public static void gotoArgeementPage(Context context, String title) {
        X5WebViewActivity.start(context, URL_CLAUSE, title);
    }

    /**
     * Despite its name, gotoClausePage opens URL_PRIVACY, with the default title "隐私政策".
     */
    public static void gotoClausePage(Context context) {
        gotoClausePage(context, "隐私政策");
    }

    /**
     * Same privacy page with a caller-given title.
     */
    public static void gotoClausePage(Context context, String title) {
        X5WebViewActivity.start(context, URL_PRIVACY, title);
    }
}
