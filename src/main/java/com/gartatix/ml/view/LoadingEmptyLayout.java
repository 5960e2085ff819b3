/*
 * Wraps its content children and switches between four displayed states: content, loading, empty
 * and error. Children added from outside, such as from layout XML, are recorded as content unless
 * they carry one of the overlay tags. Each overlay is inflated the first time it is needed,
 * tagged, added over the content with MATCH_PARENT params, and afterwards only shown or hidden.
 * Every public show method goes through one of two switchState overloads, which store the state
 * string, hide the other overlays, show the requested one and hide or show the content views
 * except those listed in excludeIds.
 */
package com.gartatix.ml.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.util.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 加载数据时显示的ProgressBar，空数据时 和 网络出错时的提示
 */
public class LoadingEmptyLayout extends RelativeLayout {
    /**
     * Tags put on overlay roots before they are added, so that the addView override can tell them
     * apart from content children; they are compared with equals.
     */
    private static final String TAG_EMPTY = "ProgressActivity.TAG_EMPTY";
    private static final String TAG_LOADING = "ProgressActivity.TAG_LOADING";
    private static final String TAG_ERROR = "ProgressActivity.TAG_ERROR";
    /**
     * State values kept in state and returned by getState. They are final with constant
     * initializers, which is what lets switchState use them as case labels.
     */
    private final String CONTENT = "type_content";
    private final String LOADING = "type_loading";
    private final String EMPTY = "type_empty";
    private final String ERROR = "type_error";
    private final String EMPTY_TOPIC = "type_empty_topic";

    /**
     * Starts as CONTENT in every constructor; it is overwritten at the start of each switchState
     * call, before any view changes.
     */
    private String state;
    private LayoutInflater inflater;

    /**
     * Every child that passed through addView without an overlay tag, in the order it was added;
     * setContentVisibility walks this list.
     */
    private List<View> contentViews = new ArrayList<>();
    private TextView topicJoinButton;
    private RelativeLayout loadingStateRelativeLayout;
    private LinearLayout emptyStateRelativeLayout;
    private View errorStateRelativeLayout;
    private ImageView errorStateImageView;
    private TextView errorStateTitleTextView;
    private TextView errorStateContentTextView;
    private ImageView emptyStateImageView;
    private TextView emptyStateContentTextView;
    private ImageView errorRetryButton;
    /**
     * Scratch fields shared by all overlay builders: each first-time build overwrites them. The
     * overlay that gets added is the view found inside the inflated root held in view.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private View view;
    private Drawable currentBackground;
    private Drawable emptyDrawable;
    private Drawable errorDrawable;

    public LoadingEmptyLayout(Context context) {
        // Delegates to the two-argument constructor, so the initial state and the inflater are set
        // up there.
        this(context, null);
    }

    public LoadingEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = CONTENT;
        init(attrs);
    }

    public LoadingEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        state = CONTENT;
        init(attrs);
    }

    public LoadingEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        state = CONTENT;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Used by every set*View method to inflate an overlay the first time it is shown.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ViewGroup routes its other addView overloads through this three-argument one, so both
        // XML children and the overlays pass through here.
        super.addView(child, index, params);

        // A child counts as content if it has no tag or a tag other than the three overlay tags.
        // The set*View methods tag each overlay before calling addView, and that order keeps
        // overlays out of contentViews.
        if (child.getTag() == null || (!child.getTag().equals(TAG_LOADING) && !child.getTag().equals(TAG_EMPTY) && !child.getTag().equals(TAG_ERROR))) {
            contentViews.add(child);
        }
    }

    /**
     * 显示正常的视图
     */
    public void showContent() {
        // An empty exclude list means every recorded content view is switched back to VISIBLE.
        switchState(CONTENT, null, null, null, null, null, Collections.<Integer>emptyList());
    }

    public void showContent(List<Integer> excludeIds) {
        // Content views whose getId appears in excludeIds keep whatever visibility they already
        // have.
        switchState(CONTENT, null, null, null, null, null, excludeIds);
    }

    /**
     * 显示加载中的视图
     */
    public void showLoading() {
        switchState(LOADING, null, null, null, null, null, Collections.<Integer>emptyList());
    }

    public void showLoading(int layoutColor) {
        // layoutColor is a color resource id passed to getResources().getColor; it only has an
        // effect when the loading overlay is created by this call, not when an existing one is
        // shown again.
        switchState(LOADING, layoutColor, null, null, null, null, null, Collections.<Integer>emptyList());
    }

    public void showLoading(List<Integer> excludeIds) {
        switchState(LOADING, null, null, null, null, null, excludeIds);
    }

