/*
 * Holds one public, mutable isShow flag, which the constructor sets.
 */
package com.gartatix.ml.event;

/**
 * Sticky event: whether the invite activity entry is shown on the mine page.
 */
public class InviteActEvent {

    public boolean isShow;

    public InviteActEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
