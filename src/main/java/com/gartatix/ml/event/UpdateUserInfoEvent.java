/*
 * Holds one boolean, set only by the constructor and read through isUpdate, so each event keeps a
 * fixed value.
 */
package com.gartatix.ml.event;

/**
 * Tells the screens that the signed-in user's info changed and should be reloaded.
 */
public class UpdateUserInfoEvent {

    private boolean update;

    public UpdateUserInfoEvent(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }
}
