/*
 * Footer view for paged lists, built in code as a centered horizontal row with a small spinner and
 * grey text. setState stores the state and updates visibility, spinner and message together.
 * Normal hides the whole view, Loading shows the spinner, and the other three states show text
 * only. The footer has no click handling of its own: RecyclerViewStateUtils attaches listeners for
 * retry and refresh.
 */
package com.gartatix.ml.util.adapter.more;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的加载状态：Normal 不显示，Loading 加载中，TheEnd 没有更多，NetWorkError 点击重试，BOTTOM_REFRESH 点击刷新
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError, BOTTOM_REFRESH
    }

    private State mState = State.Normal;
    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp of padding converted to pixels for the screen density, so 36 px at density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        // MATCH_PARENT width, so the content is centered across the full list width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The spinner is 20 dp square.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        // Half the padding separates the text from the spinner; when the spinner is gone, the text
        // keeps this left inset.
        textView.setPadding(pad / 2, 0, 0, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Every footer starts hidden.
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setState(State state) {
        mState = state;
        switch (state) {
            case Loading:
                show(true, "正在加载...");
                break;
            case TheEnd:
                show(false, "— 没有更多了 —");
                break;
            case NetWorkError:
                show(false, "网络不给力，点击重试");
                break;
            case BOTTOM_REFRESH:
                show(false, "点击刷新");
                break;
            default:
                // Normal uses GONE, so the footer stays an adapter item but shows nothing.
                setVisibility(View.GONE);
                break;
        }
    }

    private void show(boolean loading, String text) {
        setVisibility(View.VISIBLE);
        // GONE removes the spinner's space, so the message alone stays centered.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        textView.setText(text);
    }
}
