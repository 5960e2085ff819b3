// Stand-in for ExoPlayer (not served here): the default track selector.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
    private final TrackSelection.Factory factory;

    public DefaultTrackSelector(TrackSelection.Factory factory) {
        this.factory = factory;
    }

    public TrackSelection.Factory getFactory() { return factory; }
}
