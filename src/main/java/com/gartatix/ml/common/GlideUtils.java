/*
 * Wraps Glide image loading for image views and adds two file helpers: saving a Bitmap as JPEG and
 * turning a picked Uri into a file path. Every load first calls gone, so a request is skipped when
 * the view is null or its Activity is finishing or destroyed; Glide.with rejects a destroyed
 * Activity. One shared instance serves all callers and holds no state of its own.
 */
package com.gartatix.ml.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartatix.ml.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.wasabeef.blurry.Blurry;

/**
 * 图片加载与本地图片文件工具
 */
public class GlideUtils {

    private static final GlideUtils instance = new GlideUtils();

    public static GlideUtils getInstance() {
        return instance;
    }

    /**
     * 所在界面已销毁时不再加载
     */
    private static boolean gone(ImageView imageView) {
        if (imageView == null) return true;
        Context c = imageView.getContext();
        // Only Activity contexts are checked; a view whose context is not an Activity always
        // passes.
        return c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed());
    }

    public void loadImg(String url, ImageView imageView) {
        if (gone(imageView)) return;
        // Shows the same default_error picture while loading and on failure, and caches both the
        // source and the resized result on disk.
        Glide.with(imageView.getContext()).load(url).placeholder(R.mipmap.default_error).error(R.mipmap.default_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public void loadImg(int resId, ImageView imageView) {
        if (gone(imageView)) return;
        // The resource-id overload skips the placeholder, error picture and disk cache settings
        // that the URL overload uses.
        Glide.with(imageView.getContext()).load(resId).into(imageView);
    }

    /**
     * 高斯模糊后显示
     */
    public void loadBlurry(String url, final int radius, final ImageView imageView) {
        if (gone(imageView)) return;
        final Context context = imageView.getContext();
        // asBitmap makes Glide hand a decoded Bitmap to the callback instead of setting the view,
        // so the blur step can process it first.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Blurry draws the blurred copy into imageView; a larger radius spreads each pixel
                // further.
                Blurry.with(context).radius(radius).from(resource).into(imageView);
            }
        });
    }

    /**
     * 把 Bitmap 存成 jpeg，成功返回 true
     */
    public boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) return false;
        File file = new File(path);
        File dir = file.getParentFile();
        // Creates any missing parent folders first. It returns false only when the folder is
        // absent and mkdirs cannot create it.
        if (dir != null && !dir.exists() && !dir.mkdirs()) return false;
        // try-with-resources closes the stream even if compress fails. Quality 90 of 100 keeps
        // most detail at a smaller size.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Returns compress's own result, so false can also mean the encoder failed without
            // throwing.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 相册 / 文件选择返回的 Uri 对应的本地路径，取不到时为 null
     */
    @SuppressLint("NewApi")
    public String getImageAbsolutePath(Uri uri, Context context) {
        if (uri == null || context == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        // Document Uris from the system picker on API 19 and later need the provider-specific
        // lookups below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            // docId has the form type:id. For example, primary:DCIM/a.jpg splits into primary and
            // DCIM/a.jpg, which becomes the external storage directory plus /DCIM/a.jpg.
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only primary storage is mapped; other volumes fall through to null.
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // Download ids must be numeric; a non-numeric id throws NumberFormatException,
                    // and the method returns null.
                    Uri content = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return dataColumn(context, content, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                // Picks the media table by the type prefix; for example, image:42 queries the
                // images table for _ID 42. Any prefix other than video or audio uses the images
                // table.
                Uri content = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return dataColumn(context, content, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            // Other document providers are not handled and give null.
            return null;
        }
        // Plain content Uris are queried directly for their data column.
        if ("content".equalsIgnoreCase(uri.getScheme())) return dataColumn(context, uri, null, null);
        return null;
    }

    private String dataColumn(Context context, Uri uri, String selection, String[] args) {
        // Queries only the DATA column. try-with-resources closes the cursor, and any exception,
        // such as a missing column, is swallowed so the caller gets null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Takes the first row only.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
