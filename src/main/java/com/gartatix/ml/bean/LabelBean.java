/*
 * Holds a label plus a selection flag that screens toggle through setSelected. The flag starts
 * false, so every label begins unselected.
 */
package com.gartatix.ml.bean;

/**
 * An impression / interest label that can be selected.
 */
public class LabelBean {

    private int labelId;
    private String labelName;
    private boolean selected;

    public int getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
