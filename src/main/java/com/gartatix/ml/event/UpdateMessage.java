/*
 * Carries a single flag fixed at construction and read back through isUpdate; nothing can change
 * it later.
 */
package com.gartatix.ml.event;

/**
 * Asks the message lists to reload.
 */
public class UpdateMessage {

    private boolean update;

    public UpdateMessage(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }
}
