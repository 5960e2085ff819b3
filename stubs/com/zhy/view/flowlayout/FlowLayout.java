// Stand-in for the FlowLayout library (not served here): only the members this app calls, doing the work its callers expect.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** ViewGroup that places its children left to right and wraps to a new row when a row is full. */
public class FlowLayout extends ViewGroup {
    public static final int LEFT = -1;
    public static final int CENTER = 0;
    public static final int RIGHT = 1;

    protected int mGravity = LEFT;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are ignored here, so a tag_gravity set in XML has no effect and the gravity stays
     * LEFT until setGravity is called, whereas the library reads tag_gravity in its constructor.
     */
    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        requestLayout();
    }

    private static int spanW(View c) {
        MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
        return c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int spanH(View c) {
        MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
        return c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    /** Splits the visible children into rows that fit the given width. */
    private List<List<View>> rows(int available) {
        List<List<View>> rows = new ArrayList<>();
        List<View> row = new ArrayList<>();
        int used = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            int w = spanW(c);
            if (!row.isEmpty() && used + w > available) {
                rows.add(row);
                row = new ArrayList<>();
                used = 0;
            }
            row.add(c);
            used += w;
        }
        if (!row.isEmpty()) rows.add(row);
        return rows;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() != GONE) measureChildWithMargins(c, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int maxWidth = 0;
        int height = 0;
        for (List<View> row : rows(available)) {
            int w = 0;
            int h = 0;
            for (View c : row) {
                w += spanW(c);
                h = Math.max(h, spanH(c));
            }
            maxWidth = Math.max(maxWidth, w);
            height += h;
        }
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : maxWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) width = Math.min(width, widthSize);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        for (List<View> row : rows(available)) {
            int rowWidth = 0;
            int rowHeight = 0;
            for (View c : row) {
                rowWidth += spanW(c);
                rowHeight = Math.max(rowHeight, spanH(c));
            }
            int left = getPaddingLeft();
            if (mGravity == CENTER) left += (available - rowWidth) / 2;
            else if (mGravity == RIGHT) left += available - rowWidth;
            for (View c : row) {
                MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                c.layout(cl, ct, cl + c.getMeasuredWidth(), ct + c.getMeasuredHeight());
                left += spanW(c);
            }
            top += rowHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
