/*
 * Checks, through the real chat and messages screens, that the chat partner's avatar sits inside a
 * VipUserIconView and that an incoming message raises a TextMessageDilaog pop-up. Each test makes
 * fresh users with newUser, signs one in and then injects messages through the LocalImStore as if
 * the peer had sent them. onMessagesTab must run before the send so the messages tab is ready to
 * receive. popUpShowing then searches the dialogs shown so far for the expected text.
 */
package com.gartatix.ml;

import android.app.Dialog;
import android.view.View;

import com.gartatix.ml.ui.activity.ChatActivity;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.fragment.MessageMainFragment;
import com.gartatix.ml.view.dialog.TextMessageDilaog;
import com.gartatix.ml.view.userview.VipUserIconView;
import com.netease.nimlib.sdk.LocalImStore;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat partner's VIP icon view and the new-message pop-up. */
public class RestTest extends AppTestBase {
    /**
     * Taken once for the class, so every test sends messages and reads unread counts through the
     * same instance.
     */
    private static final LocalImStore im = LocalImStore.get();

    /** Signs in and opens the messages tab, whose recent-contact observer hands new messages on. */
    private static MainActivity onMessagesTab(String me) {
        MainActivity main = startSignedIn(me);
        main.onViewClicked("消息");
        // Callers send only after this returns, so the message cannot arrive before the
        // MessageMainFragment that passes it on has a view.
        waitUntil("messages tab", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MessageMainFragment && f.getView() != null));
        return main;
    }

    private static Dialog popUpShowing(String text) {
        // A one-element array lets the lambda record the match, because a local variable
        // reassigned inside a lambda would not compile.
        Dialog[] found = new Dialog[1];
        waitUntil("pop-up " + text, () -> {
            // Scans every dialog shown so far, not just the latest one, and keeps the last one
            // that is still showing and holds the text, so an earlier pop-up that was dismissed is
            // skipped.
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof TextMessageDilaog && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void chatShowsPartnerInVipIconView() {
        String me = newUser("13799000011"), peer = newUser("13799000012");
        ChatActivity.start(startSignedIn(me), peer);
        ChatActivity chat = next(ChatActivity.class);
        View icon = chat.findViewById(R.id.iv_user_icon);
        assertTrue(icon.getParent() instanceof VipUserIconView);
        // For an account made by newUser, the VIP badge inside the wrapper must be GONE.
        assertEquals(View.GONE, ((View) icon.getParent()).findViewById(R.id.iv_vip_icon).getVisibility());
    }

    @Test
    public void newMessagePopsUpAndOpensChat() {
        String me = newUser("13799000021"), peer = newUser("13799000022");
        im.putUserInfo(peer, "小红", null, null);
        onMessagesTab(me);
        // The message is addressed to me and sent as peer, so it reaches the signed-in user from
        // peer.
        im.sendAs(peer, MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "晚上好"));
        Dialog pop = popUpShowing("晚上好");
        assertTrue(texts(pop.getWindow().getDecorView()).contains("小红"));
        pop.findViewById(R.id.bt_message_text).performClick();
        assertEquals(peer, next(ChatActivity.class).getIntent().getStringExtra("userId"));
        // Opening the chat from the pop-up must also clear the unread count for this conversation.
        assertEquals(0, im.recentOf(me, peer).getUnreadCount());
    }

    @Test
    public void giftMessagePopsUpWithItsLabel() {
        String me = newUser("13799000031"), peer = newUser("13799000032");
        onMessagesTab(me);
        // The attachment is null, so only the remote extension's type key marks this as a gift,
        // and the pop-up must show the gift label in place of message text.
        IMMessage gift = MessageBuilder.createCustomMessage(me, SessionTypeEnum.P2P, null);
        gift.setRemoteExtension(Collections.singletonMap("type", "gift"));
        im.sendAs(peer, gift);
        popUpShowing("礼物消息");
    }
}
