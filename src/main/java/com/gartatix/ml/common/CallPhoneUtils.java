/*
 * Starts outgoing audio or video calls once server requests show that the callee can be reached
 * and the caller can pay. The usual chain is getUserCall, which asks the server for a user to
 * call, then getUserInfo for that user's prices, then getUserWallet for the caller's balance, and
 * then compareDara. compareDara either opens the buy-gold dialog or launches VAChatActivity or
 * VideoChatActivity. One shared instance holds the audio/video mode, the last fetched wallet and
 * the result callback, so setCallVoice and setCallReuslt come before the chain starts, and a later
 * caller replaces them.
 */
package com.gartatix.ml.common;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultCallback;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.ui.activity.VAChatActivity;
import com.gartatix.ml.ui.activity.VideoChatActivity;
import com.gartatix.ml.ui.fragment.TopUpHintFragment;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.view.dialog.BuyGoldDialog;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import org.json.JSONException;
import org.json.JSONObject;

public class CallPhoneUtils {

    /**
     * True selects audio and the callee's chat price; false selects video and the video price.
     */
    private        boolean         isCallVoice = false;
    private static CallPhoneUtils callPhoneUtils;
    private        CallReuslt      callReuslt;
    /**
     * Written by the getUserWallet callbacks and read later by compareDara; it keeps its value
     * between calls.
     */
    private        UserWalletBean  userWalletBean;

    public CallReuslt getCallReuslt() {
        return callReuslt;
    }

    public void setCallReuslt(CallReuslt callReuslt) {
        this.callReuslt = callReuslt;
    }

    public boolean isCallVoice() {
        return isCallVoice;
    }

    /**
     * Returns the shared instance, so a caller can chain setCallVoice(true).callPhone(id).
     */
    public CallPhoneUtils setCallVoice(boolean callVoice) {
        isCallVoice = callVoice;
        return callPhoneUtils;
    }

    private CallPhoneUtils() {

    }

    public static CallPhoneUtils Instance() {
        if (callPhoneUtils == null)
            callPhoneUtils = new CallPhoneUtils();
        return callPhoneUtils;
    }


    /**
     * Dials at once in the mode held by isCallVoice, with no price or balance check.
     */
    public void callPhone(String userId) {
        if (isCallVoice) {
            VAChatActivity.outgoingCall(MyApplication.getContext(), userId, AVChatType.AUDIO.getValue(), 1);
        } else {
            VideoChatActivity.outgoingCall(MyApplication.getContext(), userId, AVChatType.VIDEO.getValue(), 1);
        }
    }

    /**
     * Asks the server for a user id to call. A non-empty id that differs from the own id stored
     * under user_id goes on to getUserInfo; anything else reports failure and tells the user why.
     */
    public void getUserCall(FragmentActivity activity) {
        OkgoRequest.getUserCall(new ResultCallback() {
            @Override
            public void onResult(String jsonResult) {
                String userId = null;
                try {
                    JSONObject json = new JSONObject(jsonResult);
                    userId = json.getString("userId");
                } catch (JSONException e) {
                    // A parse failure leaves userId null, which also sends control to the failure
                    // branch below.
                    callPhoneUtils.onFail();
                    e.printStackTrace();
                }
                String mUserId = (String) SPUtils.getParam("user_id" ,"");
                if (!TextUtils.isEmpty(userId) && !mUserId.equals(userId)) {
                    getUserInfo(userId, activity);
                } else {
                    callPhoneUtils.onFail();
                    // Non-VIP users get the top-up hint, and VIP users are told the host is busy.
                    if (UserUtils.getUserInfo().getIsVip() != 1) {
                        TopUpHintFragment.start(activity.getSupportFragmentManager(), true, "您当前为非VIP用户，暂时无法接通");
                    } else {
                        ToastUtils.showToast(MyApplication.getContext(), "当前主播正忙");
                    }
                }
            }
        });
    }

