package com.gartatix.ml.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flow layout: children go left to right and a child that would pass the measured width starts a
 * new row. Children are positioned from (0,0), so this view's own padding is not applied.
 */
public class ItemLayoutView extends ViewGroup {

    public ItemLayoutView(Context context) {
        super(context);
    }

    public ItemLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        //布局宽度、高度
        int lin_width = 0;
        int lin_height = 0;
        // 当前布局宽度
        int current_width = 0;
        // 当前行的高度
        int line_height = 0;
        // 每行最大的长度: the spec size, or no limit with an UNSPECIFIED width.
        int max_line_width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Every child must carry ItemLayoutView.LayoutParams, or this cast throws
            // ClassCastException.
            ItemLayoutView.LayoutParams vlp = (ItemLayoutView.LayoutParams) child.getLayoutParams();
            int leftPadding = child.getPaddingLeft();
            int rightPadding = child.getPaddingRight();
            int topPadding = child.getPaddingTop();
            int buttomPadding = child.getPaddingBottom();

            // The child's own padding is passed as space already used, so it narrows the spec the
            // child gets.
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, leftPadding + rightPadding,
                    vlp.width);
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, topPadding + buttomPadding,
                    vlp.height);

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            // The row break is checked before the child is placed, as onLayout does, so the child
            // that overflows starts the next row.
            if (current_width + child.getMeasuredWidth() > max_line_width) {//换行
                current_width = 0;//新起一行后当前宽度重置为0；
                lin_height += line_height;
                line_height = 0;
            }
            if (line_height < child.getMeasuredHeight()) {//取该行中最高的一项
                line_height = child.getMeasuredHeight();
            }
            current_width += child.getMeasuredWidth();
            if (lin_width < current_width) {
                lin_width = current_width;
            }
        }

        // The height is the sum of each row's tallest child. It is not resolved against
        // heightMeasureSpec.
        setMeasuredDimension(resolveSizeAndState(lin_width, widthMeasureSpec, 0), lin_height + line_height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int max_line_width = getMeasuredWidth();//最大宽度
        int left = 0;//左间距
        int top = 0;//顶间距
        int line_height = 0;//当前行的高度
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int child_measure_height = child.getMeasuredHeight();
            int child_measure_width = child.getMeasuredWidth();
            // The row break happens before placing, and the next row moves down by the tallest
            // child of the row above.
            if (left + child_measure_width > max_line_width) {
                top += line_height;//换行处理
                left = 0;//左间距重新赋值
                line_height = 0;
            }
            child.layout(left, top, left + child_measure_width, top + child_measure_height);
            left += child_measure_width;
            line_height = Math.max(line_height, child_measure_height);
        }
    }
    ViewListAdapter viewListAdapter;

    /**
     * The adapter inflates its items at once. Children already in the layout are kept, and a null
     * adapter changes nothing.
     */
    public void setViewListAdapter(ViewListAdapter viewListAdapter) {
        this.viewListAdapter = viewListAdapter;
        if (viewListAdapter != null) {
            viewListAdapter.initView(this);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public ViewListAdapter getViewListAdapter() {
        return viewListAdapter;
    }

    public static abstract class ViewListAdapter {
        private int layoutId;
        private Context context;
        private ItemLayoutView itemLayoutView;

        /**
         * Only valid after setViewListAdapter has attached this adapter; before that
         * itemLayoutView is null.
         */
        public void notfiDataChanged() {
            reInitView(itemLayoutView);
        }

        //初始化构造器
        public ViewListAdapter(int layoutId, Context context) {
            this.layoutId = layoutId;
            this.context = context;
        }

        //获取长度
        public abstract int getSize();

        //布局创建方法
        public abstract void convert(ViewGroup parent, View view, int position);

        //初始化子视图
        private void initView(ItemLayoutView linearLayoutListView) {
            itemLayoutView = linearLayoutListView;
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            int size = getSize();
            for (int i = 0; i < size; i++) {
                // With a null root the item's root layout params are dropped, so the WRAP_CONTENT
                // defaults from generateDefaultLayoutParams apply.
                View view = layoutInflater.inflate(layoutId, null);
                convert(linearLayoutListView, view, i);
                linearLayoutListView.addView(view, i);
            }
        }

        //清空子view后重建
        private void reInitView(ItemLayoutView linearLayoutListView) {
            linearLayoutListView.removeAllViews();
            initView(linearLayoutListView);
        }
    }

    //本类的布局参数
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

}
