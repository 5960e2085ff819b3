// Stand-in for GSYVideoPlayer (not served here): keeps track of the players that have started, to pause, resume
// or release them all.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GSYVideoManager {
    private static final List<WeakReference<StandardGSYVideoPlayer>> players = new ArrayList<>();

    public static synchronized void register(StandardGSYVideoPlayer player) {
        for (WeakReference<StandardGSYVideoPlayer> r : players) if (r.get() == player) return;
        players.add(new WeakReference<>(player));
    }

    private static synchronized List<StandardGSYVideoPlayer> live() {
        List<StandardGSYVideoPlayer> out = new ArrayList<>();
        for (Iterator<WeakReference<StandardGSYVideoPlayer>> it = players.iterator(); it.hasNext(); ) {
            StandardGSYVideoPlayer p = it.next().get();
            if (p == null) it.remove();
            else out.add(p);
        }
        return out;
    }

    /**
     * Pauses every registered player; the library's manager drives one shared media player, so
     * there only the current video is paused.
     */
    public static void onPause() {
        for (StandardGSYVideoPlayer p : live()) p.onVideoPause();
    }

    public static void onResume() {
        for (StandardGSYVideoPlayer p : live()) p.onVideoResume();
    }

    public static void releaseAllVideos() {
        List<StandardGSYVideoPlayer> all = live();
        synchronized (GSYVideoManager.class) {
            players.clear();
        }
        for (StandardGSYVideoPlayer p : all) p.release();
    }
}
