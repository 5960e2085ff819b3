/*
 * Click span that draws its text in a fixed color with no underline and passes clicks to an
 * optional listener; with a null listener a click does nothing.
 */
package com.gartatix.ml.view.text;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TextClickSpan extends ClickableSpan {

    private View.OnClickListener mListener;
    private int mLightColor;

    public TextClickSpan(View.OnClickListener l, int lightColor) {
        mListener = l;
        mLightColor = lightColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The parent call sets the link color and turns underlining on, so both are overridden
        // after it.
        super.updateDrawState(ds);
        ds.setColor(mLightColor);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onClick(widget);
        }
    }
}
