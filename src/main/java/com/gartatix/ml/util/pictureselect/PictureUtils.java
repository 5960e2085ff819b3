/*
 * Launches the camera into a new file under the app's pictures directory and keeps that file's
 * absolute path in default SharedPreferences. After the activity result, it hands either that
 * photo or the first gallery pick to UCrop for a square crop. The only state between the capture
 * and the callback is that preference. So showCameraAction must run before onCameraCallback, and a
 * second capture replaces the path of the first. Cropped output goes to the cache directory and
 * comes back under UCrop's own request code.
 */
package com.gartatix.ml.util.pictureselect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.gartatix.ml.util.ToastUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

/**
 * 拍照与裁剪：拍照结果的路径保存在默认 SharedPreferences 的 LAST_PHOTO，请求码 1；裁剪结果回到 UCrop.REQUEST_CROP
 */
public class PictureUtils {

    /**
     * Preference key for the pending photo path; showCameraAction writes it and getLastPhoto reads
     * it.
     */
    public static final String LAST_PHOTO = "pl.aprilapps.easyphotopicker.last_photo";
    public static final int REQUEST_CAMERA = 1;

    /**
     * 调起相机拍照，照片路径记到 LAST_PHOTO
     */
    public static void showCameraAction(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture, so the method
        // stops before any file name or preference is written.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtils.showToast(activity, "没有可用的相机");
            return;
        }
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir can return null when shared storage is unavailable, so the internal
        // cache directory is used instead.
        if (dir == null) dir = activity.getCacheDir();
        if (!dir.exists()) dir.mkdirs();
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // commit writes synchronously, so the path is already stored before the camera activity is
        // started.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(LAST_PHOTO, photo.getAbsolutePath()).commit();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static String getLastPhoto(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getString(LAST_PHOTO, null);
    }

    /**
     * 拍照返回后裁剪刚拍的照片
     */
    public static void onCameraCallback(Activity activity) {
        String path = getLastPhoto(activity);
        // Covers both a missing preference and a camera that wrote no file, for example when the
        // capture was cancelled.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtils.showToast(activity, "没有拍到照片");
            return;
        }
        startCrop(activity, path);
    }

    /**
     * 相册选图返回后裁剪第一张
     */
    public static void choosePictureCallBack2(Activity activity, List<String> list) {
        // Only the first entry is cropped; a null list, an empty list or a blank first path
        // returns without any message.
        if (list == null || list.isEmpty() || TextUtils.isEmpty(list.get(0))) return;
        startCrop(activity, list.get(0));
    }

    /**
     * 正方形裁剪，结果存到缓存目录
     */
    public static void startCrop(Activity activity, String path) {
        // Each crop gets its own timestamped file in the cache directory, so earlier results are
        // not overwritten.
        File out = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        // The crop is locked to a 1:1 aspect ratio, and the result is limited to 800 by 800
        // pixels.
        UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(out))
                .withAspectRatio(1, 1)
                .withMaxResultSize(800, 800)
                .start(activity);
    }
}
