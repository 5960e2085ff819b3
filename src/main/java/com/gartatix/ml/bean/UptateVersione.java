/*
 * Immutable event: the flag is fixed in the constructor, and subscribers read it through isUptate.
 */
package com.gartatix.ml.bean;

/**
 * EventBus message telling the main screen whether a new version is available.
 */
public class UptateVersione {

    private boolean uptate;

    public UptateVersione(boolean uptate) {
        this.uptate = uptate;
    }

    public boolean isUptate() {
        return uptate;
    }
}
