// Stand-in for the ibeiliao badge-number library (not served here): the Xiaomi way puts the count on the
// notification; here it is written to Notification.number and kept as the badge number.
package com.ibeiliao.badgenumberlibrary;

import android.app.Notification;

public class BadgeNumberManagerXiaoMi {
    public static void setBadgeNumber(Notification notification, int number) {
        if (notification != null) notification.number = number;
        BadgeNumberManager.setNumber(number);
    }
}
