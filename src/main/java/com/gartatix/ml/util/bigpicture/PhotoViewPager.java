/*
 * Lets the pager survive broken multi-touch events. Both touch entry points defer to ViewPager
 * and, if it throws IllegalArgumentException, report the event as neither intercepted nor handled.
 */
package com.gartatix.ml.util.bigpicture;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的 ViewPager：双指缩放 PhotoView 时 ViewPager 可能因手指序号失效抛出 IllegalArgumentException，这里吞掉该异常。
 * 图片放大后左右拖动由 PhotoView 通过 requestDisallowInterceptTouchEvent 自己处理，拖到边缘再交还翻页。
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture with the child view when interception fails.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