    /**
     * 切换到主题为空的状态
     */
    public void showTopicEmpty(String content, OnClickListener listener) {
        switchState(EMPTY_TOPIC, null, null, content, null, listener, Collections.<Integer>emptyList());
    }

    /**
     * 显示空数据的视图
     */
    public void showEmpty() {
        // The EMPTY branch ignores the title and skips a null drawable or empty content. Message
        // text is set through setEmptyMsg.
        switchState(EMPTY, null, "", "", null, null, Collections.<Integer>emptyList());
    }

    public void showEmpty(int layoutColor) {
        // As with the loading overload, the color only reaches the empty overlay if this call
        // creates it. The color-taking switchState does not set the image or the message.
        switchState(EMPTY, layoutColor, null, "", "", null, null, Collections.<Integer>emptyList());
    }

    /**
     * 显示空数据时的内容视图
     */
    public void showEmpty(Drawable drawable, String title, String content) {
        switchState(EMPTY, drawable, title, content, null, null, Collections.<Integer>emptyList());
    }

    public void showEmpty(Drawable drawable, String title, String content, List<Integer> excludeIds) {
        switchState(EMPTY, drawable, title, content, null, null, excludeIds);
    }

    /**
     * 显示网络出错的视图
     */
    public void showError(String content, final OnClickListener listener) {
        // When content does not pass TextUtil.notNull, an empty string is passed instead, and the
        // ERROR branch then hides the content text view.
        if (TextUtil.notNull(content))
            switchState(ERROR, errorDrawable, "网络加载失败", content, "", listener, Collections.<Integer>emptyList());
        else
            switchState(ERROR, errorDrawable, "网络加载失败", "", "", listener, Collections.<Integer>emptyList());
    }

    /**
     * 显示网络出错的视图
     */
    public void showError(String content, int layoutColor, final OnClickListener listener) {
        // The background color is applied only if the error overlay does not exist yet; otherwise
        // the existing overlay keeps its earlier look.
        if (TextUtil.notNull(content))
            switchState(ERROR, layoutColor, errorDrawable, "网络加载失败", content, "", listener, Collections.<Integer>emptyList());
        else
            switchState(ERROR, layoutColor, errorDrawable, "网络加载失败", "", "", listener, Collections.<Integer>emptyList());
    }

    /**
     * 显示网络出错的视图
     */
    public void showError(Drawable drawable, String title, String content, String buttonText, final OnClickListener listener) {
        // A null drawable is replaced with the default_error mipmap before switching state.
        drawable = (drawable == null) ? getResources().getDrawable(R.mipmap.default_error) : drawable;
        switchState(ERROR, drawable, title, content, buttonText, listener, Collections.<Integer>emptyList());
    }

    public void showError(Drawable drawable, String title, String content, String buttonText, final OnClickListener listener, List<Integer> excludeIds) {
        // Unlike the overload above, a null drawable is passed through without substitution.
        switchState(ERROR, drawable, title, content, buttonText, listener, excludeIds);
    }

    /**
     * 获取当前状态
     */
    public String getState() {
        return state;
    }

    /**
     * 是否显示正常数据视图
     */
    public boolean isContent() {
        return CONTENT.equals(state);
    }

    /**
     * 是否显示正在加载视图
     */
    public boolean isLoading() {
        return LOADING.equals(state);
    }

    /**
     * 是否空数据视图
     */
    public boolean isEmpty() {
        return EMPTY.equals(state);
    }

    /**
     * 是否显示网络出错视图
     */
    public boolean isError() {
        return ERROR.equals(state);
    }

