// Stand-in for the SVGAPlayer library (not served here): only the members this app calls, doing the work its callers expect.
package com.opensource.svgaplayer;

/** Playback events of an SVGAImageView, delivered on the main thread. */
public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
