/*
 * EditText made read-only but selectable, which turns emoticon codes in its text into emoji images
 * after every text change through the emoji library's MoonUtils.
 */
package com.gartatix.ml.im;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lqr.emoji.LQREmotionKit;
import com.lqr.emoji.MoonUtils;

public class EmoFaceTextView extends EditText {

    public EmoFaceTextView(Context context) {
        this(context,null);
    }

    public EmoFaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // A null key listener stops keyboard input, and setTextIsSelectable keeps text selection
        // and copying possible.
        setKeyListener(null);
        setTextIsSelectable(true);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the kit's stored context rather than the view's, and rescans the whole
                // text, from 0 to its length, on every change.
                Context context = LQREmotionKit.getContext();
                MoonUtils.replaceEmoticons(context, s, 0, s.toString().length());
            }

        });

    }
}
