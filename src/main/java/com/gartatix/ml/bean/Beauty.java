/*
 * Immutable filter entry: the constructor sets all three fields and there are no setters, so
 * choosing another filter means using another instance. resId is an Android resource id kept as a
 * plain int.
 */
package com.gartatix.ml.bean;

import com.netease.vcloud.video.effect.VideoEffect;

/**
 * One video filter entry: the SDK filter type, its display name and its preview picture.
 * Also stored as JSON by IMPreferences to remember the chosen filter.
 */
public class Beauty {

    private VideoEffect.FilterType filterType;
    private String name;
    private int resId;

    public Beauty(VideoEffect.FilterType filterType, String name, int resId) {
        this.filterType = filterType;
        this.name = name;
        this.resId = resId;
    }

    public VideoEffect.FilterType getFilterType() {
        return filterType;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
