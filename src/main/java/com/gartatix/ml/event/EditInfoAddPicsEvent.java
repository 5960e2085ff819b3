/*
 * An immutable carrier of one int index, set in the constructor and read through getNum.
 */
package com.gartatix.ml.event;

/**
 * Asks an edit screen to remove the picture at index num.
 */
public class EditInfoAddPicsEvent {

    private int num;

    public EditInfoAddPicsEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