    public void getUserInfo(String userId, FragmentActivity activity) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Refuses a call to oneself by comparing against the logged-in id from UserUtils; neither
        // callback fires on this return or on the empty-id return.
        if (userId.equals(UserUtils.getUserInfo().getUserId())) {
            Toast.makeText(MyApplication.getContext(), "不能自己呼叫自己", Toast.LENGTH_SHORT).show();
            return;
        }
        OkgoRequest.getUserInfo(userId, new ResultCallback() {
            @Override
            public void onResult(String jsonObject) {
                UserInfoBean userInfoBean = null;
                Gson gson = new Gson();
                try {
                    userInfoBean = gson.fromJson(jsonObject, UserInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    callPhoneUtils.onFail();
                }
                // Only a parsed profile moves on to the wallet lookup.
                if (userInfoBean != null) {
                    getUserWallet(userInfoBean, activity);
                }
            }
        });
    }

    /**
     * Fetches the caller's own wallet using the id saved under user_id, then passes the profile to
     * compareDara whether or not parsing succeeded.
     */
    public void getUserWallet(UserInfoBean userInfoBean, FragmentActivity activity) {
        OkgoRequest.getUserWallet((String)SPUtils.getParam("user_id" ,""), new ResultCallback() {
            @Override
            public void onResult(String jsonResult) {
                try {
                    Gson gson = new Gson();
                    userWalletBean = gson.fromJson(jsonResult, UserWalletBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    CallPhoneUtils.this.onFail();
                }
                compareDara(userInfoBean, activity);
            }
        });
    }

    /**
     * Works like the overload above but fetches the wallet of the given userId.
     */
    public void getUserWallet(UserInfoBean userInfoBean, String userId, FragmentActivity activity) {
        OkgoRequest.getUserWallet(userId, new ResultCallback() {
            @Override
            public void onResult(String jsonResult) {
                try {
                    Gson gson = new Gson();
                    userWalletBean = gson.fromJson(jsonResult, UserWalletBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    CallPhoneUtils.this.onFail();
                }
                compareDara(userInfoBean, activity);
            }
        });
    }


    /**
     * Compares the callee's price for the current mode with the caller's deposit. Example: a video
     * price of "30" with a deposit of 25 reports failure and shows BuyGoldDialog; a deposit of 30
     * passes, reports success and starts the video call.
     */
    public void compareDara(UserInfoBean userInfoBean, FragmentActivity activity) {
        // 主播通话价格
        int hostPrice = 0;
        try {
            hostPrice = Integer.valueOf(isCallVoice ? userInfoBean.getChatPrice() : userInfoBean.getVideoPrice());
        } catch (Exception e) {
            // A price that isn't an integer reports failure but leaves hostPrice at 0, so the
            // balance check below still runs.
            e.printStackTrace();
            onFail();
        }
        if (userWalletBean == null || userWalletBean.getDeposit() < hostPrice) {
            onFail();
            if (activity != null) {
                new BuyGoldDialog(activity).builder().setCanceledOnTouchOutside(false).show();
            }
            return;
        }
        // Success is reported before the call screen is launched.
        onsuccessful();
        String userId = userInfoBean.getUserId();
        if (isCallVoice) {
            VAChatActivity.outgoingCall(MyApplication.getContext(), userId, AVChatType.AUDIO.getValue(), 1);
        } else {
            VideoChatActivity.outgoingCall(MyApplication.getContext(), userId, AVChatType.VIDEO.getValue(), 1);
        }
    }

    /**
     * This method and onFail below do nothing while no callback is set.
     */
    private void onsuccessful(){
        if (callReuslt == null)
            return;
        callReuslt.onSuccessful();
    }

    private void onFail(){
        if (callReuslt == null)
            return;
        callReuslt.onFail();
    }

    public void startActivity(Class<?> activity) {
        Context context = MyApplication.getContext();
        Intent i = new Intent(context, activity);
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK;
        // SINGLE_TOP reuses the activity if it is already on top.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(i);
    }


    /**
     * Receives the outcome of the request chain; onFail can come from any step of it.
     */
    public interface CallReuslt {
        void onSuccessful();
        void onFail();
    }
}
