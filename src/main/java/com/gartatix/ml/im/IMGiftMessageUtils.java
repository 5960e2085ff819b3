/*
 * Sends a gift from the saved current user to another user through the API, then tells the caller
 * how it went. The request body carries the gift id, receiver, sender and count. The headers carry
 * the saved auth token and a random request string, which is also passed to the call. On success
 * the listener gets the gift and count, and a 400 response with code 20001 opens a buy-gold
 * dialog. handleCommon runs the finishing callback.
 */
package com.gartatix.ml.im;

import android.support.v4.app.FragmentActivity;

import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.bean.GiftListInfo;
import com.gartatix.ml.event.SendMessageEvent;
import com.gartatix.ml.helper.EnCallBack;
import com.gartatix.ml.util.CommonUtil;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.view.dialog.BuyGoldDialog;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 礼物消息的封装
 */

public class IMGiftMessageUtils {

    private IMGiftMessageUtils() {

    }

    private static IMGiftMessageUtils messageUtils;

    /**
     * Creates the single shared instance on the first call; later calls return the same object.
     */
    public static IMGiftMessageUtils getInstance() {

        if (messageUtils == null) {
            messageUtils = new IMGiftMessageUtils();
        }
        return messageUtils;

    }


    /**
     * 赠送礼物
     *
     * @param giftListInfo 一个礼物对象
     */
    public void sendGift(final FragmentActivity activity, final String userId, final GiftListInfo giftListInfo, final int giftSum, final SendMessageEvent sendMessageEvent) {
        // The sender id comes from saved preferences and is an empty string when none is stored.
        String outUserId = (String) SPUtils.getParam("user_id", "");
        String giftId = String.valueOf(giftListInfo.getGiftId());
        Map<String, Object> map = new HashMap<>();
        map.put("giftId", giftId);
        map.put("inUserId", userId);
        map.put("outUserId", outUserId);
        map.put("num", giftSum);

        String x_auth_token = (String) SPUtils.getParam("x-auth-token", "");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("x-auth-token", x_auth_token);
        headers.put("ranReqPk", CommonUtil.getRanReqStr());
        String ranReqStr = CommonUtil.getRanReqStr();

        // Replaces the header value set above, so the header matches the random string passed to
        // sendGift.
        headers.put("ranReqPk", ranReqStr);
        ApiManager.sendGift("giftSpend", ranReqStr, headers, map, new EnCallBack() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess(String resultStr) {
                if (sendMessageEvent != null) {
                    sendMessageEvent.sendGiftSuccessful(giftListInfo, giftSum);
                }
            }

            @Override
            public void onFailed(int httpStatus, int code, String msg) {
                // Only this status and code pair opens the dialog; other failures show nothing
                // here, and a null activity only logs.
                if (httpStatus == 400 && code == 20001) {
                    if (activity != null) {
                        new BuyGoldDialog(activity).builder().setCanceledOnTouchOutside(false).show();
                    } else {
                        Logger.i("fragmentManager =null ");
                    }
                }
            }

            @Override
            public void handleCommon() {
                if (sendMessageEvent != null) {
                    sendMessageEvent.onFinishEvent();
                }
            }
        });
    }
}
