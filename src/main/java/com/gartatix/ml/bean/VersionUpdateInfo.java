/*
 * haveUpdating reads false when absent, so a missing flag means no update.
 */
package com.gartatix.ml.bean;

/**
 * Result of the version check.
 */
public class VersionUpdateInfo {

    private boolean haveUpdating;

    public boolean isHaveUpdating() {
        return haveUpdating;
    }
}
