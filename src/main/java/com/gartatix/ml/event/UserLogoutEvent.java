/*
 * Carries one flag that only the constructor sets, so the reason for a logout cannot change after
 * the event is built.
 */
package com.gartatix.ml.event;

/**
 * Logs the user out. initiative is true when the user chose to (logout, unregister) and false when
 * the IM server ended the session.
 */
public class UserLogoutEvent {

    private boolean initiative;

    public UserLogoutEvent(boolean initiative) {
        this.initiative = initiative;
    }

    public boolean isInitiative() {
        return initiative;
    }
}
