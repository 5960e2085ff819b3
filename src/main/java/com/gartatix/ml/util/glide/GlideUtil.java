/*
 * Loads images into ImageViews with Glide, each method applying a fixed recipe of placeholder,
 * disk caching and crop or fit. All of them share one guard that yields no request manager for a
 * null context or for an Activity that is finishing or destroyed. Loading is then skipped
 * silently, as it is when the view is null.
 */
package com.gartatix.ml.util.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gartatix.ml.R;

/**
 * 图片加载（Glide）
 */
public class GlideUtil {

    /**
     * 界面已销毁时不加载，返回 null
     */
    private static RequestManager with(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            // Glide refuses to start a load for a destroyed Activity, so this check runs first;
            // other Context types pass straight through.
            if (a.isFinishing() || a.isDestroyed()) return null;
        }
        return Glide.with(context);
    }

    public static void loadImage(String url, Context context, ImageView imageView) {
        RequestManager rm = with(context);
        if (rm == null || imageView == null) return;
        // The same default image serves as the placeholder while loading and as the error image.
        rm.load(url).placeholder(R.mipmap.default_error).error(R.mipmap.default_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imageView);
    }

    public static void loadImageFitCenter(String url, Context context, ImageView imageView) {
        RequestManager rm = with(context);
        if (rm == null || imageView == null) return;
        // No placeholder or error image is set here, unlike in loadImage.
        rm.load(url).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(imageView);
    }

    /**
     * 不做渐显动画的完整显示（等级图标等小图）
     */
    public static void loadImageFitCenter2(String url, Context context, ImageView imageView) {
        RequestManager rm = with(context);
        if (rm == null || imageView == null) return;
        rm.load(url).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().fitCenter().into(imageView);
    }

    /**
     * 头像，加载中和失败时显示默认头像
     */
    public static void loadUserHeaderImage(String url, Context context, ImageView imageView) {
        RequestManager rm = with(context);
        if (rm == null || imageView == null) return;
        // The default avatar serves as both placeholder and error image, and centre-crop fills the
        // view.
        rm.load(url).placeholder(R.mipmap.default_header).error(R.mipmap.default_header)
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().centerCrop().into(imageView);
    }
}
