/*
 * Pops a top notification for a one-to-one chat contact that closes itself after three seconds,
 * built on WCGravityDiaLog, whose getTopDialog places and shows it. showDilaog picks the path:
 * when the contact's summary is the custom-message placeholder, handlerUserInfo fetches the latest
 * message in that session and setContent builds the dialog with a label taken from that message's
 * remote "type" extension; otherwise the dialog shows the contact's own summary. init fills in the
 * avatar, text and sender name. Its button clears the unread count, sends a receipt for the latest
 * message and opens the chat.
 */
package com.gartatix.ml.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gartatix.ml.R;
import com.gartatix.ml.base.WCGravityDiaLog;
import com.gartatix.ml.im.IMsendUtil;
import com.gartatix.ml.ui.activity.ChatActivity;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Map;

/**
 * 文字消息弹窗
 */
public class TextMessageDilaog extends WCGravityDiaLog{

    private RecentContact contact;
    /**
     * Override text for the message line; null means init shows the contact's own summary instead.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Custom-message contacts take the asynchronous path and may show nothing if no message is
     * found; all others show at once.
     */
    public static void showDilaog(Context context,RecentContact contact){
        String contactContent = contact.getContent();
        if(!TextUtils.isEmpty(contactContent)){
            // Trimmed so surrounding whitespace still matches the placeholder.
            if(contactContent.trim().equals("[自定义消息]")){
                handlerUserInfo(context,contact);
                return;
            }
        }

        TextMessageDilaog messageDilaog = new TextMessageDilaog(context, contact);
        messageDilaog.getTopDialog(messageDilaog).show();
    }


    public TextMessageDilaog(Context context, RecentContact contact) {
        super(context);
        this.contact = contact;
        this.content = null;
    }

    /**
     * Used by setContent; a non-null content, even empty, replaces the contact's summary in init.
     */
    public TextMessageDilaog(Context context, RecentContact contact,String content) {
        super(context);
        this.contact = contact;
        this.content = content;
    }

    @Override
    public View setLayout() {
        return View.inflate(getContext(), R.layout.toast_text_message, null);
    }

    @Override
    public void init(View view, Dialog dialog) {
        String userId = contact.getContactId();
        String content = contact.getContent();
        String fromNick = contact.getFromNick();

        UserService service = NIMClient.getService(UserService.class);
        // When no user info is found, the avatar URL stays null and Glide gets a null source.
        UserInfo userInfo = service.getUserInfo(userId);

        ImageView portrait = view.findViewById(R.id.iv_message_icon);
        String  ptUrl = userInfo == null ? null : userInfo.getAvatar();
        Glide.with(getContext()).load(ptUrl).into(portrait);

        TextView message_content = view.findViewById(R.id.tv_message_content);

        // The field content wins over the local content taken from the contact; a null summary is
        // shown as empty text.
        if(this.content == null)
            message_content.setText(content == null ? "" : content);
        else
            message_content.setText(this.content);


        TextView message_name = view.findViewById(R.id.tv_message_name);
        message_name.setText(fromNick == null ? "" : fromNick);

        Button button = view.findViewById(R.id.bt_message_text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contactId = contact.getContactId();

                MsgService msgService = NIMClient.getService(MsgService.class);
                // The unread count is cleared and a receipt sent before the chat opens, so the
                // chat starts with the session already marked read.
                msgService.clearUnreadCount(contactId, SessionTypeEnum.P2P);
                sendReceipt(contactId);
                ChatActivity.start(v.getContext(),userId);
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 显示3秒后自动关闭
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getWindow() == null)
                            return;
                        try {
                            dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },3000);
            }
        });
        // The contact extension is only logged and does not change what is displayed.
        Map<String, Object> stringObjectMap = contact.getExtension();
        if (stringObjectMap != null)
            Logger.i("map :"+new Gson().toJson(stringObjectMap));
    }

    private void sendReceipt(String contactId){
        // An empty message stamped with the current time anchors the query; QUERY_OLD with a limit
        // of 1 returns the newest message before now.
        IMMessage imMessage = MessageBuilder.createEmptyMessage(contactId, SessionTypeEnum.P2P, System.currentTimeMillis());
        MsgService service = NIMClient.getService(MsgService.class);
        InvocationFuture<List<IMMessage>> future = service.queryMessageListEx(imMessage, QueryDirectionEnum.QUERY_OLD, 1, false);
        future.setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> param) {

                if(param == null || param.size() == 0)
                    return;

                // The receipt goes to the sender of that newest message, using the one-item list.
                IMsendUtil.Instance().sendReceipt(param,param.get(0).getFromAccount());
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }


    /**
     * The dialog is shown from the async callback; no dialog appears on failure, an exception or
     * an empty result.
     */
    public static void handlerUserInfo(Context context,RecentContact contac){

        IMMessage imMessage = MessageBuilder.createEmptyMessage(contac.getContactId(), SessionTypeEnum.P2P, System.currentTimeMillis());

        MsgService service = NIMClient.getService(MsgService.class);
        InvocationFuture<List<IMMessage>> future = service.queryMessageListEx(imMessage, QueryDirectionEnum.QUERY_OLD, 1, false);
        future.setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> param) {
                if(param == null || param.size() == 0)
                    return;
               setContent(context,contac,param.get(0));
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    public static void setContent(Context context,RecentContact contac,IMMessage message){

        if(message == null ){
            return;
        }
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        if(remoteExtension == null)
            return;

        // String.valueOf turns a missing "type" into "null", which matches neither case. Example:
        // "gift" gives the gift label, "red" the red-packet label, and anything else "", which
        // then blanks the message text.
        String type = String.valueOf(remoteExtension.get("type"));
        String typeName = type.equals("gift") ? "礼物消息" :  type.equals("red") ? "红包消息" :  "";
        TextMessageDilaog messageDilaog = new TextMessageDilaog(context, contac,typeName);
        messageDilaog.getTopDialog(messageDilaog).show();
    }

}
