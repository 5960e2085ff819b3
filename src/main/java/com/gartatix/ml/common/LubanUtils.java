/*
 * Shrinks an image file before it is used elsewhere. compress first reads only the bounds. It
 * returns the source file untouched when the file is not a decodable image, or when it is already
 * small in both side and byte size. Otherwise it decodes with a power-of-two sample size, scales
 * the long side down to MAX_SIDE, and writes a JPEG at quality 80 into a luban folder under the
 * app cache dir. LoadPath and LoadListPath run compress in an RxJava callable on the io scheduler
 * and hand the result or the error to the listener on the main thread.
 */
package com.gartatix.ml.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gartatix.ml.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 图片压缩：长边超过 1280 或文件大于 100KB 的图片缩小并存成 jpeg，小图原样返回。
 * 在后台线程压缩，回调在主线程。
 */
public class LubanUtils {

    private static final int MAX_SIDE = 1280;
    /**
     * 100 * 1024 = 102400 bytes. An image is passed through only when its long side is at most
     * MAX_SIDE and its file length is at most this value.
     */
    private static final long IGNORE_SIZE = 100 * 1024;
    private static final LubanUtils instance = new LubanUtils();

    public static LubanUtils Instance() {
        return instance;
    }

    public abstract static class OnFileCompressListener {
        public abstract void onSuccess(File file);

        /**
         * The default does nothing, so a failed compression is silently dropped unless a subclass
         * overrides onError.
         */
        public void onError(Throwable e) {
        }
    }

    public abstract static class OnListCompressListener {
        public abstract void onSuccess(List<String> list);

        public void onError(Throwable e) {
        }
    }

    public void LoadPath(final String path, final OnFileCompressListener listener) {
        Observable.fromCallable(() -> compress(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess, listener::onError);
    }

    public void LoadListPath(final List<String> paths, final OnListCompressListener listener) {
        Observable.fromCallable(() -> {
            List<String> out = new ArrayList<>();
            if (paths != null) {
                for (String p : paths) {
                    // Null and empty paths are skipped. Any exception from compress ends the whole
                    // callable, so onError gets it and onSuccess never receives a partial list.
                    if (p != null && p.length() > 0) out.add(compress(p).getPath());
                }
            }
            return out;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess, listener::onError);
    }

    /**
     * 压缩一张图，返回结果文件
     */
    public File compress(String path) throws IOException {
        // A null path becomes an empty File. It then fails isFile, so the caller gets a
        // FileNotFoundException instead of a NullPointerException.
        File src = new File(path == null ? "" : path);
        if (!src.isFile()) throw new FileNotFoundException(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) return src; // 不是图片，原样返回
        if (longSide <= MAX_SIDE && src.length() <= IGNORE_SIZE) return src;
        // The loop doubles sample while the halved long side would still reach MAX_SIDE, so the
        // decoded long side never drops below MAX_SIDE. For example, 5000 gives sample 2, since
        // 5000/2 = 2500 is at least 1280 but 5000/4 = 1250 is not. The bitmap then decodes at
        // about 2500 px.
        int sample = 1;
        while (longSide / (sample * 2) >= MAX_SIDE) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), options);
        if (bitmap == null) return src;
        // Capped at 1, so images are never enlarged. For example, a decoded long side of 2500
        // gives 1280/2500 = 0.512.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            // createScaledBitmap may hand back the same instance, and recycling it then would
            // break the bitmap about to be written.
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        File dir = new File(MyApplication.getContext().getCacheDir(), "luban");
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("can not create " + dir);
        File out = new File(dir, System.currentTimeMillis() + "_" + Math.abs(src.getPath().hashCode()) + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } finally {
            // Runs even when the write throws, so the decoded bitmap's memory is always released.
            bitmap.recycle();
        }
        return out;
    }
}
