// Stand-in for the SVGAPlayer library (not served here): only the members this app calls, doing the work its callers expect.
package com.opensource.svgaplayer;

/**
 * A loaded animation. This stand-in keeps the file's size and plays it for a fixed clip length
 * (FPS x frames); the frames themselves are not decoded or drawn.
 */
public class SVGAVideoEntity {
    private final int fps;
    private final int frames;
    private final int byteCount;

    SVGAVideoEntity(int byteCount) {
        this.byteCount = byteCount;
        // Always 20 FPS and 40 frames, whatever the file holds; the library reads both from the
        // file's movie parameters.
        this.fps = 20;
        this.frames = 40;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    /** Size in bytes of the file this entity was read from. */
    public int getByteCount() {
        return byteCount;
    }

    /** Length of one loop in milliseconds. */
    long loopMillis() {
        return frames * 1000L / fps;
    }
}
