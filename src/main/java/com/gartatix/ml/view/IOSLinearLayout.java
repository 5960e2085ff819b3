/*
 * Gives a LinearLayout an elastic drag: while a finger moves vertically on it, 30% of the drag
 * distance becomes top and bottom margins in the layout params its parent assigned. Lifting or
 * cancelling sets both margins back to 0. Each touch event copies the current margins into a
 * scratch object, edits them and writes them back, which lays the view out again. When the
 * ios_keyboardChange attribute is set, it also creates a KeyboardChangeUtil, forwards enable and
 * listener calls to it, and destroys it on detach.
 */
package com.gartatix.ml.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gartatix.ml.R;
import com.gartatix.ml.util.KeyboardChangeUtil;

public class IOSLinearLayout extends LinearLayout {

    /**
     * Drag distance of the previous move event, truncated to int; 0 means no move has been seen
     * since the last up or cancel.
     */
    private int oldMoveLength = 0;
    private int direction;
    private boolean canStretch;
    private boolean keyboardChange;

    private float downY;
    /**
     * Scale from finger travel to margin: a 100-pixel drag changes the margins by 30.
     */
    private final float coefficient = 0.3f;
    /**
     * Scratch copy of the two margins, refreshed from the real layout params at the start of every
     * touch event.
     */
    private LayoutParams params = new LayoutParams();


    public IOSLinearLayout(Context context) {
        this(context,null);
    }

