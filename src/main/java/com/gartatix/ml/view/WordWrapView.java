/*
 * Flow layout that places visible children left to right and starts a new row when the next child
 * would pass the content width. setParams stores the label padding and the gaps, pushes the
 * padding into existing children and requests a layout; addView gives each new child the same
 * padding. onMeasure and onLayout run the same wrapping walk: the first adds up the height, the
 * second places children at their measured sizes. The two must stay in step, or rows would be laid
 * out differently from how they were measured.
 */
package com.gartatix.ml.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的标签布局：子View从左到右排列，放不下时换到下一行。
 */
public class WordWrapView extends ViewGroup {

    // 子View内边距（水平、垂直）
    private int paddingHor = 0;
    private int paddingVertical = 0;
    // 子View之间的间距（水平、垂直）
    private int textMarginHor = 0;
    private int textMarginVertical = 0;

    public WordWrapView(Context context) {
        super(context);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * All values in pixels: the inner padding of every label, then the gaps between labels. The
     * padding is applied to labels added afterwards and to the ones already added.
     */
    public void setParams(int paddingHor, int paddingVertical, int textMarginHor, int textMarginVertical) {
        this.paddingHor = paddingHor;
        this.paddingVertical = paddingVertical;
        this.textMarginHor = textMarginHor;
        this.textMarginVertical = textMarginVertical;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPadding(paddingHor, paddingVertical, paddingHor, paddingVertical);
        }
        // Padding changes child sizes and gap changes change positions, so a full measure and
        // layout pass is needed.
        requestLayout();
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        // The padding is set before the super call, so it is in place when the child is first
        // measured. It replaces any padding the child already had.
        child.setPadding(paddingHor, paddingVertical, paddingHor, paddingVertical);
        super.addView(child, index, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width, as inside a horizontal scroll, turns wrapping off: every child
        // goes on one row and the view takes that row's width.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0, lineHeight = 0, height = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // When the width is bounded, each child may be at most the content width, so a single
            // over-long label is squeezed to fit. Its height is left free.
            child.measure(MeasureSpec.makeMeasureSpec(unbounded ? 0 : available, unbounded ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > 0 test keeps the first child of a row on that row, even when it alone is
            // wider than available. Example: available 300, gap 10, x 250, next child 60 wide: 250
            // + 10 + 60 = 320 > 300, so it wraps and the new row's x becomes 60.
            if (x > 0 && !unbounded && x + textMarginHor + w > available) {
                // 换行
                height += lineHeight + textMarginVertical;
                x = 0;
                lineHeight = 0;
            }
            // The horizontal gap goes only between children, never before the first child of a
            // row.
            x += (x > 0 ? textMarginHor : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, x);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // When the width is bounded, the view claims the full offered width rather than the width
        // of its widest row.
        int width = unbounded ? usedWidth + getPaddingLeft() + getPaddingRight() : maxWidth;
        // resolveSize lets an EXACTLY spec replace the computed size and lets an AT_MOST spec cap
        // it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This width has to match onMeasure's available width, or rows break at different places
        // than measured. In the unbounded case, a view laid out at its measured width has exactly
        // the row's width, so no wrap happens here either.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + textMarginHor + w > available) {
                y += lineHeight + textMarginVertical;
                x = 0;
                lineHeight = 0;
            }
            if (x > 0) x += textMarginHor;
            int left = getPaddingLeft() + x;
            child.layout(left, y, left + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
