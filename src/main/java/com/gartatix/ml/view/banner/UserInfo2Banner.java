package com.gartatix.ml.view.banner;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 个人主页顶部的封面横幅。与 UserInfoBanner 相同，但高度没有写定时取正方形（高 = 宽）。
 */
public class UserInfo2Banner extends UserInfoBanner {

    public UserInfo2Banner(Context context) {
        super(context);
    }

    public UserInfo2Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfo2Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed height from the layout is kept; otherwise the width spec is used for the height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
