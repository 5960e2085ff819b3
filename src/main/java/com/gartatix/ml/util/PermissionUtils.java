/*
 * Requests groups of runtime permissions through PermissionGen, each group under its own request
 * code, so the result reaches the caller's methods annotated for that code. It also tests whether
 * the camera can really be opened. After a refusal, it shows a dialog that leads to this app's
 * system settings page, naming the permissions according to the request code.
 */
package com.gartatix.ml.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 运行时权限，结果回到界面上 @PermissionSuccess / @PermissionFail 的方法：
 * 相机 100，定位 101，存储 103，录音 104，基本权限 106
 */
public class PermissionUtils {

    public static final int CODE_CAMERA = 100;
    public static final int CODE_LOCATION = 101;
    public static final int CODE_WRITE = 103;
    public static final int CODE_AUDIO = 104;
    public static final int CODE_NEED = 106;

    public static void requestCameraPermission(Activity activity) {
        // Taking photos also needs storage read and write, so all three are requested together
        // under 100.
        PermissionGen.needPermission(activity, CODE_CAMERA, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /** 从相册选图（不拍照）：结果回到 fragment 的 @PermissionSuccess(CODE_CAMERA) */
    public static void requestPicturePermission(Fragment fragment) {
        // Reuses CODE_CAMERA while asking for storage only, so picking a picture and taking a
        // photo share one result handler on the fragment.
        PermissionGen.needPermission(fragment, CODE_CAMERA, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    public static void requestAudioPermission(Activity activity) {
        // Recording also asks for storage write, under 104.
        PermissionGen.needPermission(activity, CODE_AUDIO, new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public static void requestWritePermission(Activity activity) {
        PermissionGen.needPermission(activity, CODE_WRITE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    public static void requestLocationPermission(Fragment fragment) {
        PermissionGen.needPermission(fragment, CODE_LOCATION, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    public static void requestNeedPermission(Activity activity) {
        // Phone state, storage write and fine location are requested together under 106; name
        // describes this group through its default branch.
        PermissionGen.needPermission(activity, CODE_NEED, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION});
    }

    /**
     * 相机能否打开（被占用或没有权限时为 false）
     */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            // Opening the camera is the actual test: Camera.open throws when the camera is in use
            // or permission is missing. The finally block releases it in every case, so the check
            // never keeps hold of the camera.
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) camera.release();
        }
    }

    /**
     * 权限被拒后提示去设置页打开
     */
    public static void needPermissonDialog(final Context context, int requestCode) {
        // A dialog needs a live activity, so any other context, or a finishing activity, gets a
        // toast instead.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            ToastUtils.showToast(context, "请在设置中打开" + name(requestCode) + "权限");
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("需要" + name(requestCode) + "权限才能使用该功能，请在设置中打开")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + context.getPackageName()));
                    context.startActivity(intent);
                })
                .show();
    }

    private static String name(int requestCode) {
        // Codes without their own case, including 106, fall through to the name covering phone,
        // storage and location.
        switch (requestCode) {
            case CODE_CAMERA:
                return "相机和存储";
            case CODE_LOCATION:
                return "定位";
            case CODE_WRITE:
                return "存储";
            case CODE_AUDIO:
                return "录音";
            default:
                return "电话、存储和定位";
        }
    }
}
