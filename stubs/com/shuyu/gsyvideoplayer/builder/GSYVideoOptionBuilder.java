// Stand-in for GSYVideoPlayer (not served here): sets up a player in one chain.
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOptionBuilder {
    private String url, title = "";
    private boolean cacheWithPlay, looping, hideKey = true, needShowWifiTip = true, isTouchWiget = true;
    private View thumbImageView;
    private VideoAllCallBack callBack;

    public GSYVideoOptionBuilder setUrl(String url) { this.url = url; return this; }
    public GSYVideoOptionBuilder setVideoTitle(String title) { this.title = title; return this; }
    public GSYVideoOptionBuilder setCacheWithPlay(boolean cache) { this.cacheWithPlay = cache; return this; }
    public GSYVideoOptionBuilder setLooping(boolean looping) { this.looping = looping; return this; }
    public GSYVideoOptionBuilder setHideKey(boolean hideKey) { this.hideKey = hideKey; return this; }
    public GSYVideoOptionBuilder setNeedShowWifiTip(boolean tip) { this.needShowWifiTip = tip; return this; }
    public GSYVideoOptionBuilder setIsTouchWiget(boolean touch) { this.isTouchWiget = touch; return this; }
    public GSYVideoOptionBuilder setThumbImageView(View view) { this.thumbImageView = view; return this; }
    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack callBack) { this.callBack = callBack; return this; }

    public void build(StandardGSYVideoPlayer player) {
        if (thumbImageView != null) player.setThumbImageView(thumbImageView);
        player.setLooping(looping);
        player.setHideKey(hideKey);
        player.setNeedShowWifiTip(needShowWifiTip);
        player.setIsTouchWiget(isTouchWiget);
        player.setVideoAllCallBack(callBack);
        // The cache flag is passed on, but this stub's player never caches; in the library,
        // cacheWithPlay plays the video through a local caching proxy.
        player.setUp(url, cacheWithPlay, title);
    }
}
