// Stand-in for the NineGridImageView library (not served here): only the members this app calls, doing the work its callers expect.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/** Told which image of a NineGridImageView was tapped. */
public interface ItemImageClickListener<T> {
    void onItemImageClick(Context context, ImageView imageView, int index, List<T> list);
}
