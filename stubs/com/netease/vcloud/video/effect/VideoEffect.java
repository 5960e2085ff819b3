// Stand-in for the NetEase vcloud video-effect library (not served here): only the members this app calls.
package com.netease.vcloud.video.effect;

/** Beauty filters offered on the call screen; the filter names are all this app uses. */
public class VideoEffect {
    public enum FilterType {
        nature, brooklyn, calm, clean, fairytale, healthy, pixar, tender, whiten
    }
}
