/*
 * Carries the texts and confirm action of a hint dialog through fragment arguments.
 */
package com.gartatix.ml.bean;

import android.view.View;
import java.io.Serializable;

/**
 * Texts and the confirm action of a CommonHintFragment. Passed in the fragment arguments, so it
 * is Serializable; the click listener is not serialized.
 */
public class CommonHintInfo implements Serializable {

    private String content;
    private String leftText;
    private String rightText;
    /**
     * transient keeps the listener out of serialization. After the arguments are rebuilt from
     * saved state, getRightListener can return null, so callers must check it before calling it.
     */
    private transient View.OnClickListener rightListener;

    public CommonHintInfo(String content, String leftText, String rightText, View.OnClickListener rightListener) {
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.rightListener = rightListener;
    }

    public String getContent() {
        return content;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public View.OnClickListener getRightListener() {
        return rightListener;
    }
}
