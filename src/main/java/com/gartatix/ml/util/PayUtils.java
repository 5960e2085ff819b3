/*
 * Starts a payment from the server's order data. The JSON is parsed once; payType 2 goes to the
 * WeChat SDK, and any other value goes to Alipay. Failures detected here post a failed
 * PayResultEvent on EventBus, sometimes with a toast. The Alipay outcome is posted after the SDK
 * returns, while the WeChat outcome is left to its callback activity.
 */
package com.gartatix.ml.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.gartatix.ml.event.PayResultEvent;
import com.gartatix.ml.util.log.Log;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;


import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 支付：payType 1 支付宝，2 微信。结果以 PayResultEvent 发出（微信的结果由 WXPayEntryActivity 发出）。
 */
public class PayUtils {

    public static final int PAY_ALIPAY = 1;
    public static final int PAY_WECHAT = 2;
    /** 微信 appid，下单数据里没有时使用 */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static final PayUtils instance = new PayUtils();

    public static PayUtils getInstance() {
        return instance;
    }

    /**
     * @param data 下单接口返回的支付参数（JSON）
     */
    public void pay(Activity activity, int payType, String data) {
        if (activity == null) return;
        JSONObject json;
        try {
            // Null or malformed data makes JSONObject throw, and that is treated as invalid
            // payment data.
            json = new JSONObject(data);
        } catch (Exception e) {
            json = null;
        }
        if (json == null) {
            ToastUtils.showToast(activity, "支付信息有误");
            EventBus.getDefault().post(new PayResultEvent(false, "支付信息有误"));
            return;
        }
        if (payType == PAY_WECHAT) {
            wxPay(activity, json);
        } else {
            // Uses the orderInfo field when present; otherwise the whole data string is sent as
            // the order text.
            aliPay(activity, json.optString("orderInfo", data));
        }
    }

    private void wxPay(Activity activity, JSONObject json) {
        // An appid in the order data wins over WX_APP_ID. registerApp runs before the install
        // check, so the SDK knows the app id for the request that follows.
        String appId = json.optString("appid", WX_APP_ID);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(activity, "请先安装微信");
            EventBus.getDefault().post(new PayResultEvent(false, "未安装微信"));
            return;
        }
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = json.optString("partnerid");
        req.prepayId = json.optString("prepayid");
        req.nonceStr = json.optString("noncestr");
        req.timeStamp = json.optString("timestamp");
        req.packageValue = json.optString("package", "Sign=WXPay");
        req.sign = json.optString("sign");
        // A false from sendReq means WeChat was not launched, so a failure is posted here. When it
        // is true, this class posts nothing further.
        if (!api.sendReq(req)) {
            EventBus.getDefault().post(new PayResultEvent(false, "支付失败"));
        }
    }

    private void aliPay(final Activity activity, final String orderInfo) {
        if (TextUtils.isEmpty(orderInfo)) {
            EventBus.getDefault().post(new PayResultEvent(false, "支付信息有误"));
            return;
        }
        // 支付宝要求在子线程调起
        Observable.fromCallable(() -> new PayTask(activity).payV2(orderInfo, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // payV2 blocks until the Alipay flow ends, so it runs on an io thread; this
                    // result map is then handled on the main thread. An exception from the call
                    // posts a generic failure instead.
                    String status = result.get("resultStatus");
                    Log.e("支付宝支付:" + status + " " + result.get("memo"));
                    EventBus.getDefault().post(aliResult(status));
                }, e -> EventBus.getDefault().post(new PayResultEvent(false, "支付失败")));
    }

    private static PayResultEvent aliResult(String status) {
        // Only 9000 counts as paid. 8000 and 6004 are reported as awaiting confirmation, 6001 as
        // cancelled, and anything else, including null, as failed.
        if ("9000".equals(status)) return new PayResultEvent(true, "支付成功");
        if ("8000".equals(status) || "6004".equals(status)) return new PayResultEvent(false, "支付结果确认中");
        if ("6001".equals(status)) return new PayResultEvent(false, "支付取消");
        return new PayResultEvent(false, "支付失败");
    }
}
