/*
 * A RecyclerView that reports taps on empty space to a listener. Every touch event is first fed to
 * a GestureDetector. On a single tap-up, the detector looks for a child under the finger and calls
 * the listener only when there is none.
 */
package com.gartatix.ml.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通话中的消息列表：点击列表空白处（不在任何条目上）时回调 onClickListenr，用于收起输入框。
 */
public class VideoChatMsgRecyclerView extends RecyclerView {

    private onClickListenr myOnClickListenr;
    private GestureDetector gestureDetector;

    public VideoChatMsgRecyclerView(Context context) {
        this(context, null);
    }

    public VideoChatMsgRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoChatMsgRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child == null && myOnClickListenr != null) {
                    myOnClickListenr.onClickListenr(VideoChatMsgRecyclerView.this);
                }
                // The return value is never read, because onTouchEvent ignores what the detector
                // reports.
                return false;
            }
        });
    }

    public void setMyOnClickListenr(onClickListenr listenr) {
        this.myOnClickListenr = listenr;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The detector only observes the events. The super call still decides whether the event is
        // consumed, so scrolling behaves as in a plain RecyclerView.
        gestureDetector.onTouchEvent(e);
        return super.onTouchEvent(e);
    }

    public interface onClickListenr {
        void onClickListenr(View view);
    }
}
