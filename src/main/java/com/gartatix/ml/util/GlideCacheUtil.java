/*
 * Reports the size of Glide's default internal disk cache folder, under the app cache directory,
 * as text such as 1.25MB. It is used through one shared instance, and a folder that does not exist
 * reads as 0B.
 */
package com.gartatix.ml.util;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import java.io.File;

/**
 * Glide 磁盘缓存大小
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    public String getCacheSize(Context context) {
        File dir = new File(context.getCacheDir(), InternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR);
        return FileSizeUtil.formatSize(FileSizeUtil.getSize(dir));
    }
}
