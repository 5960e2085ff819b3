// Stand-in for the Alipay SDK (not served here): the payment call the app makes. No Alipay app can take a payment
// here, so every order answers unpaid ("6001", cancelled) unless a test has marked it paid with markPaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PayTask {
    private static final Set<String> paidOrders = new HashSet<>();
    private static boolean payNext;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the order whose out_trade_no is orderId (or, with null, the next order paid) answers paid.
     */
    public static synchronized void markPaid(String orderId) {
        if (orderId == null) payNext = true;
        else paidOrders.add(orderId);
    }

    /** Result keys as the SDK gives them: resultStatus ("9000" paid, "6001" cancelled), memo, result. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // The activity and showPayLoading go unused and the answer comes back at once, while the
        // Alipay SDK opens its payment page and blocks until the user leaves it.
        boolean paid;
        synchronized (PayTask.class) {
            String id = tradeNo(orderInfo);
            paid = payNext || (id != null && paidOrders.remove(id));
            payNext = false;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "支付成功" : "用户中途取消");
        result.put("result", paid ? orderInfo : "");
        return result;
    }

    public String getVersion() {
        return "15.0.0-stub";
    }

    private static String tradeNo(String orderInfo) {
        if (orderInfo == null) return null;
        for (String part : orderInfo.split("&")) {
            if (part.startsWith("out_trade_no=")) return part.substring("out_trade_no=".length()).replace("\"", "");
        }
        return null;
    }
}
