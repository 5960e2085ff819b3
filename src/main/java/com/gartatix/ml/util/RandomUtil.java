/*
 * Draws a uniform integer in the inclusive range from min to max. Example: min 3 and max 5 call
 * nextInt(3), giving 3, 4 or 5.
 */
package com.gartatix.ml.util;

import java.util.Random;

public class RandomUtil {

    private static final Random random = new Random();

    /**
     * [min, max] 内的随机数，max 小于 min 时返回 min
     */
    public static int getRandomNumInRange(int min, int max) {
        if (max <= min) return min;
        return min + random.nextInt(max - min + 1);
    }
}