    public IOSLinearLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public IOSLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two resource ids default to -1 when not given.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.iosLayout,0,0);
        canStretch = typedArray.getBoolean(R.styleable.iosLayout_ios_canStretch,true);
        keyboardChange = typedArray.getBoolean(R.styleable.iosLayout_ios_keyboardChange,false);
        int keyboardChangeStart = typedArray.getResourceId(R.styleable.iosLayout_ios_keyboardChangeStart,-1);
        int keyboardChangeEnd = typedArray.getResourceId(R.styleable.iosLayout_ios_keyboardChangeEnd,-1);
        if (keyboardChange) {
            keyboardChangeUtil = new KeyboardChangeUtil();
            // The cast requires an Activity context when keyboardChange is on; any other context
            // throws ClassCastException here.
            keyboardChangeUtil.init((Activity) context,keyboardChangeStart,keyboardChangeEnd);

        }
        typedArray.recycle();
    }

    KeyboardChangeUtil keyboardChangeUtil;

    /**
     * Does nothing when keyboardChange was off.
     */
    public void setKeyBoardEnabled(boolean enabled){
        if (keyboardChangeUtil != null)
        keyboardChangeUtil.setEnabled(enabled);
    }

    /**
     * Always returns true, so the view consumes the whole gesture and keeps receiving move events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Margins are reread on every event, so edits start from what the parent currently holds.
        initLayoutParams(params);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger is below the point where it went down, negative when
                // above.
                float moveLength = (event.getRawY() - downY);
                // The first move only seeds the previous value, so it reports no direction.
                if (oldMoveLength == 0) {
                    oldMoveLength = (int) moveLength;
                }
                int d = 0;//0:不变 1:向上滑动 2:向下滑动
                // Compares whole pixels: a lower value than last time is an upward move (1), a
                // higher one downward (2). Equal values leave d at 0, and no margins change.
                if (oldMoveLength != moveLength) {
                    int len = (int) moveLength;
                    Log.v("IOSLinearLayout","moveLength" + len + "oldMoveLength" + oldMoveLength);
                    if (oldMoveLength > len) {
                        d = 1;
                        Log.v("or","向上滑动");
                    }else if (oldMoveLength < len){
                        d = 2;
                        Log.v("or","向下滑动");
                    }
                }
                float trueLength =  moveLength * coefficient;
                int len = (int) trueLength;
                // Upward move with a non-positive top margin: the bottom margin becomes |len| and
                // the top margin -|len|. Example: a drag of -100 gives len -30, bottom 30 and top
                // -30.
                if (d == 1) {
                    if (params.topMargin <= 0) {
                        params.bottomMargin = Math.abs(len);
                        updateTopMargin(len,params);
                        setLayoutParams(params);
                    }else {
                        // Top margin still positive from a downward drag: it follows len, but if
                        // top + len is negative it becomes len minus that sum. Example: top 20 and
                        // len -30 give -20. The bottom margin then mirrors it as a negative value.
                        params.topMargin = params.topMargin + len <  0? len - (params.topMargin + len): len;
                        updateBottomMargin(params.topMargin,params);
                        setLayoutParams(params);
                    }
                }else if (d == 2){
                    // Downward move with no positive bottom margin: the top margin becomes len and
                    // the bottom margin -|len|. Example: a drag of 100 gives top 30 and bottom
                    // -30.
                    if (params.bottomMargin <= 0) {
                        params.topMargin = len;
                        updateBottomMargin(len,params);
                        setLayoutParams(params);
                    }else {
                        // Bottom margin still positive from an upward drag: it moves toward |len|,
                        // and the top margin is set to -|len|.
                        if (Math.abs(len) > params.bottomMargin) {
                            params.bottomMargin -= (Math.abs(len) - params.bottomMargin);
                            updateTopMargin(len,params);
                            setLayoutParams(params);
                        }else {
                            params.bottomMargin = Math.abs(len);
                            updateTopMargin(len,params);
                            setLayoutParams(params);
                        }
                    }
                }
                oldMoveLength = (int) moveLength;
                direction = d;

                break;
            // ACTION_UP and ACTION_CANCEL reset the margins, and direction keeps its value from the last move.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                params.bottomMargin = 0;
                params.topMargin = 0;
                oldMoveLength = 0;
                setLayoutParams(params);
                break;
        }

        return true;
    }
    /**
     * Both helpers store a non-positive margin, whatever the sign of the input.
     */
    private void updateTopMargin(int margin, LayoutParams params) {
        params.topMargin = -Math.abs(margin);
    }
    private void updateBottomMargin(int margin, LayoutParams params) {
        params.bottomMargin = -Math.abs(margin);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }


    /**
     * Copies the scratch margins into the params the parent supplied, which must be
     * RelativeLayout, LinearLayout or FrameLayout params; any other type, or none, throws.
     */
    public void setLayoutParams(LayoutParams params) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if(layoutParams instanceof RelativeLayout.LayoutParams){
            ((RelativeLayout.LayoutParams) layoutParams).topMargin =  params.topMargin;
            ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = params.bottomMargin;
        }else if(layoutParams instanceof LinearLayout.LayoutParams){
            ((LinearLayout.LayoutParams) layoutParams).topMargin =  params.topMargin;
            ((LinearLayout.LayoutParams) layoutParams).bottomMargin = params.bottomMargin;
        }else if(layoutParams instanceof FrameLayout.LayoutParams){
            ((FrameLayout.LayoutParams) layoutParams).topMargin =  params.topMargin;
            ((FrameLayout.LayoutParams) layoutParams).bottomMargin = params.bottomMargin;
        }else {
            throw new RuntimeException("nonsupport LayoutParams!");
        }
        // The static type of layoutParams is ViewGroup.LayoutParams, so this calls the framework
        // overload rather than this method, which applies the margins and requests a layout.
        setLayoutParams(layoutParams);
    }

    /**
     * Reverse of the copy above, with the same three supported parent types.
     */
    private void initLayoutParams(LayoutParams params) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if(layoutParams instanceof RelativeLayout.LayoutParams){
            params.bottomMargin  = ((RelativeLayout.LayoutParams) layoutParams).bottomMargin;
            params.topMargin  = ((RelativeLayout.LayoutParams) layoutParams).topMargin;
        }else if(layoutParams instanceof LinearLayout.LayoutParams){
            params.bottomMargin  = ((LinearLayout.LayoutParams) layoutParams).bottomMargin;
            params.topMargin  = ((LinearLayout.LayoutParams) layoutParams).topMargin;
        }else if(layoutParams instanceof FrameLayout.LayoutParams){
            params.bottomMargin  = ((FrameLayout.LayoutParams) layoutParams).bottomMargin;
            params.topMargin  = ((FrameLayout.LayoutParams) layoutParams).topMargin;
        }else {
            throw new RuntimeException("nonsupport LayoutParams!");
        }
    }

    /**
     * Holds only the two margins edited during a drag. It does not extend the framework
     * LayoutParams, so the two setLayoutParams overloads are chosen by argument type.
     */
    class LayoutParams {
        int bottomMargin,topMargin;
    }

    /**
     *
     * @return  0：未滑动，1：向上滑动，2：向下滑动
     */
    public int getDirection(){
        return direction;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulls the helper after destroying it, so later setter calls do nothing.
        if (keyboardChangeUtil != null) {
            keyboardChangeUtil.destroy();
            keyboardChangeUtil = null;
        }
    }

    /**
     * Without ios_keyboardChange there is no helper, and the listener is dropped.
     */
    public void setOnKeyboardChangeListener(KeyboardChangeUtil.onKeyboardChangeListener listener){
        if (keyboardChangeUtil != null) {
            keyboardChangeUtil.setOnKeyboardChangeListener(listener);
        }
    }
}
