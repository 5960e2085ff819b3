/*
 * Thin generic wrapper over LitePal's query for the first stored row of a model class.
 */
package com.gartatix.ml.helper;

import org.litepal.LitePal;

/**
 * 三方库的简单封装
 */
public class ThirdPartManager {

    /**
     * LitePal 表里的第一条，没有时为 null
     */
    public static <T> T findFirstForLitePal(Class<T> cls) {
        return LitePal.findFirst(cls);
    }
}
