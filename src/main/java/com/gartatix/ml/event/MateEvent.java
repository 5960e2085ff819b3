/*
 * Holds one public, mutable isReset flag that the constructor sets.
 */
package com.gartatix.ml.event;

/**
 * Asks the affinity match screen to reset (isReset) its matching state.
 */
public class MateEvent {

    public boolean isReset;

    public MateEvent(boolean isReset) {
        this.isReset = isReset;
    }
}
