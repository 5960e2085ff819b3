// Stand-in for the EasyRefreshLayout library (not served here): only the members this app calls, doing the work its callers expect.
package com.ajguan.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container around one content view. Pulling the content down past the trigger
 * distance while it is at its top, or setRefreshing(true), calls the event's onRefreshing();
 * refreshComplete() puts the content back. When the first RecyclerView inside scrolls to its end and
 * the load model is not NONE, onLoadMore() is called once until loadMoreComplete().
 */
public class EasyRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefreshing();
    }

    public interface LoadMoreEvent {
        void onLoadMore();
    }

    public interface EasyEvent extends OnRefreshListener, LoadMoreEvent {
    }

    private EasyEvent easyEvent;
    private LoadModel loadMoreModel = LoadModel.COMMON_MODEL;
    private boolean enablePullToRefresh = true;
    private boolean refreshing;
    private boolean loadingMore;
    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    private boolean dragging;
    private RecyclerView watched;
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (dy > 0 && !rv.canScrollVertically(1)) triggerLoadMore();
        }
    };

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void addEasyEvent(EasyEvent event) {
        easyEvent = event;
    }

    public void setLoadMoreModel(LoadModel model) {
        loadMoreModel = model == null ? LoadModel.NONE : model;
    }

    public LoadModel getLoadMoreModel() {
        return loadMoreModel;
    }

    public void setEnablePullToRefresh(boolean enable) {
        enablePullToRefresh = enable;
    }

    public boolean isEnablePullToRefresh() {
        return enablePullToRefresh;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loadingMore;
    }

    /** true starts a refresh (and tells the event), false ends it. */
    public void setRefreshing(boolean refresh) {
        if (refresh == refreshing) return;
        if (!refresh) {
            refreshComplete();
            return;
        }
        refreshing = true;
        View content = content();
        if (content != null) content.setTranslationY(triggerDistance);
        if (easyEvent != null) easyEvent.onRefreshing();
    }

    public void refreshComplete() {
        refreshing = false;
        View content = content();
        if (content != null) content.animate().translationY(0).setDuration(200).start();
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void loadMoreFail() {
        loadingMore = false;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void triggerLoadMore() {
        if (loadMoreModel == LoadModel.NONE || loadingMore || refreshing || easyEvent == null) return;
        loadingMore = true;
        easyEvent.onLoadMore();
    }

    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        RecyclerView rv = findRecycler(content());
        if (rv != watched) {
            if (watched != null) watched.removeOnScrollListener(scrollListener);
            watched = rv;
            if (rv != null) rv.addOnScrollListener(scrollListener);
        }
    }

    private boolean contentCanScrollUp() {
        View content = content();
        RecyclerView rv = findRecycler(content);
        return rv != null ? rv.canScrollVertically(-1) : content != null && content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enablePullToRefresh || refreshing || content() == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && !contentCanScrollUp()) dragging = true;
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enablePullToRefresh || refreshing || content() == null) return super.onTouchEvent(ev);
        float offset = Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                content().setTranslationY(Math.min(offset, triggerDistance * 2));
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (offset >= triggerDistance) setRefreshing(true);
                else content().animate().translationY(0).setDuration(200).start();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                content().animate().translationY(0).setDuration(200).start();
                return true;
            default:
                return true;
        }
    }
}