    /**
     * Each branch first hides the overlays it does not need, then shows its own, and changes
     * content visibility last. The hide calls do nothing for overlays that have not been created
     * yet.
     */
    private void switchState(final String state, final Drawable drawable, final String title, final String content, final String buttonText, final OnClickListener listener, List<Integer> excludeIds) {
        this.state = state;

        switch (state) {
            case CONTENT:
                hideLoadingView();
                hideEmptyView();
                hideErrorView();
                setContentVisibility(true, excludeIds);
                break;
            case LOADING:
                // The loading overlay is not hidden here because setLoadingView shows it, or
                // creates it on the first call.
                hideEmptyView();
                hideErrorView();
                setLoadingView();
                setContentVisibility(false, excludeIds);
                break;
            case EMPTY:
                hideLoadingView();
                hideErrorView();
                setEmptyView();
                // These lines must follow setEmptyView, because the image and text fields are only
                // assigned when the empty overlay is first created.
                if (drawable != null) emptyStateImageView.setImageDrawable(drawable);
                if (!TextUtils.isEmpty(content)) emptyStateContentTextView.setText(content);
                setContentVisibility(false, excludeIds);
                break;
            case EMPTY_TOPIC:
                break;
            case ERROR:
                hideLoadingView();
                hideEmptyView();
                // setErrorView has to run first, because it assigns the title, content and retry
                // fields on the first error.
                setErrorView();

                // Visibility is set again on every call because the overlay is reused. A title
                // shown earlier is hidden when this call passes a null or empty title.
                if (TextUtils.isEmpty(title))
                    errorStateTitleTextView.setVisibility(View.GONE);
                else {
                    errorStateTitleTextView.setText(title);
                    errorStateTitleTextView.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(content))
                    errorStateContentTextView.setVisibility(View.GONE);
                else {
                    errorStateContentTextView.setText(content);
                    errorStateContentTextView.setVisibility(View.VISIBLE);
                }

                // Replaces whatever listener an earlier error call set on the retry image.
                errorRetryButton.setOnClickListener(listener);

                // Content is hidden with GONE after the overlay is visible, except views whose ids
                // are in excludeIds.
                setContentVisibility(false, excludeIds);
                break;
            default:
                break;
        }
    }

    /**
     * Same flow as the overload above, but it passes layoutColor to the color-taking set*View
     * methods, and its EMPTY branch leaves the image and message as they are.
     */
    private void switchState(final String state, int layoutColor, final Drawable drawable, final String title, final String content, final String buttonText, final OnClickListener listener, List<Integer> excludeIds) {
        this.state = state;

        switch (state) {
            case CONTENT:
                hideLoadingView();
                hideEmptyView();
                hideErrorView();
                setContentVisibility(true, excludeIds);
                break;
            case LOADING:
                hideEmptyView();
                hideErrorView();
                setLoadingView(layoutColor);
                setContentVisibility(false, excludeIds);
                break;
            case EMPTY:
                hideLoadingView();
                hideErrorView();
                setEmptyView(layoutColor);
                setContentVisibility(false, excludeIds);
                break;
            case EMPTY_TOPIC:
                break;
            case ERROR:
                hideLoadingView();
                hideEmptyView();
                setErrorView(layoutColor);

                if (TextUtils.isEmpty(title))
                    errorStateTitleTextView.setVisibility(View.GONE);
                else {
                    errorStateTitleTextView.setText(title);
                    errorStateTitleTextView.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(content))
                    errorStateContentTextView.setVisibility(View.GONE);
                else {
                    errorStateContentTextView.setText(content);
                    errorStateContentTextView.setVisibility(View.VISIBLE);
                }

                errorRetryButton.setOnClickListener(listener);

                setContentVisibility(false, excludeIds);
                break;
            default:
                break;
        }
    }

    /**
     * The first call inflates, tags and adds the loading overlay; later calls only make it visible
     * again. The tag is set before addView so the overlay is not recorded as content.
     */
    private void setLoadingView() {
        if (loadingStateRelativeLayout == null) {
            // Inflating with a null root ignores the layout attributes of the XML root, so fresh
            // MATCH_PARENT params are supplied when the overlay is added.
            view = inflater.inflate(R.layout.progress_loading_view, null);
            loadingStateRelativeLayout = (RelativeLayout) view.findViewById(R.id.loadingStateRelativeLayout);
            loadingStateRelativeLayout.setTag(TAG_LOADING);
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(loadingStateRelativeLayout, layoutParams);
        } else loadingStateRelativeLayout.setVisibility(View.VISIBLE);
    }

