// Stand-in for ExoPlayer (not served here): adaptive track selection (one track here).
package com.google.android.exoplayer2.trackselection;

public final class AdaptiveTrackSelection implements TrackSelection {
    public static final class Factory implements TrackSelection.Factory {
    }
}
