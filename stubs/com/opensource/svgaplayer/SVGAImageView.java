// Stand-in for the SVGAPlayer library (not served here): only the members this app calls, doing the work its callers expect.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that "plays" an SVGADrawable: each loop lasts the entity's clip length on the main-thread
 * clock; after each loop the callback gets onStep and then onRepeat, or onFinished once the set number
 * of loops (0 = endless) has played. With clearsAfterStop (the default) the drawable is cleared at the end.
 */
public class SVGAImageView extends ImageView {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private int loops;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;
    private boolean animating;
    private int loopsPlayed;
    private final Runnable loopEnd = this::onLoopEnd;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    private SVGADrawable svgaDrawable() {
        Drawable d = getDrawable();
        return d instanceof SVGADrawable ? (SVGADrawable) d : null;
    }

    public void startAnimation() {
        SVGADrawable d = svgaDrawable();
        if (d == null) return;
        MAIN.removeCallbacks(loopEnd);
        d.setCleared(false);
        d.setCurrentFrame(0);
        animating = true;
        loopsPlayed = 0;
        MAIN.postDelayed(loopEnd, d.getVideoItem().loopMillis());
    }

    /**
     * Each loop jumps straight to the last frame, and onStep fires once per loop. The SVGAPlayer
     * library instead runs a ValueAnimator through every frame and calls onStep on each frame
     * update.
     */
    private void onLoopEnd() {
        SVGADrawable d = svgaDrawable();
        if (!animating || d == null) return;
        loopsPlayed++;
        int last = Math.max(0, d.getVideoItem().getFrames() - 1);
        d.setCurrentFrame(last);
        if (callback != null) callback.onStep(last, 1.0);
        if (loops > 0 && loopsPlayed >= loops) {
            stopAnimation(clearsAfterStop);
            if (callback != null) callback.onFinished();
        } else {
            d.setCurrentFrame(0);
            if (callback != null) callback.onRepeat();
            if (animating) MAIN.postDelayed(loopEnd, d.getVideoItem().loopMillis());
        }
    }

    public void pauseAnimation() {
        stopAnimation(false);
        if (callback != null) callback.onPause();
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        MAIN.removeCallbacks(loopEnd);
        animating = false;
        SVGADrawable d = svgaDrawable();
        if (clear && d != null) d.setCleared(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(true);
    }
}
