// Stand-in for ExoPlayer (not served here): a playback failure.
package com.google.android.exoplayer2;

/**
 * This stub has a public constructor, unlike ExoPlayer, which creates these only through static
 * factory methods.
 */
public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
