/*
 * A horizontal tab strip bound to a ViewPager. setViewPager builds one TextView per title inside a
 * single LinearLayout and registers the strip as the pager's page listener. onPageScrolled only
 * stores the page index and fraction and redraws, so onDraw can slide the indicator between two
 * tab centres. onPageSelected restyles the text and scrolls the chosen tab toward the middle.
 * Clicks move the pager first and then tell the OnTabSelectListener whether the tab was new or
 * already current.
 */
package com.gartatix.ml.util.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatix.ml.util.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 与 ViewPager 联动的滑动标签栏：选中项加粗放大，底部画指示条
 */
public class CustomSlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The scroll view's only child; onDraw and onPageSelected read each tab's position from its
     * left and right edges.
     */
    private final LinearLayout tabsContainer;
    private final List<TextView> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    /**
     * Set by the page callbacks and by setCurrentTab; updateTabStyles uses it to pick the
     * highlighted tab, and onDraw uses it as the indicator's start.
     */
    private int currentTab;
    /**
     * Fraction from 0 to 1 of the way from currentTab to the next page; onPageSelected resets it
     * to 0.
     */
    private float currentOffset;
    private int selectColor = Color.parseColor("#333333");
    private int unselectColor = Color.parseColor("#999999");
    /**
     * Sizes are in sp, because updateTabStyles applies them with COMPLEX_UNIT_SP; the selected tab
     * gets 18 and the others 15.
     */
    private final float textSize;
    private final float selectTextSize;
    private final int indicatorWidth;
    private final int indicatorHeight;
    private final int tabPadding;

    public CustomSlidingTabLayout(Context context) {
        this(context, null);
    }

    public CustomSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the container to full width when the tabs are narrow, and
        // setWillNotDraw(false) is required for this ViewGroup's onDraw to run at all.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        textSize = 15;
        selectTextSize = 18;
        indicatorWidth = dp(16);
        indicatorHeight = dp(3);
        tabPadding = dp(12);
        indicatorPaint.setColor(Color.parseColor("#F22F6B"));
    }

    /**
     * The result is truncated, so 3dp at density 1.5 gives 4 pixels, not 4.5.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        // Both preconditions throw instead of returning, so a missing adapter or empty title array
        // shows up at bind time.
        if (vp == null || vp.getAdapter() == null) throw new IllegalStateException("ViewPager or its adapter can not be null");
        if (titles == null || titles.length == 0) throw new IllegalStateException("Titles can not be empty");
        // Detaches from a previously bound pager, so rebinding does not leave two pagers driving
        // the same strip.
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = vp;
        viewPager.addOnPageChangeListener(this);
        tabsContainer.removeAllViews();
        tabs.clear();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(tabPadding, 0, tabPadding, 0);
            tv.setText(titles[i]);
            // position is a fresh final copy for each iteration, so each click listener reports
            // its own index.
            tv.setOnClickListener(v -> onTabClick(position));
            tabsContainer.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            tabs.add(tv);
        }
        // Clamped in case the pager's current item is past the last title; for example, item 5
        // with 3 titles selects tab 2.
        currentTab = Math.min(viewPager.getCurrentItem(), tabs.size() - 1);
        updateTabStyles();
    }

    private void onTabClick(int position) {
        // Clicking a different tab moves the pager and reports onTabSelect. Clicking the tab that
        // is already current reports onTabReselect, and so does any click while no pager is bound.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
            if (listener != null) listener.onTabSelect(position);
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int position) {
        // Out-of-range positions are ignored without any message.
        if (position < 0 || position >= tabs.size()) return;
        currentTab = position;
        if (viewPager != null) viewPager.setCurrentItem(position);
        updateTabStyles();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** 标签个数 */
    public int getLen() {
        return tabs.size();
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void setTitle(int position, String title) {
        if (position >= 0 && position < tabs.size()) tabs.get(position).setText(title);
    }

    public TextView getTitleView(int position) {
        // Unlike setTitle, this does not check the range; List.get throws for an invalid position.
        return tabs.get(position);
    }

    public void setTextColors(int select, int unselect) {
        selectColor = select;
        unselectColor = unselect;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tv = tabs.get(i);
            boolean selected = i == currentTab;
            tv.setTextColor(selected ? selectColor : unselectColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectTextSize : textSize);
            tv.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        // Invalidate so the indicator is redrawn under the newly selected tab.
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, position is the page on the left, so currentTab can briefly differ from
        // the selected page; only the indicator follows here, and the text styles stay unchanged.
        currentTab = position;
        currentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        currentOffset = 0;
        updateTabStyles();
        // The pager may have more pages than there are titles, so scrolling is skipped for pages
        // without a tab.
        if (position < tabs.size()) {
            View tab = tabs.get(position);
            // Centres the tab in the strip: a tab at left 400 with width 100 in a 300-wide view
            // scrolls to 400 - (300 - 100) / 2 = 300. Tabs near the start are clamped to 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing before setViewPager has run, or when the page index is past the last tab.
        if (tabs.isEmpty() || currentTab >= tabs.size()) return;
        View tab = tabs.get(currentTab);
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        // Moves the centre toward the next tab by the scroll fraction: centres 50 and 150 with
        // offset 0.25 give 75.
        if (currentOffset > 0 && currentTab < tabs.size() - 1) {
            View next = tabs.get(currentTab + 1);
            center += ((next.getLeft() + next.getRight()) / 2f - center) * currentOffset;
        }
        // The bar sits 4dp above the bottom, and a corner radius of half its height rounds its
        // ends.
        float bottom = getHeight() - dp(4);
        indicatorRect.set(center - indicatorWidth / 2f, bottom - indicatorHeight, center + indicatorWidth / 2f, bottom);
        canvas.drawRoundRect(indicatorRect, indicatorHeight / 2f, indicatorHeight / 2f, indicatorPaint);
    }
}
