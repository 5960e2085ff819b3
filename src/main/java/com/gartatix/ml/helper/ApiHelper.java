/*
 * Maps a numeric status code to a status icon on an ImageView, in two variants with different
 * code-to-icon tables, and supplies an RxJava transformer for threading. Both status methods
 * return at once for a null ImageView and leave the image unchanged for codes outside 0 to 4.
 */
package com.gartatix.ml.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.ml.R;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ApiHelper {
    /**
     * Besides the icon, sets the optional TextView: only code 2 makes it visible and fills it with
     * name; every other code, unknown ones included, hides it.
     */
    public static void showStatus2(ImageView imageView, TextView textView, int statusCode, String name) {
        if (imageView == null) return;
        int iconRes = -1;
        int visibility = View.GONE;
        switch (statusCode) {
            case 0:
                iconRes = R.mipmap.ic_status_online;
                break;
            case 1:
                iconRes = R.mipmap.ic_status_rush;
                break;

            case 2:
                iconRes = R.mipmap.ic_status_outline;
                visibility = View.VISIBLE;
                break;
            case 3:
                iconRes = R.mipmap.ic_status_rush;
                break;
            case 4:
                iconRes = R.mipmap.ic_status_seal;
                break;
        }
        if (textView != null) {
            textView.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                textView.setText(name);
            }
        }
        if (iconRes == -1) return;
        imageView.setImageResource(iconRes);
    }

    public static void showStatus(ImageView imageView, int statusCode, String name) {
        if (imageView == null) return;
        // -1 means no icon was chosen, so an unknown code such as 7 skips setImageResource and
        // keeps the current image.
        int iconRes = -1;
        switch (statusCode) {
            case 0:
                iconRes = R.mipmap.ic_status_outline;
                break;
            case 1:
                iconRes = R.mipmap.ic_status_online;
                break;

            case 2:
                iconRes = R.mipmap.ic_status_rush;
                break;
            case 3:
                iconRes = R.mipmap.ic_status_rush;
                break;
            case 4:
                iconRes = R.mipmap.ic_status_seal;
                break;
        }
        if (iconRes == -1) return;
        imageView.setImageResource(iconRes);
    }

    /**
     * Runs upstream work on the io scheduler and delivers results on the Android main thread;
     * apply it with compose() so subscribers can touch views directly.
     */
    public static <T> ObservableTransformer<T, T> IO_Transformer() {

        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
