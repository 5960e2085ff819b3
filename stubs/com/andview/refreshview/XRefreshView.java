// Stand-in for the XRefreshView library (not served here): only the members this app calls, doing the work its callers expect.
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh / load-more container around one content view. Pulling the content down past the
 * trigger distance while it is at its top, or startRefresh(), calls onRefresh() and onRefresh(true);
 * the drag reports onHeaderMove and the release onRelease. When the first RecyclerView inside scrolls
 * to its end (pull-load enabled, not complete) onLoadMore(false) is called once until stopLoadMore().
 */
public class XRefreshView extends LinearLayout {
    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    /** Listener with empty bodies, to override only what is needed. */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }

        @Override
        public void onRelease(float direction) {
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
        }
    }

    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean autoLoadMore = true;
    private boolean loadComplete;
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
            // Load-more fires only when a RecyclerView reaches its end while scrolling down;
            // unlike the library, pulling up at the bottom or scrolling other content never
            // triggers it here.
            if (dy > 0 && !rv.canScrollVertically(1)) triggerLoadMore();
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setXRefreshViewListener(XRefreshViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public boolean getPullLoadEnable() {
        return pullLoadEnable;
    }

    public boolean getPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    public void setPinnedTime(int time) {
        // no header animation to pin in this stand-in
    }

    public void setMoveForHorizontal(boolean isForHorizontalMove) {
        // horizontal drags are never taken as pulls here
    }

    public void startRefresh() {
        if (refreshing) return;
        refreshing = true;
        View content = content();
        // No header view is added here: the content itself is shifted down by the trigger
        // distance, while the library shows its refresh header above the content.
        if (content != null) content.setTranslationY(triggerDistance);
        if (listener != null) {
            listener.onRefresh();
            listener.onRefresh(true);
        }
    }

    public void stopRefresh() {
        stopRefresh(true);
    }

    /**
     * success is ignored here, and the content just slides back; the library can show a
     * failed-refresh state in its header.
     */
    public void stopRefresh(boolean success) {
        refreshing = false;
        View content = content();
        if (content != null) content.animate().translationY(0).setDuration(200).start();
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    /**
     * hideFooter is ignored because no footer view exists here, while the library shows a footer
     * during load-more.
     */
    public void stopLoadMore(boolean hideFooter) {
        loadingMore = false;
    }

    /** true: everything is loaded, no more load-more calls until set back to false. */
    public void setLoadComplete(boolean hasComplete) {
        loadComplete = hasComplete;
        if (hasComplete) loadingMore = false;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void triggerLoadMore() {
        // With autoLoadMore false, nothing ever triggers a load here, whereas the library waits
        // for a pull-up instead.
        if (!pullLoadEnable || !autoLoadMore || loadComplete || loadingMore || refreshing || listener == null) return;
        loadingMore = true;
        listener.onLoadMore(false);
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
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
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
        if (!pullRefreshEnable || refreshing || content() == null) return false;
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
        if (!pullRefreshEnable || refreshing || content() == null) return super.onTouchEvent(ev);
        float offset = Math.min(Math.max(0, (ev.getY() - downY) / 2), triggerDistance * 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                content().setTranslationY(offset);
                if (listener != null) listener.onHeaderMove(offset / triggerDistance, (int) offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (listener != null) listener.onRelease(offset);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= triggerDistance) startRefresh();
                else content().animate().translationY(0).setDuration(200).start();
                return true;
            default:
                return true;
        }
    }
}
