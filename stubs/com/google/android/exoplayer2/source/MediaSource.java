// Stand-in for ExoPlayer (not served here): a source of media.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
