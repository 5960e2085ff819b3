/*
 * Scales a bitmap by separate x and y factors using a filtered Matrix copy. A null or zero-sized
 * bitmap comes back unchanged; 200×100 scaled by 0.5, 0.5 gives 100×50.
 */
package com.gartatix.ml.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapCompressUtils {

    /**
     * 按比例缩放位图
     */
    public static Bitmap compressMatrix(Bitmap bitmap, float scaleX, float scaleY) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
