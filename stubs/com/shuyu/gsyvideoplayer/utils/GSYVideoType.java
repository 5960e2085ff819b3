// Stand-in for GSYVideoPlayer (not served here): the global picture scale type, kept for the players.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0, SCREEN_TYPE_16_9 = 1, SCREEN_TYPE_4_3 = 2, SCREEN_TYPE_FULL = 4, SCREEN_MATCH_FULL = -4;
    private static int showType = SCREEN_TYPE_DEFAULT;

    public static int getShowType() { return showType; }

    /**
     * The value is only stored, because no stub player reads it; in the library it sets how the
     * picture is scaled.
     */
    public static void setShowType(int type) { showType = type; }
}
