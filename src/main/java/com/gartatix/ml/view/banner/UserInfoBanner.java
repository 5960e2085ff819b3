/*
 * Auto-scrolling image banner built in code: a full-size ViewPager plus a dot indicator pinned to
 * the bottom centre. start() replaces the slide list, builds one page view per slide and refreshes
 * the adapter, which serves views straight from the pages list. Auto play is one Runnable posted
 * on this view every DELAY ms; it turns one page and posts itself again. startAutoPlay and
 * stopAutoPlay remove any pending post first, so at most one is queued. Leaving the window stops
 * the cycle.
 */
package com.gartatix.ml.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的图片横幅：ViewPager + 底部圆点指示器。多于一张时每隔 DELAY 毫秒翻到下一张，最后一张之后回到第一张。
 */
public class UserInfoBanner extends FrameLayout {

    /**
     * Milliseconds between automatic page turns.
     */
    protected static final long DELAY = 3000;

    protected final ViewPager viewPager;
    protected final CircleIndicator indicator;
    /**
     * sliders and pages stay in step by index: pages.get(i) is the view built from sliders.get(i).
     */
    private final List<BaseSliderView> sliders = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    /**
     * Checked on every tick, so a run that is already under way does nothing after a stop.
     */
    private boolean autoPlay;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (!autoPlay || pages.size() <= 1) return;
            // The modulo wraps the last page back to the first: with 3 pages, item 2 goes to (2 +
            // 1) % 3 = 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size(), true);
            postDelayed(this, DELAY);
        }
    };

    public UserInfoBanner(Context context) {
        this(context, null);
    }

    public UserInfoBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new CircleIndicator(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // A 10 dp bottom margin converted to pixels, for example 30 px at density 3.
        lp.bottomMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        addView(indicator, lp);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = pages.get(position);
                // A page view may still belong to the pager from an earlier refresh. It is
                // detached first, because a view can have only one parent.
                if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a new
                // slide list always replaces the old views.
                return POSITION_NONE;
            }
        });
    }

    /**
     * Replaces the slides, goes back to the first one and starts auto play when there is more than
     * one. The indicator is shown only for two or more slides.
     */
    public void start(List<BaseSliderView> list) {
        // Stopping first keeps a pending tick from reading pages while the list is being rebuilt.
        stopAutoPlay();
        sliders.clear();
        pages.clear();
        if (list != null) {
            for (BaseSliderView slider : list) {
                // Null entries are skipped, so the number of slides can be smaller than
                // list.size().
                if (slider == null) continue;
                sliders.add(slider);
                pages.add(slider.getView());
            }
        }
        viewPager.getAdapter().notifyDataSetChanged();
        // Jumps to the first page without animation.
        viewPager.setCurrentItem(0, false);
        indicator.setVisibility(pages.size() > 1 ? VISIBLE : GONE);
        // Dots take the indicator's height, so they are made after it has been laid out.
        indicator.post(new Runnable() {
            @Override
            public void run() {
                indicator.setViewPager(viewPager, pages.size());
            }
        });
        // autoPlay becomes true only for two or more pages, so a single slide or an empty list
        // stays still.
        startAutoPlay();
    }

    public void startAutoPlay() {
        // Removing before posting keeps repeated calls from queueing a second runnable, which
        // would turn pages twice as often.
        removeCallbacks(nextPage);
        autoPlay = pages.size() > 1;
        if (autoPlay) postDelayed(nextPage, DELAY);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        removeCallbacks(nextPage);
    }

    public List<BaseSliderView> getSliders() {
        return sliders;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here removes the queued runnable, so it does not keep firing after the view has
        // left the window.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
