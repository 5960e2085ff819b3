// Stand-in for the LQREmotionKit library (not served here): only the members this app calls. Emoji are written in
// text as tags such as "[微笑]"; each known tag is drawn from its Unicode emoji into a bitmap drawable.
package com.lqr.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class EmojiManager {
    /**
     * A fixed table of twenty tags, whereas LQREmotionKit's EmojiManager loads its emoji list and
     * images from the library's assets.
     */
    private static final String[][] EMOJI = {
            {"[微笑]", "\uD83D\uDE42"}, {"[大笑]", "\uD83D\uDE04"}, {"[偷笑]", "\uD83E\uDD2D"}, {"[害羞]", "\uD83D\uDE0A"},
            {"[色]", "\uD83D\uDE0D"}, {"[亲亲]", "\uD83D\uDE18"}, {"[调皮]", "\uD83D\uDE1C"}, {"[得意]", "\uD83D\uDE0E"},
            {"[流泪]", "\uD83D\uDE22"}, {"[大哭]", "\uD83D\uDE2D"}, {"[发怒]", "\uD83D\uDE20"}, {"[惊讶]", "\uD83D\uDE2E"},
            {"[疑问]", "\uD83E\uDD14"}, {"[睡]", "\uD83D\uDE34"}, {"[尴尬]", "\uD83D\uDE05"}, {"[再见]", "\uD83D\uDC4B"},
            {"[强]", "\uD83D\uDC4D"}, {"[握手]", "\uD83E\uDD1D"}, {"[爱心]", "\u2764\uFE0F"}, {"[玫瑰]", "\uD83C\uDF39"},
    };
    private static final Pattern PATTERN = Pattern.compile("\\[[^\\[\\]]{1,6}\\]");
    private static final Map<String, String> BY_KEY = new HashMap<>();
    private static final List<String> KEYS = new ArrayList<>();
    private static final Map<String, Bitmap> BITMAPS = new HashMap<>();

    static {
        for (String[] e : EMOJI) {
            BY_KEY.put(e[0], e[1]);
            KEYS.add(e[0]);
        }
    }

    public static Pattern getPattern() {
        return PATTERN;
    }

    public static int getDisplayCount() {
        return KEYS.size();
    }

    public static String getDisplayText(int index) {
        return index >= 0 && index < KEYS.size() ? KEYS.get(index) : null;
    }

    /** The Unicode emoji of a tag, or null for an unknown tag. */
    public static String getEmoji(String key) {
        return BY_KEY.get(key);
    }

    /** A new drawable (64x64 intrinsic) for the tag, or null when the tag is not an emoji. */
    public static synchronized Drawable getDrawable(Context context, String key) {
        String emoji = BY_KEY.get(key);
        if (emoji == null) return null;
        Bitmap bmp = BITMAPS.get(key);
        if (bmp == null) {
            bmp = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setTextSize(52);
            p.setTextAlign(Paint.Align.CENTER);
            new Canvas(bmp).drawText(emoji, 32, 32 - (p.descent() + p.ascent()) / 2, p);
            BITMAPS.put(key, bmp);
        }
        BitmapDrawable d = context != null ? new BitmapDrawable(context.getResources(), bmp) : new BitmapDrawable(bmp);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }
}
