/*
 * Layout that stacks a ViewPager with a row of indicator views along its bottom edge and builds
 * the pages from a pluggable item builder. Styled attributes give the indicator size, margin and
 * drawable, the pager height and a cap on the page count. The constructor creates both children
 * and an adapter that reads its count and data from the builder field. Until builder() is called
 * the adapter reports zero pages and no indicators exist. builder() refreshes the adapter and
 * rebuilds the indicators, and the page-change listener keeps currentItemPosition in step while it
 * toggles the selected state of the old and new indicator.
 */
package com.gartatix.ml.view.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gartatix.ml.R;

import java.util.List;

public class LoopViewPager extends RelativeLayout {

    //指示器选中图像
    private int indicatorSelectDrawable;
    //指示器高宽
    private int indicatorHeight,indicatorWidth;
    //指示器布局高
    private int indicatorGroupHeight;
    //指示器边距
    private int indicatorMargin;
    //viewpager 高
    private int viewPagerHeight;
    //最多轮播集合长度
    private int maxPager;
    //viewpager
    ViewPager viewPager;
    //指示器容器布局
    LinearLayout indicatorGroup;
    //适配器
    private PagerAdapter pagerAdapter;
    //观察者
    ViewPagerItemBuilder builder;
    //当前选中位置
    private int currentItemPosition;

    private Context context;

    public LoopViewPager(Context context) {
        this(context,null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs,defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        // Density converts the default dp sizes to pixels: at density 2.0 the default 8dp
        // indicator becomes 16px and the 3dp margin becomes 6px.
        float scaleDensity = context.getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.loopViewPager, defStyleAttr, 0);
        indicatorSelectDrawable = ta.getResourceId(R.styleable.loopViewPager_lvp_indicatorSelectDrawable, 0);
        indicatorHeight = (int) ta.getDimension(R.styleable.loopViewPager_lvp_indicatorHeight, 8 * scaleDensity);
        indicatorWidth = (int) ta.getDimension(R.styleable.loopViewPager_lvp_indicatorWidth, 8 * scaleDensity);
        indicatorMargin = (int) ta.getDimension(R.styleable.loopViewPager_lvp_indicatorMargin, 3 * scaleDensity);
        viewPagerHeight = (int) ta.getDimension(R.styleable.loopViewPager_lvp_viewPagerHeight,0);
        // A value of -1 means the number of pages has no cap.
        maxPager = ta.getInt(R.styleable.loopViewPager_lvp_maxPager, -1);
        // A missing or zero height makes the pager fill the parent.
        viewPagerHeight = viewPagerHeight == 0 ? LayoutParams.MATCH_PARENT : viewPagerHeight;
        ta.recycle();
        addContentView();

    }

    private void addContentView(){
        viewPager = new ViewPager(getContext());
        addView(viewPager,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, viewPagerHeight));

        indicatorGroup = new LinearLayout(getContext());
        indicatorGroup.setGravity(Gravity.CENTER);
        indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The row is aligned to the bottom and added after the pager, so it draws over the pages.
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(indicatorGroup,indicatorParams);

        pagerAdapter = createPagerAdapter();

        viewPager.setAdapter(pagerAdapter);
        // The builder is still null at this point, so getCount returns 0 and this loop adds
        // nothing; indicators are created later by updateIndicator.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            addIndicatorItem();
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The stored position is passed as the old one before it is overwritten, so the
                // previous indicator is cleared and the new one is set.
                onPageChanged(currentItemPosition, position);
                currentItemPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Both positions index straight into the indicator row, so the row must hold at least as many
     * children as the larger position plus one.
     */
    protected void onPageChanged(int oldPosition, int currentPosition){
        indicatorGroup.getChildAt(oldPosition).setSelected(false);
        indicatorGroup.getChildAt(currentPosition).setSelected(true);
    }

    private void updateIndicator(){
        indicatorGroup.removeAllViews();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            addIndicatorItem();
        }
        // Clamps the stored position when the page count shrinks: a position of 4 with 3 new pages
        // becomes 2.
        if(currentItemPosition >= indicatorGroup.getChildCount())
            currentItemPosition = indicatorGroup.getChildCount() - 1;
        // With no pages the clamp leaves -1, so selection is skipped when the row is empty.
        if(indicatorGroup.getChildCount()>0)
            indicatorGroup.getChildAt(currentItemPosition).setSelected(true);
    }

    protected void addIndicatorItem(){
        View indicator = createIndicatorItem();
        LinearLayout.LayoutParams indicatorItemLayoutParams = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
        indicatorItemLayoutParams.leftMargin = indicatorMargin;
        indicatorItemLayoutParams.topMargin = indicatorMargin;
        indicatorItemLayoutParams.bottomMargin = indicatorMargin;
        indicatorItemLayoutParams.rightMargin = indicatorMargin;
        indicator.setLayoutParams(indicatorItemLayoutParams);
        // Every indicator gets the same background, so the selected and unselected looks must come
        // from that drawable's states, which setSelected toggles.
        indicator.setBackgroundResource(indicatorSelectDrawable);
        indicatorGroup.addView(indicator);
    }



    /**
     * Override to supply a custom indicator view; addIndicatorItem still applies the size, margins
     * and background.
     */
    protected View createIndicatorItem(){
        return new View(context);
    }

    protected PagerAdapter createPagerAdapter(){
        return new PagerAdapter() {
            @Override
            public int getCount() {
                // The data size is capped at maxPager: 5 items with maxPager 3 give 3 pages, while
                // -1 shows all 5.
                if(builder == null) return 0;
                if(maxPager != -1 && builder.getDatas().size() > maxPager){
                    return maxPager;
                }else {
                    return builder.getDatas().size();
                }

            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is keyed by its own view, which is what instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The view is inflated without attaching so it can be added by hand and returned
                // as the page key.
                View viewItem = LayoutInflater.from(context).inflate(builder.getItemLayoutId(),container,false);
                builder.initItemView(viewItem,builder.getDatas().get(position),position);
                container.addView(viewItem);
                return viewItem;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

        };
    }

    public interface ViewPagerItemBuilder{

        int getItemLayoutId();

        void initItemView(View view,Object viewData,int position);

        List<?> getDatas();
    }

    /**
     * The adapter recounts from the new builder's data. The indicators are rebuilt only when there
     * are at least two pages; otherwise the existing row is left as it is.
     */
    public void builder(ViewPagerItemBuilder builder){
        this.builder = builder;
        pagerAdapter.notifyDataSetChanged();
        if(pagerAdapter.getCount() > 1){
            updateIndicator();
        }
    }


}
