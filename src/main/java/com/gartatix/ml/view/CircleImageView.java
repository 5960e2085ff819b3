/*
 * Draws the image cropped to the largest circle centred in the view and, when the border width is
 * above zero, strokes a ring in the border colour over the circle's edge. The setters store the
 * colour and width, and call invalidate() only when the value really changes. onDraw reads both
 * fields on every pass, so a change shows on the next frame. The clip path and the paint are
 * fields reused on every draw rather than built per frame.
 */
package com.gartatix.ml.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成内切圆，可在外圈画一道边框。
 */
public class CircleImageView extends ImageView {

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth = 0;
    private int borderColor = Color.WHITE;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // CENTER_CROP fills the whole bounding box before the circle clips it, so no empty margin
        // shows inside the circle.
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        if (borderColor == color) return;
        borderColor = color;
        invalidate();
    }

    public void setBorderColorResource(int colorRes) {
        setBorderColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Width in pixels; 0 draws no border.
     */
    public void setBorderWidth(int width) {
        if (borderWidth == width) return;
        borderWidth = width;
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half of the shorter side gives the inscribed circle: a 200x120 view gets centre (100,
        // 60) and radius 60.
        float radius = Math.min(cx, cy);
        // Before layout, or at zero width or height, the radius is 0 and nothing at all is drawn.
        if (radius <= 0) return;
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Saving before the clip and restoring to that count lifts the circular clip again, so the
        // border drawn afterwards is not cut by it.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // The stroke sits inside the circle, so it is not clipped by the view bounds.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
