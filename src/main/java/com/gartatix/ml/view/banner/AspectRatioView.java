/*
 * A FrameLayout whose height follows its measured width through a width-to-height ratio read from
 * the arv_aspectRatio attribute, which defaults to 1. For example, a width of 600 px with ratio
 * 1.5 gives a height of 400.
 */
package com.gartatix.ml.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.gartatix.ml.R;

/**
 * 根据自定义的宽高比来工作的FrameLayout
 *
 */
public class AspectRatioView extends FrameLayout {

    /**
     * Width divided by height. The constructor rejects 0, so any constructed instance holds a
     * non-zero value.
     */
    private float   mAspectRatio = 0.0f;

    public AspectRatioView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioView, defStyleAttr, 0);
        mAspectRatio = a.getFloat(R.styleable.AspectRatioView_arv_aspectRatio, 1.0f);
        if (mAspectRatio == 0.0f) {
            throw new IllegalArgumentException("You must specify an aspect ratio when using the AspectRatioView.");
        }
        a.recycle();
    }
    public AspectRatioView(Context context){
        this(context,null,0);
    }

    public AspectRatioView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size of the width spec is used, whatever its mode, and the incoming height spec
        // is ignored. The cast truncates, so 601 / 1.5 = 400.67 becomes 400.
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);

        if (mAspectRatio != 0.0f) {
            // set up our aspect ratio
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec((int)(width / mAspectRatio), View.MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
