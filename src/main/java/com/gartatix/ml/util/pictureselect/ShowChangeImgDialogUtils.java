/*
 * Shows a cancelable two-item sheet that sends the user either to PictureUtils.showCameraAction or
 * to MultiImageSelectorActivity with the given count and mode. Each result then arrives in the
 * activity's onActivityResult under its own request code.
 */
package com.gartatix.ml.util.pictureselect;

import android.app.Activity;

import com.gartatix.ml.view.dialog.ActionItemDialog;

/**
 * 选图来源：拍照（请求码 1）或相册（请求码 0，结果 "select_result"）
 */
public class ShowChangeImgDialogUtils {

    /**
     * @param maxCount 最多可选张数
     * @param mode     0 单选，1 多选
     */
    public static void showChangeIconDialog(final Activity activity, final int maxCount, final int mode) {
        // Nothing is shown for a null or finishing activity, because a dialog cannot be attached
        // to it.
        if (activity == null || activity.isFinishing()) return;
        new ActionItemDialog(activity).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionItemDialog.SheetItemColor.Black, which -> PictureUtils.showCameraAction(activity))
                .addSheetItem("从相册选择", ActionItemDialog.SheetItemColor.Black,
                        which -> MultiImageSelectorActivity.startForResult(activity, MultiImageSelectorActivity.REQUEST_IMAGE, maxCount, mode))
                .show();
    }
}
