/*
 * Shows a dialog with a transparent window background that asks whether to pay coins to unlock one
 * locked voice message, then charges the user and marks that message as unlocked. start() puts the
 * message uuid and the other user's id into the arguments, and initData reads them and requests
 * the price. The confirm button gets its click handler only after a non-empty price arrives. A
 * click checks the wallet against that price, then either opens the top-up dialog or buys. A
 * successful purchase rewrites the message's voicetype extension, saves the message through the
 * NIM message service, calls the caller's listener and closes the dialog.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultCodeCallback;
import com.gartatix.ml.api.ResultGsonCallback;
import com.gartatix.ml.base.FragmentUtils;
import com.gartatix.ml.base.WCShowFragment;
import com.gartatix.ml.bean.ConvertInfo;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.util.UserUtils;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VoiceHintFragment extends WCShowFragment {
    public static final String UUID = "Uuid";
    /**
     * These four views are assigned by VoiceHintFragment_ViewBinding, so they are null until
     * binding runs and again after unbind.
     */
    Button             btCancel;
    Button             btCommint;
    FrameLayout        llOpenLocked;
    TextView           tvHintContent;
    /**
     * Uuid picks the IM message to unlock; price is the server's price string, null until
     * getVoicePrice's callback sets it and read again by getUserWallet.
     */
    private String     Uuid;
    private String     price;
    public static final String              INUSERID = "inUserId";
    private             String              inUserId;
    /**
     * Called once for each message that openLockedVoice unlocks, with btCommint as the view; it
     * may be null.
     */
    private             View.OnClickListener listener;

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background means only the layout's own drawables show around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        return dialog;
    }

    /**
     * Does nothing when manager is null. uuid and inUserId go into the arguments so that initData
     * can read them back.
     */
    public static void start(FragmentManager manager, String uuid, String inUserId, View.OnClickListener listener) {
        if (manager == null) return;
        VoiceHintFragment fragment = new VoiceHintFragment();
        fragment.setListener(listener);
        Bundle bundle = new Bundle();
        bundle.putString(UUID, uuid);
        bundle.putString(INUSERID, inUserId);
        fragment.setArguments(bundle);
        FragmentUtils.showStart(fragment, manager);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Uuid = bundle.getString(UUID);
            inUserId = bundle.getString(INUSERID);
        }
        // The price request starts before the buttons are wired; btCommint only gets its label
        // here, and its click handler is added in setContent.
        getVoicePrice();
        llOpenLocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btCommint.setText("偷听");
    }


    private void getVoicePrice() {
        // The callback stores the returned value as price and renders it; if the request never
        // succeeds, confirming stays inert.
        OkgoRequest.getConvert(6, new ResultGsonCallback<ConvertInfo>(ConvertInfo.class) {
            @Override
            public void onResultObject(ConvertInfo convertInfo) {
                price = convertInfo.getValue();
                setContent(price);
            }
        });
    }


    private void setContent(String content) {
        // A null or empty price leaves the hint unchanged and btCommint without a handler.
        if (TextUtils.isEmpty(content)) return;
        StringBuilder hint = new StringBuilder(50);
        // For content "20", the hint is the first fixed piece, then 20, then the second fixed
        // piece.
        hint.append("悄悄话").append(content).append("金币/条，是否偷听？");
        tvHintContent.setText(hint.toString());
        btCommint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserWallet();
            }
        });
    }

    private void getUserWallet() {
        if (TextUtils.isEmpty(price)) return;
        OkgoRequest.getUserWallet(UserUtils.getUserInfo().getUserId(), new ResultGsonCallback<UserWalletBean>(UserWalletBean.class) {
            @Override
            public void onResultObject(UserWalletBean userWalletBean) {
                // If the price does not parse, priceValue stays 0, so only a zero deposit sends the
                // user to top up.
                int priceValue = 0;
                try {
                    priceValue = Integer.valueOf(price);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: with price "20", a deposit of 15 gives 15 < 20, so the dialog closes
                // and the top-up dialog opens; a deposit of 30 goes on to bugVoice.
                if (userWalletBean.getDeposit() == 0 || userWalletBean.getDeposit() < priceValue) {
                    dismiss();
                    TopUpHintFragment.start(getActivity());
                    return;
                }
                bugVoice();
            }
        });
    }

    private void bugVoice() {
        // The purchase is made from the current user for inUserId. On success it unlocks the
        // message; if isSuccess is false and onFail is not called, nothing is shown and the dialog
        // stays open.
        OkgoRequest.buyVocie(UserUtils.getUserInfo().getUserId(), inUserId, new ResultCodeCallback() {
            @Override
            public void resultCode(boolean isSuccess, int code) {
                if (isSuccess) {
                    showInfo("购买成功");
                    openLockedVoice();
                }
            }

            @Override
            public void onFail(Response<String> response) {
                super.onFail(response);
                // A failed request shows a message but leaves the dialog open, so the user can try
                // again.
                showInfo("购买失败");
            }
        });
    }

    private void openLockedVoice() {
        List<String> uuidList = new ArrayList<>();
        uuidList.add(Uuid);
        // The lookup by uuid is blocking. If it finds nothing, the loop is skipped and the dialog
        // still closes below.
        List<IMMessage> messageList = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuidList);
        for (int i = 0; i < messageList.size(); i++) {
            IMMessage              iMMessage       = messageList.get(i);
            // prefer the local extension, fall back to the remote one
            Map<String, Object>    extension         = iMMessage.getLocalExtension();
            if (extension == null) {
                extension = iMMessage.getRemoteExtension();
            }
            String voicetype;
            if (extension != null) {
                // The cast expects the stored value to be a String.
                voicetype = (String) extension.get("voicetype");
            } else {
                voicetype = "";
            }
            Logger.i("voicetype :" + voicetype);
            // extension is never null here, because a missing map makes voicetype empty. Only audio
            // messages with voicetype "2" are switched to "1". The same map is written to both
            // extensions, then saved.
            if (iMMessage.getMsgType().equals(MsgTypeEnum.audio) && "2".equals(voicetype)) {
                extension.put("voicetype", "1");
                iMMessage.setLocalExtension(extension);
                iMMessage.setRemoteExtension(extension);
                NIMClient.getService(MsgService.class).updateIMMessage(iMMessage);
                if (listener != null) listener.onClick(btCommint);
            }
        }
        // The dialog closes whether or not any message was changed.
        dismiss();
    }

    @Override
    public int getlayout() {
        return R.layout.fragmemt_top_up_hint;
    }
}
