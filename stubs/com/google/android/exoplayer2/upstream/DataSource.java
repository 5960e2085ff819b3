// Stand-in for ExoPlayer (not served here): reads media bytes; the stand-in player reads urls itself, so only the factory type is kept.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    /**
     * Empty here, unlike ExoPlayer's DataSource.Factory, which declares createDataSource().
     */
    interface Factory {
    }
}