    private void setLoadingView(int layoutColor) {
        if (loadingStateRelativeLayout == null) {
            view = inflater.inflate(R.layout.progress_loading_view, null);
            loadingStateRelativeLayout = (RelativeLayout) view.findViewById(R.id.loadingStateRelativeLayout);
            loadingStateRelativeLayout.setTag(TAG_LOADING);
            // getColor expects a color resource id; a raw ARGB value here would fail the resource
            // lookup.
            loadingStateRelativeLayout.setBackgroundColor(getResources().getColor(layoutColor));
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(loadingStateRelativeLayout, layoutParams);
        } else loadingStateRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Besides adding the overlay, this caches the image and message views that switchState,
     * setEmptyMsg and getEmptyStateImageView use.
     */
    private void setEmptyView() {
        if (emptyStateRelativeLayout == null) {
            view = inflater.inflate(R.layout.layout_empty_view, null);
            emptyStateRelativeLayout = (LinearLayout) view.findViewById(R.id.empty_view);
            emptyStateRelativeLayout.setTag(TAG_EMPTY);
            emptyStateImageView = (ImageView) view.findViewById(R.id.iv);
            emptyStateContentTextView = (TextView) view.findViewById(R.id.tv_msg);
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(emptyStateRelativeLayout, layoutParams);
        } else emptyStateRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Has no effect until a showEmpty call has created the empty view. Because that view is
     * reused, the text stays across later showEmpty calls that pass no content.
     */
    public void setEmptyMsg(String msg) {
        if (emptyStateContentTextView == null) return;
        emptyStateContentTextView.setText(msg);
    }

    private void setEmptyView(int layoutColor) {
        if (emptyStateRelativeLayout == null) {
            view = inflater.inflate(R.layout.layout_empty_view, null);
            emptyStateRelativeLayout = (LinearLayout) view.findViewById(R.id.empty_view);
            emptyStateRelativeLayout.setTag(TAG_EMPTY);
            emptyStateRelativeLayout.setBackgroundColor(getResources().getColor(layoutColor));
            emptyStateImageView = (ImageView) view.findViewById(R.id.iv);
            emptyStateContentTextView = (TextView) view.findViewById(R.id.tv_msg);
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(emptyStateRelativeLayout, layoutParams);
        } else emptyStateRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示主题为空
     */
    private void setTopicEmptyView() {
        // Shares emptyStateRelativeLayout and emptyStateContentTextView with setEmptyView.
        // Whichever of the two runs first decides which layout fills that slot, and the other then
        // only makes it visible.
        if (emptyStateRelativeLayout == null) {
            view = inflater.inflate(R.layout.tips_topic_empty, null);
            emptyStateRelativeLayout = (LinearLayout) view.findViewById(R.id.empty_view);
            emptyStateRelativeLayout.setTag(TAG_EMPTY);
            emptyStateContentTextView = (TextView) view.findViewById(R.id.topic_empty_tv);
            topicJoinButton = (TextView) view.findViewById(R.id.join_topic);
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(emptyStateRelativeLayout, layoutParams);
        } else emptyStateRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Caches the title, content and retry views of the error overlay, which switchState updates on
     * every error call.
     */
    private void setErrorView() {
        if (errorStateRelativeLayout == null) {
            view = inflater.inflate(R.layout.tips_loading_failed, null);
            errorStateRelativeLayout = view.findViewById(R.id.lin_reload);
            errorStateRelativeLayout.setTag(TAG_ERROR);
            errorStateImageView = (ImageView) view.findViewById(R.id.errorStateImageView);
            errorStateTitleTextView = (TextView) view.findViewById(R.id.description);
            errorStateContentTextView = (TextView) view.findViewById(R.id.tv_check_network);
            errorRetryButton = (ImageView) view.findViewById(R.id.retry_iv);
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(errorStateRelativeLayout, layoutParams);
        } else errorStateRelativeLayout.setVisibility(View.VISIBLE);
    }

    private void setErrorView(int layoutColor) {
        if (errorStateRelativeLayout == null) {
            view = inflater.inflate(R.layout.tips_loading_failed, null);
            errorStateRelativeLayout = view.findViewById(R.id.lin_reload);
            errorStateRelativeLayout.setTag(TAG_ERROR);
            errorStateRelativeLayout.setBackgroundColor(getResources().getColor(layoutColor));
            errorStateImageView = (ImageView) view.findViewById(R.id.errorStateImageView);
            errorStateTitleTextView = (TextView) view.findViewById(R.id.description);
            errorStateContentTextView = (TextView) view.findViewById(R.id.tv_check_network);
            errorRetryButton = (ImageView) view.findViewById(R.id.retry_iv);
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(errorStateRelativeLayout, layoutParams);
        } else errorStateRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so hidden content takes no space under the overlay. For example,
     * passing a toolbar's id in excludeIds keeps the toolbar showing while loading.
     */
    private void setContentVisibility(boolean visible, List<Integer> excludeIds) {
        for (View view : contentViews) {
            if (!excludeIds.contains(view.getId())) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * These null checks are needed because each overlay exists only after its first show.
     */
    private void hideLoadingView() {
        if (loadingStateRelativeLayout != null) loadingStateRelativeLayout.setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        if (emptyStateRelativeLayout != null)
            emptyStateRelativeLayout.setVisibility(View.GONE);
    }

    private void hideErrorView() {
        if (errorStateRelativeLayout != null) errorStateRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * Returns null until the empty overlay has been created by a showEmpty call.
     */
    public ImageView getEmptyStateImageView() {
        return emptyStateImageView;
    }
}
