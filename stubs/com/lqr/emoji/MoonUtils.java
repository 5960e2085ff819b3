// Stand-in for the LQREmotionKit library (not served here): only the members this app calls. Shows each emoji tag
// in a range of editable text as its image (an ImageSpan sized to the text), leaving the text itself unchanged.
package com.lqr.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;

public class MoonUtils {
    private static final int DEFAULT_SIZE = 48;

    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
        replace(context, editable, start, count, DEFAULT_SIZE);
    }

    private static void replace(Context context, Spannable text, int start, int count, int size) {
        if (text == null || count <= 0) return;
        if (context == null) context = LQREmotionKit.getContext();
        int from = Math.max(0, start), to = Math.min(text.length(), start + count);
        Matcher m = EmojiManager.getPattern().matcher(text.subSequence(from, to));
        while (m.find()) {
            int s = from + m.start(), e = from + m.end();
            if (text.getSpans(s, e, ImageSpan.class).length > 0) continue;
            Drawable d = EmojiManager.getDrawable(context, m.group());
            if (d == null) continue;
            d.setBounds(0, 0, size, size);
            text.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
