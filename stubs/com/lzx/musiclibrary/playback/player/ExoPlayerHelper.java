// Stand-in for the lzx MusicLibrary (not served here): builds the ExoPlayer media source for a url.
package com.lzx.musiclibrary.playback.player;

import android.net.Uri;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public class ExoPlayerHelper {
    private static final ExoPlayerHelper INSTANCE = new ExoPlayerHelper();

    public static ExoPlayerHelper getInstance() {
        return INSTANCE;
    }

    public MediaSource buildMediaSource(DataSource.Factory dataSourceFactory, Uri uri, String overrideExtension) {
        // overrideExtension is ignored and an extractor source is always built, whereas the
        // library chooses DASH, HLS or SmoothStreaming sources by content type.
        return new ExtractorMediaSource(uri, dataSourceFactory);
    }
}
