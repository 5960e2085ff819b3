/*
 * A ViewPager page indicator. It draws one white dot per page in a row, with a colorPrimary dot on
 * top that slides between them as pages scroll. setViewPager must run to build the dots and attach
 * the scroll listener; before that there are no dots and no moving dot. Dot diameter and gap are
 * both 5 dp converted to pixels. onPageScrolled moves the dot to the current dot's x plus the
 * scroll fraction of one step, and onDraw paints every dot inside a single offscreen layer.
 */
package com.gartatix.ml.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.gartatix.ml.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义实现图片下面的指示轮播标记
 *
 */
public class CircleIndicator extends View {

    private static final String TAG = CircleIndicator.class.getSimpleName();
    private float indicatorMargin; //每个圆点之间的宽度
    /**
     * Also the diameter of every dot.
     */
    private int defaultHeight = 0; //指示器高度
    private int size = 0; //图片的数量
    private List<ShapeHolder> tabItems; //存放所有的图形的集合
    private ShapeHolder movingItem; //运动物体的图形

    public CircleIndicator(Context context) {
        super(context);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        tabItems = new ArrayList<>();
        defaultHeight = dip2px(5);
        indicatorMargin = dip2px(5);
    }

    private int dip2px(float dpValue) {
        // Rounds to the nearest pixel. For example, 5 dp at density 2.75 gives 13.75 + 0.5 =
        // 14.25, which becomes 14.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 指示轮播的顺序view Item
     */
    private void createTabItems() {
        ShapeDrawable mDrawable;//通用性质的shape图形
        for (int i = 0; i < size; i++) {
            OvalShape circle = new OvalShape();
            // Dots take the default height, so they have a size even if created before layout.
            circle.resize(defaultHeight, defaultHeight); //修改尺寸
            mDrawable = new ShapeDrawable(circle);

            ShapeHolder shapeItem = new ShapeHolder(mDrawable); //对应个体holder
            Paint paint = mDrawable.getPaint();
            paint.setColor(getResources().getColor(R.color.white1)); //设置颜色
            paint.setStyle(Paint.Style.FILL); //设置样式
            paint.setAntiAlias(true);//设置抗锯齿
            // Dots sit one diameter plus one gap apart, starting at 0. With 10 px for both, the x
            // values are 0, 20, 40 and so on; y stays 0.
            shapeItem.setX((indicatorMargin + defaultHeight) * i); //设置坐标
            tabItems.add(shapeItem); //加入集合
        }
        //测量自己
        requestLayout();
    }

    /**
     * 创建运动物体
     */
    private void createMovingItem() {
        OvalShape circle = new OvalShape();
        circle.resize(defaultHeight, defaultHeight);
        ShapeDrawable mDrawable = new ShapeDrawable(circle);
        movingItem = new ShapeHolder(mDrawable);

        Paint paint = mDrawable.getPaint();
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        paint.setAntiAlias(true);
        //强化：控制图形重叠区域的绘制规则
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    /**
     * tabItems is not cleared here, so this should be called once per indicator.
     * setOnPageChangeListener replaces any listener already set that way on the pager. The moving
     * dot starts at x 0, on the first dot, until the first scroll.
     */
    public void setViewPager(ViewPager viewPager, int size) {
        this.size = size;
        createTabItems();
        createMovingItem();
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                layoutMovingItem(position, positionOffset);
            }
        });
    }

    /**
     * 动画运动物体的坐标设置
     */
    private void layoutMovingItem(int position, float positionOffset) {
        // With zero or one page the moving dot never moves.
        if (size <= 1) return; //不滑动
        if (movingItem == null || tabItems.size() == 0) return;
        //防止越界
        position = position % size;
        // While scrolling past the last dot, the moving dot stays put instead of sliding beyond
        // the row.
        if (tabItems.size() - 1 == position && positionOffset != 0)
            return;
        // The step uses the view's height, which onMeasure sets to the dot diameter. For example,
        // with a 10 px gap and 10 px height, position 1 at offset 0.5 gives 20 + 20 × 0.5 = 30.
        float x = tabItems.get(position).getX() + (indicatorMargin + getHeight()) * positionOffset;
        movingItem.setX(x);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws everything into one offscreen layer so the moving dot's transfer mode blends with
        // the dots beneath it. restoreToCount then composites the layer onto the canvas.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        // The static dots are drawn first and the moving dot last, so it appears on top.
        for (ShapeHolder item : tabItems) {
            drawItem(canvas, item);
        }
        if (movingItem != null)
            drawItem(canvas, movingItem);
        canvas.restoreToCount(saveCount);
    }

    private void drawItem(Canvas canvas, ShapeHolder item) {
        // Each shape draws at the origin, so the canvas is moved to the holder's position. save
        // and restore keep those moves from adding up across items.
        canvas.save();
        canvas.translate(item.getX(), item.getY());
        item.getShape().draw(canvas);
        canvas.restore();
    }


    /**
     * 根据圆点数量和间距计算宽度，高度为默认高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the size computed by super with n dots and n − 1 gaps, ignoring the parent's
        // specs. For example, 3 dots of 10 px with 10 px gaps gives 3 × 20 − 10 = 50 wide and 10
        // high.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredHeight = defaultHeight;
        int desiredWidth = (int) ((indicatorMargin + desiredHeight) * size - indicatorMargin);
        setMeasuredDimension(desiredWidth, desiredHeight);
    }


    /**
     * Pairs a drawable with the x and y offsets where drawItem paints it.
     */
    private class ShapeHolder {
        private float x = 0;
        private float y = 0;
        private Drawable shape;

        ShapeHolder(Drawable d) {
            shape = d;
        }

        public Drawable getShape() {
            return shape;
        }

        void setX(float x) {
            this.x = x;
        }

        float getX() {
            return x;
        }

        void setY(float y) {
            this.y = y;
        }

        float getY() {
            return y;
        }
    }


}
