// Stand-in for the LQREmotionKit library (not served here): the image loader an app may hand to LQREmotionKit.init.
package com.lqr.emoji;

import android.content.Context;
import android.widget.ImageView;

public interface IImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
