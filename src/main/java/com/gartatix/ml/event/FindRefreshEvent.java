/*
 * An immutable pair of the list type to reload and whether to show the loading view. Both are
 * fixed in the constructor and read only through getters.
 */
package com.gartatix.ml.event;

/**
 * Asks the find list of the given type to reload, optionally with the loading view.
 */
public class FindRefreshEvent {

    private int type;
    private boolean showLoading;

    public FindRefreshEvent(int type, boolean showLoading) {
        this.type = type;
        this.showLoading = showLoading;
    }

    public int getType() {
        return type;
    }

    public boolean isShowLoading() {
        return showLoading;
    }
}
