/*
 * Displays an image through two matrices. The base matrix fits the drawable centred inside the
 * padded view, and the user matrix collects zoom and pan. Every gesture edits the user matrix and
 * then calls apply, which combines both and clamps the result: the image is centred when smaller
 * than the view and leaves no gap when larger. apply then pushes the combined matrix to the
 * ImageView. The user matrix's x scale is therefore the zoom relative to fit, and rect holds the
 * image's on-screen bounds after the last apply, which the scroll handler reads to detect edges.
 */
package com.gartatix.ml.util.bigpicture;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

/**
 * 可缩放的图片：图片居中完整显示，双指缩放（1~3 倍）、双击放大/还原、放大后拖动查看；单击交给 OnClickListener。
 * 放大后拖动时不让父容器（PhotoViewPager）翻页，拖到左右边缘后再交还。
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    //图片完整居中显示的矩阵 × 用户缩放/拖动的矩阵
    private Matrix baseMatrix;
    private Matrix suppMatrix;
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseMatrix = new Matrix();
        suppMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        // The detector's factor is relative to the previous event, so it is multiplied onto the
        // current zoom and then clamped in zoomTo.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets this detector receive the scroll and tap
                // events that follow.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 0.01 tolerance stops float error from counting a zoom of 1.999 as below 2,
                // so a second double tap returns to 1 instead of staying at 2.
                zoomTo(getScale() < DOUBLE_TAP_SCALE - 0.01f ? DOUBLE_TAP_SCALE : 1f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Ignored while a pinch is in progress, so two-finger movement only zooms.
                if (scaleDetector.isInProgress()) return false;
                suppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                // 横向拖到边缘：交还给 ViewPager 翻页
                boolean atEdge = distanceX < 0 ? rect.left >= -0.5f : rect.right <= getWidth() + 0.5f;
                ViewParent parent = getParent();
                // Only mostly horizontal drags that reach the edge hand the gesture back to the
                // pager; vertical drags stay with the image.
                if (parent != null && Math.abs(distanceX) > Math.abs(distanceY) && atEdge) parent.requestDisallowInterceptTouchEvent(false);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时也会调到这里，那时矩阵还没创建
        if (baseMatrix != null) resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the fit, so any zoom and pan are discarded along with it.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        // && binds tighter than ||: the parent is blocked when a press starts on a zoomed image,
        // or whenever a second finger is down. At fit size, single-finger drags remain available
        // to the pager.
        if (parent != null && (event.getActionMasked() == MotionEvent.ACTION_DOWN && getScale() > 1.01f || event.getPointerCount() > 1))
            parent.requestDisallowInterceptTouchEvent(true);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumes the event so both detectors see the whole gesture.
        return true;
    }

    /** 当前放大倍数（1 为完整显示） */
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_SCALE, scale));
        // Converts the absolute target into a relative factor. Example: from zoom 1.5, a pinch
        // asking for 4 is clamped to 3 and applies a factor of 2 around the focus point.
        float factor = target / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    private void resetMatrix() {
        Drawable d = getDrawable();
        suppMatrix.reset();
        baseMatrix.reset();
        int w = getWidth() - getPaddingLeft() - getPaddingRight(), h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a laid-out size or a drawable of known dimensions, the base matrix stays
        // identity and the image is drawn at its own size.
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /** 限制拖动范围（图片比控件小时居中，大时不露出空白），再显示 */
    private void apply() {
        Drawable d = getDrawable();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = offset(rect.left, rect.right, getWidth() - getPaddingLeft() - getPaddingRight());
            float dy = offset(rect.top, rect.bottom, getHeight() - getPaddingTop() - getPaddingBottom());
            // The correction is written into the user matrix as well, so later gestures start from
            // the clamped position instead of drifting back out.
            if (dx != 0 || dy != 0) {
                suppMatrix.postTranslate(dx, dy);
                drawMatrix.postTranslate(dx, dy);
                rect.offset(dx, dy);
            }
        }
        setImageMatrix(drawMatrix);
    }

    private static float offset(float start, float end, int size) {
        float len = end - start;
        // When the image is no larger than the view it is centred. Example: view size 1000 and an
        // image spanning 100 to 700 (length 600) give (1000 - 600) / 2 - 100 = 100, which moves it
        // to 200..800.
        if (len <= size) return (size - len) / 2 - start;
        // When the image is larger, a gap on the start side is closed first, otherwise a gap on
        // the end side. An image that already covers the view needs no shift.
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }
}
