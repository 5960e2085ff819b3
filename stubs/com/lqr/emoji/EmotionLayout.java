// Stand-in for the LQREmotionKit library (not served here): the emoji panel. A grid of the EmojiManager emoji and
// a delete key; tapping an emoji inserts its tag at the cursor of the attached EditText (shown as the image),
// the delete key removes the tag or character before the cursor.
package com.lqr.emoji;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;

public class EmotionLayout extends LinearLayout {
    private static final int COLUMNS = 7;
    private EditText editText;
    private IEmotionSelectedListener listener;

    public EmotionLayout(Context context) {
        this(context, null);
    }

    public EmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LQREmotionKit.init(context);
        // A single page of emoji plus a delete key. The library's panel also offers sticker tabs,
        // so onStickerSelected is never called from this stub.
        int n = EmojiManager.getDisplayCount() + 1;
        LinearLayout row = null;
        for (int i = 0; i < n; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            final String key = i < n - 1 ? EmojiManager.getDisplayText(i) : null;
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(24);
            cell.setText(key != null ? EmojiManager.getEmoji(key) : "\u232B");
            cell.setContentDescription(key != null ? key : "删除");
            cell.setOnClickListener(v -> {
                if (key != null) insert(key);
                else delete();
            });
            row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void attachEditText(EditText editText) {
        this.editText = editText;
    }

    public void setEmotionSelectedListener(IEmotionSelectedListener listener) {
        this.listener = listener;
    }

    private void insert(String key) {
        if (editText != null) {
            Editable text = editText.getText();
            int start = Math.max(0, editText.getSelectionStart()), end = Math.max(start, editText.getSelectionEnd());
            text.replace(start, end, key);
            MoonUtils.replaceEmoticons(getContext(), text, start, key.length());
            editText.setSelection(start + key.length());
        }
        if (listener != null) listener.onEmojiSelected(key);
    }

    private void delete() {
        if (editText == null) return;
        Editable text = editText.getText();
        int end = editText.getSelectionStart();
        if (end <= 0) return;
        int start = end - 1;
        Matcher m = EmojiManager.getPattern().matcher(text.subSequence(0, end));
        while (m.find()) if (m.end() == end && EmojiManager.getEmoji(m.group()) != null) start = m.start();
        text.delete(start, end);
    }
}
