/*
 * Places an outgoing audio or video call after checking permissions, the callee's do-not-disturb
 * settings and, where needed, the caller's balance. requestCallphone checks runtime permissions
 * and then calls callPhone, which stores the mode and callback on the shared instance and fetches
 * the callee's profile. getOtherUserInfo then stops, dials directly, or continues to
 * getUserWallet. That result goes to compareDara for the price check and the launch of
 * VAChatActivity or VideoChatActivity. Because isCallVoice and callReuslt live on the single
 * instance, a new callPhone replaces those of any request still waiting for a response.
 */
package com.gartatix.ml.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultGsonCallback;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.ui.activity.VAChatActivity;
import com.gartatix.ml.ui.activity.VideoChatActivity;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.view.dialog.BuyGoldDialog;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

/**
 * 呼叫功能的工具类
 */
public class CallPhoneUtils2 {
    /**
     * Set by each callPhone and read later by the response callbacks.
     */
    private boolean isCallVoice = false;
    private static CallPhoneUtils2 callPhoneUtils;
    private CallReuslt callReuslt;

    private CallPhoneUtils2() {

    }

    public static CallPhoneUtils2 Instance() {
        if (callPhoneUtils == null)
            callPhoneUtils = new CallPhoneUtils2();
        return callPhoneUtils;
    }

    /**
     * 申请权限，已有权限时直接呼叫
     */
    public void requestCallphone(AppCompatActivity mActivity, String userId, boolean callVoice, CallReuslt callReuslt) {
        // Returns without firing any callback when either input is missing.
        if (mActivity == null || TextUtils.isEmpty(userId)) {
            return;
        }
        String PERMISSION[];
        // Audio needs the microphone and video needs the camera; both also ask for external
        // storage.
        if (callVoice) {
            PERMISSION = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            PERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        }
        int result = -1;
        Context context = MyApplication.getContext();
        for (int i = 0; i < PERMISSION.length; i++) {
            result = ContextCompat.checkSelfPermission(context, PERMISSION[i]);
            if (result == PackageManager.PERMISSION_GRANTED) {
                continue;
            } else if (result == PackageManager.PERMISSION_DENIED) {
                // On the first denied permission the whole set is requested with code 10 and the
                // method returns, so no call is placed in this pass.
                ActivityCompat.requestPermissions(mActivity, PERMISSION, 10);
                return;
            }
        }
        callPhone(mActivity, userId, callVoice, callReuslt);
    }


    /**
     * 请求网络，判断是否能呼叫
     */
    public void callPhone(FragmentActivity mActivity, String userId, boolean callVoice, CallReuslt callReuslt) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Stored before the self-call check, so the onFail below reaches this request's callback.
        isCallVoice = callVoice;
        this.callReuslt = callReuslt;
        if (userId.equals(UserUtils.getUserInfo().getUserId())) {
            Toast.makeText(MyApplication.getContext(), "不能自己呼叫自己", Toast.LENGTH_SHORT).show();
            onFail();
            return;
        }
        getOtherUserInfo(userId,mActivity);

    }

    /**
     * 请求对方的信息，是否接受对应类型的呼叫
     *
     * @param otherUserId
     */
    private void getOtherUserInfo(String otherUserId,FragmentActivity fragmentActivity) {
        OkgoRequest.getUserInfo(otherUserId, new ResultGsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onResultObject(UserInfoBean bean) {
                // Audio calls need getIsCall() == 1 and video calls need getIsVideo() == 1;
                // otherwise only a toast is shown and no callback fires.
                if (isCallVoice && bean.getIsCall() != 1) {
                    Toast.makeText(MyApplication.getContext(), "对方音频通话开启了勿扰", Toast.LENGTH_SHORT).show();
                } else if (!isCallVoice && bean.getIsVideo() != 1) {
                    Toast.makeText(MyApplication.getContext(), "对方视频通话开启了勿扰", Toast.LENGTH_SHORT).show();
                } else {
                    // A host calling a non-host dials directly, with no balance check and no
                    // onsuccessful; every other pairing goes through the wallet lookup.
                    if (UserUtils.getUserInfo().getIsHost() == 1 && bean.getIsHost() != 1) {
                        if (isCallVoice) {
                            VAChatActivity.outgoingCall(MyApplication.getContext(), otherUserId, AVChatType.AUDIO.getValue(), 1);
                        } else {
                            VideoChatActivity.outgoingCall(MyApplication.getContext(), otherUserId, AVChatType.VIDEO.getValue(), 1);
                        }
                    } else {
                        getUserWallet(bean,fragmentActivity);
                    }
                }
            }

            @Override
            public void onFail(Response<String> response) {
                // Keeps the base class handling, then reports failure to the stored callback.
                super.onFail(response);
                CallPhoneUtils2.this.onFail();
            }
        });
    }

    private void getUserWallet(UserInfoBean userInfoBean, FragmentActivity fragmentActivity) {
        // Looks up the caller's own wallet by the id saved under user_id.
        OkgoRequest.getUserWallet((String)SPUtils.getParam("user_id" ,""), new ResultGsonCallback<UserWalletBean>(UserWalletBean.class) {
            @Override
            public void onResultObject(UserWalletBean bean) {
                compareDara(userInfoBean, bean,fragmentActivity);
            }

            @Override
            public void onFail(Response<String> response) {
                super.onFail(response);
                CallPhoneUtils2.this.onFail();
            }
        });
    }


    /**
     * Example: an audio call with a chat price of "20" and a deposit of 15 reports failure and
     * opens BuyGoldDialog; a deposit of 20 passes, because only a smaller deposit is rejected.
     */
    private void compareDara(UserInfoBean userInfoBean, UserWalletBean userWalletBean, FragmentActivity activity) {
        // 主播通话价格
        int hostPrice = 0;
        try {
            hostPrice = Integer.valueOf(isCallVoice ? userInfoBean.getChatPrice() : userInfoBean.getVideoPrice());
        } catch (Exception e) {
            // A non-integer price reports failure yet leaves hostPrice at 0, and the balance check
            // below still runs.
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
        onsuccessful();
        String userId = userInfoBean.getUserId();
        if (isCallVoice) {
            VAChatActivity.outgoingCall(MyApplication.getContext(), userId, AVChatType.AUDIO.getValue(), 1);
        } else {
            VideoChatActivity.outgoingCall(MyApplication.getContext(), userId, AVChatType.VIDEO.getValue(), 1);
        }
    }


    /**
     * 呼叫成功的回调
     */
    private void onsuccessful() {
        if (callReuslt == null)
            return;
        callReuslt.onSuccessful();
    }

    /**
     * 呼叫失败的回调
     */
    private void onFail() {
        if (callReuslt == null)
            return;
        callReuslt.onFail();
    }


    /**
     * Callers implement this to learn whether the call was placed; onFail can come from the
     * self-call check, either request or the price check.
     */
    public interface CallReuslt {
        void onSuccessful();

        void onFail();
    }
}
