/*
 * Pairs an int value with a selected flag. The value is fixed by the constructor, and the flag
 * starts false until setChecked changes it.
 */
package com.gartatix.ml.base;

/**
 * 简述:可选中的条目（值 + 是否选中）
 */
public class CheckedObject {

    private int value;
    private boolean checked;

    public CheckedObject(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
