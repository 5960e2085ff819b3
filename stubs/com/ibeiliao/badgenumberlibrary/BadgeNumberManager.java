// Stand-in for the ibeiliao badge-number library (not served here): only the members this app calls. There is no
// launcher to draw on, so it keeps the app icon's badge number where callers can read it back.
package com.ibeiliao.badgenumberlibrary;

import android.content.Context;

public class BadgeNumberManager {
    private static int badgeNumber;
    private final Context context;

    private BadgeNumberManager(Context context) {
        this.context = context;
    }

    public static BadgeNumberManager from(Context context) {
        return new BadgeNumberManager(context);
    }

    public void setBadgeNumber(int number) {
        setNumber(number);
    }

    static void setNumber(int number) {
        badgeNumber = Math.max(0, number);
    }

    public static int getBadgeNumber() {
        return badgeNumber;
    }
}
