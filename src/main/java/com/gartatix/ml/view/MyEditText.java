/*
 * Edit text that reports taps through its own listener and can report its vertical offset from the
 * root view. On ACTION_UP it calls the listener first, then replays a copy of the up event to the
 * default handling on a later message, and consumes the original. initXY caches the offset once;
 * after that, every layout pass gives onLayoutListener the cached value together with a freshly
 * computed offset.
 */
package com.gartatix.ml.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gartatix.ml.util.log.Log;

public class MyEditText extends AppCompatEditText {

    /**
     * Bound to the looper of the thread that constructs the view, which is where the replayed up
     * event runs.
     */
    Handler mHandler = new Handler();
    MyOnClickListener myOnClickListener;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        // 记得把这个点击事件自己处理了。这个函数返回true
        // in here you can call your listener
        if (myOnClickListener != null)
            myOnClickListener.onClick(MyEditText.this);
        // A copy is taken because the original event may be recycled once dispatch returns. The
        // copy is recycled after the default handling has used it.
        final MotionEvent upEvent = MotionEvent.obtain(event);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MyEditText.super.onTouchEvent(upEvent);
                upEvent.recycle();
            }
        });
        return true;
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    public interface MyOnClickListener {
        void onClick(View myEditText);
    }

    /*******************************监听布局变化**************************************/

    private onLayoutListener onLayoutListener;
    /**
     * Offset cached by initXY. While it is 0, onLayout does not notify the listener.
     */
    private int                   y;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.v("mmmmm", "onLayout" + bottom);
        if (onLayoutListener != null&&y!=0)
            onLayoutListener.onLayout(y,getRootY(this,0));
    }

    public interface onLayoutListener {
        void onLayout(int clickY, int boxHeight);
    }

    public void setOnLayoutListener(onLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
    }

    public void initXY() {
        if (y==0)
           y = getRootY(this,0);
    }
    /**
     * Adds the getY of this view and of each ancestor below the root. For example, a view at y 40
     * inside a parent at y 100 under the root gives 0, then 40, then 40 + 100 = 140.
     */
    private int getRootY(View parent,int y){
        if (parent==getRootView())
            return y;
        return y+getRootY(((ViewGroup) parent.getParent()),((int) parent.getY()));
    }
}
