/*
 * Arranges up to five children of a fixed 184dp square container by index, sizing each slot from
 * the measured size of child 2. onMeasure measures the children with the parent's specs but
 * ignores those specs for its own size, and onLayout then computes each child's bounds as insets
 * from that square. Children 0 and 4 get identical bounds, 1 and 3 share left, top and right, and
 * child 2 sits flush left, centred vertically.
 */
package com.gartatix.ml.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.util.DensityUtil;

public class CircleMenuLayout extends ViewGroup {
boolean isF=true;

    public CircleMenuLayout(Context context) {
        this(context, null);
    }

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleMenuLayout(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        // Kept so onMeasure can convert 184dp to pixels.
        this.context=context;
    }
Context context;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The container is always 184dp square, whatever the incoming specs allow.
        setMeasuredDimension(DensityUtil.dip2px(184,context),
                DensityUtil.dip2px(184,context));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        //获取子控件的宽高
        int width = getMeasuredWidth();
        int height=getMeasuredHeight();
        // Child 2's measured size drives every slot, so at least three children are needed.
        View child=getChildAt(2);
        int childWidth=child.getMeasuredWidth();
        int childHeight=child.getMeasuredHeight();
        AppLog.printDebug("chidcouitn__" + getChildCount());
        AppLog.printDebug("parent widht:" + width + ", height__" + height);
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            int top=0,bottom=0,left=0,right=0;
            // With a 552px square and a 150px reference child, slot 0 is (50, 50, 402, 402); slot
            // 1 reaches the same right and bottom of 402 but starts at 100, and slot 3 extends its
            // bottom to 502.
            if (i==0) {
                left = childWidth  / 3;
                top = childHeight / 3;
                right = width  - childWidth ;
                bottom = height- childHeight;
            } else if (i==4) {

                left = childWidth  / 3;
                bottom = height - childHeight;
                right = width - childWidth;
                top = childHeight / 3;
            }else if (i == 1) {
                left=childWidth  * 2 / 3;
                top=childHeight  * 2/ 3;
                bottom=height - top - childHeight/3;
                right = width - left -   childWidth/3;
            }else if(i == 3) {
                left=childWidth  * 2 / 3;
                top=childHeight * 2/ 3;
                bottom =  height + 0- childHeight /3;
                right = width - left- childWidth /3;
            }
            else if (i == 2) {
                // Child 2 is centred vertically: its top is half the leftover height (with 552px
                // height and 150px child that is 201) and it keeps its own height.
                top= (height - childHeight) / 2;
                right = width  - childWidth ;
                bottom=top + childHeight;
                left=0;
            }
            AppLog.printDebug(i+"__top___"+top+", right__"+right+"__left__"+left);
            // Any child past index 4 falls through every branch and is laid out with zero bounds.
            child.layout(left, top, right, bottom);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        event.getAction();
        return  super.dispatchTouchEvent(event);
    }


}
