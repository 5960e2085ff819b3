/*
 * Robolectric tests that drive the gift, red-packet and voice/video call flows through the app's
 * real screens, then check what reached server.getStore(), the LocalImStore message history and
 * the AVChatManager state. Each test creates users by phone number (host sets the host flag and
 * richUser grants 1000 coins), signs in, and opens a chat or a profile. It then clicks through
 * panels and dialogs and polls with waitUntil, because server replies, IM delivery and fragment
 * transactions land later on the main looper. The private helpers find fragments, list rows, shown
 * texts and the last IM message. Every test uses its own phone numbers, so the records it reads
 * are the ones it caused.
 */
package com.gartatix.ml;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gartatix.ml.ui.activity.ChatActivity;
import com.gartatix.ml.ui.activity.CommentImpressionActivity;
import com.gartatix.ml.ui.activity.EnergyDetailedActivity;
import com.gartatix.ml.ui.activity.GiftListActivity;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.activity.VAChatActivity;
import com.gartatix.ml.ui.activity.VideoChatActivity;
import com.gartatix.ml.ui.fragment.BeautyFragment;
import com.gartatix.ml.ui.fragment.SendGiftFragment;
import com.gartatix.ml.util.SPUtils;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.LocalImStore;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * All tests share the static server store, LocalImStore and the AVChatManager singleton, so the
 * assertions look records up by user id rather than by count.
 */
public class GiftCallTest extends AppTestBase {

    /** A host with prices 20 (voice) / 30 (video). */
    private static String host(String phone) {
        String id = newUser(phone);
        // The flag goes straight onto the stored user JSON, so the app sees the user as a host in
        // its next server reply.
        server.getStore().user(id).addProperty("isHost", 1);
        return id;
    }

    /** Coins for a test only (the app gets coins through a paid order). */
    private static String richUser(String phone) {
        String id = newUser(phone);
        // The 1000 is the base of the balance checks below: a red packet of 10 must leave 990, and
        // a gift leaves 1000 minus its stored coins.
        server.getStore().addCoins(id, 1000, "test");
        return id;
    }

    /**
     * Requires a phone that newUser has already registered. It returns only after the peer's
     * display text appears, which means the chat screen has loaded the peer's info.
     */
    private static ChatActivity openChat(String me, String peer) {
        startSignedIn(me);
        ChatActivity.start(RuntimeEnvironment.getApplication(), peer);
        ChatActivity chat = next(ChatActivity.class);
        // The decor view is searched rather than a single view because the name may sit in the
        // title bar or in the message list.
        waitUntil("peer", () -> texts(chat.getWindow().getDecorView()).contains("用户" + peer));
        return chat;
    }

    private static MyInfoActivity openProfile(String me, String peer) {
        // The profile is launched from the signed-in MainActivity, so that activity stays on the
        // stack beneath MyInfoActivity.
        MainActivity main = startSignedIn(me);
        MyInfoActivity.start(peer, main);
        MyInfoActivity info = next(MyInfoActivity.class);
        waitUntil("profile", () -> texts(info.getWindow().getDecorView()).contains("用户" + peer));
        return info;
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // A one-element array lets the lambda hand its find back out. If several fragments match,
        // the last one in the manager's list wins.
        Object[] f = new Object[1];
        waitUntil(cls.getSimpleName(), () -> {
            for (Fragment x : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(x)) f[0] = x;
            return f[0] != null;
        });
        return cls.cast(f[0]);
    }

    /** Row i of a list (laid out here when the screen gives it no room). */
    private static View row(RecyclerView rcy, int i) {
        // The poll fails while the adapter has no item at position i. For example, i = 6 needs at
        // least 7 items.
        waitUntil("rows", () -> {
            if (rcy.getAdapter() == null || rcy.getAdapter().getItemCount() <= i) return false;
            if (rcy.getChildCount() <= i) {
                // The list is measured and laid out at a fixed 1080x2000 exact size only when
                // position i has no child view yet. Child index then equals adapter position,
                // provided rows 0..i fit in that height.
                rcy.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                rcy.layout(0, 0, 1080, 2000);
            }
            return rcy.getChildCount() > i;
        });
        return rcy.getChildAt(i);
    }

    private static void clickRow(RecyclerView rcy, int i) {
        // The click goes to the row view itself, so it reaches only a listener that the adapter
        // set on the item root.
        row(rcy, i).performClick();
    }

    /** Picks the first gift of the open gift panel and sends it. */
    private static void sendFirstGift(FragmentActivity a) {
        sendGift(a, 0);
    }

    private static void sendGift(FragmentActivity a, int i) {
        // The panel is a SendGiftFragment added after the gift icon is clicked, so fragment()
        // waits for it. Index i is the adapter position: in the tests below, position 4 sends 跑车
        // and position 6 sends 幸运星.
        View root = fragment(a, SendGiftFragment.class).getView();
        RecyclerView rcy = root.findViewById(R.id.rcy_gift);
        clickRow(rcy, i);
        root.findViewById(R.id.bt_send_gift).performClick();
    }

    /** The texts of every window shown (activities, dialogs, pop-ups). */
    @SuppressWarnings("unchecked")
    private static List<String> windowTexts() {
        // Idling first runs pending posts, so dialogs and pop-ups that are queued to show are
        // already attached when the windows are listed.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        try {
            Class<?> c = Class.forName("android.view.WindowManagerGlobal");
            // The window list is copied before the loop, so a window that opens or closes while
            // texts are collected cannot disturb the iteration.
            for (View w : new ArrayList<>((List<View>) c.getMethod("getWindowViews").invoke(c.getMethod("getInstance").invoke(null))))
                out.addAll(texts(w));
        } catch (Exception e) {
            // Any reflection failure becomes an unchecked exception, so the calling waitUntil
            // fails the test instead of reading an empty list.
            throw new RuntimeException(e);
        }
        return out;
    }

    private static boolean clickText(View v, String text) {
        // The search is depth-first and stops at the first shown TextView whose text matches
        // exactly. The result is performClick's return, which is true only when a click listener
        // ran. Hidden matches are skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static IMMessage lastMessage(String from, String to) {
        java.util.List<IMMessage> h = LocalImStore.get().history(from, to);
        // Returns null on an empty history, and ext() passes that null through. The waits below
        // can therefore poll before any message exists.
        return h.isEmpty() ? null : h.get(h.size() - 1);
    }

    private static boolean sentBy(String list, String me) {
        // Gives true if any record in the named server list has outUserId equal to me. The tests
        // use it to check that a refused payment left no record.
        return server.getStore().list(list).stream().anyMatch(r -> r.get("outUserId").getAsString().equals(me));
    }

    private static Object ext(IMMessage m, String key) {
        Map<String, Object> e = m == null ? null : m.getRemoteExtension();
        // Both a null message and a message without a remote extension give null, never an
        // exception.
        return e == null ? null : e.get(key);
    }

    @Test
    public void giftWithTooFewCoinsShowsBuyCoins() {
        String me = newUser("6100000001");
        ChatActivity chat = openChat(me, newUser("6100000002"));
        click(chat, R.id.iv_start_gift);
        sendFirstGift(chat);
        dialogWith(R.id.gold_charge_container);
        assertFalse(sentBy("giftRecords", me));
    }

    @Test
    public void giftFromChatIsSentAsMessage() {
        String me = richUser("6100000003"), peer = newUser("6100000004");
        ChatActivity chat = openChat(me, peer);
        click(chat, R.id.iv_start_gift);
        sendFirstGift(chat);
        // The wait is on the IM message rather than the server record, because the message is sent
        // only after the paid gift succeeds.
        waitUntil("gift message", () -> "gift".equals(ext(lastMessage(me, peer), "type")));
        JsonObject rec = server.getStore().list("giftRecords").get(0);
        assertEquals(peer, rec.get("inUserId").getAsString());
        assertEquals(rec.get("giftName").getAsString(), ext(lastMessage(me, peer), "imagename"));
        // The deduction is read back from the record. For example, a first gift worth 10 coins
        // must leave 990.
        assertEquals(1000 - rec.get("coins").getAsInt(), server.getStore().deposit(me));
    }

    @Test
    public void giftFromProfile() {
        String me = richUser("6100000005"), peer = host("6100000006");
        MyInfoActivity info = openProfile(me, peer);
        click(info, R.id.info_gift_img);
        sendFirstGift(info);
        waitUntil("gift message", () -> "gift".equals(ext(lastMessage(me, peer), "type")));
        // This is the toast text the app shows on a successful gift from the profile screen.
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receivedGiftsList() {
        String me = richUser("6100000021"), peer = host("6100000022");
        MyInfoActivity info = openProfile(me, peer);
        click(info, R.id.info_gift_img);
        sendFirstGift(info);
        // Here the wait is on the server record, because the gift list screen below reads received
        // gifts from the server.
        waitUntil("gift sent", () -> sentBy("giftRecords", me));
        String name = server.getStore().list("giftRecords").get(0).get("giftName").getAsString();
        GiftListActivity.start(info, peer);
        GiftListActivity list = next(GiftListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_history);
        waitUntil("gift row", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // A received-gifts row must show exactly the gift's name and its count, x1, and no other
        // text.
        assertEquals(java.util.Arrays.asList(name, "x1"), texts(row(rv, 0)));
    }

    @Test
    public void receivedGiftBannerOpensChat() {
        String me = newUser("6100000023"), peer = newUser("6100000024");
        MainActivity main = startSignedIn(me);
        // The message can only be delivered after the IM login has finished under my account.
        waitUntil("im login", () -> me.equals(LocalImStore.get().account()));
        // Stores the peer's name in the local IM store, so the banner can show 用户<peer> without a
        // server lookup.
        LocalImStore.get().putUserInfo(peer, "用户" + peer, null, null);
        // The message is addressed to me. sendAs below delivers it as if the peer had sent it.
        IMMessage gift = MessageBuilder.createCustomMessage(me, SessionTypeEnum.P2P, "[礼物]", null);
        Map<String, Object> ext = new HashMap<>();
        ext.put("type", "gift");
        ext.put("giftId", "1");
        ext.put("imageurl", "");
        ext.put("imagename", "玫瑰");
        ext.put("giftnumber", "1");
        // These extension keys (type, giftId, imageurl, imagename, giftnumber) are the ones the
        // app reads to recognise a gift message.
        gift.setRemoteExtension(ext);
        LocalImStore.get().sendAs(peer, gift);
        TextView name = main.findViewById(R.id.tv_message_name);
        waitUntil("gift banner", () -> name.isShown() && name.getText().toString().equals("用户" + peer));
        ((View) name.getParent()).performClick();
        ChatActivity chat = next(ChatActivity.class);
        waitUntil("peer", () -> texts(chat.getWindow().getDecorView()).contains("用户" + peer));
    }

    @Test
    public void expensiveGiftIsAnnouncedSiteWide() {
        String me = richUser("6100000025"), peer = newUser("6100000026");
        ChatActivity chat = openChat(me, peer);
        click(chat, R.id.iv_start_gift);
        sendGift(chat, 4);
        TextView banner = chat.findViewById(R.id.tv_gift_message);
        // Sending the expensive gift (position 4) must show both the in-screen banner and a
        // site-wide pop-up, each naming sender, receiver, gift and count.
        waitUntil("site-wide banner", () -> banner.isShown() && banner.getText().toString().equals("用户" + me + " 送给 用户" + peer + " 跑车 ×1"));
        waitUntil("global pop-up", () -> windowTexts().contains("用户" + me + " 送给 用户" + peer + " 的跑车×1，全服可见"));
    }

    @Test
    public void luckyGiftShowsLuckPopUp() {
        String me = richUser("6100000027"), peer = newUser("6100000028");
        ChatActivity chat = openChat(me, peer);
        click(chat, R.id.iv_start_gift);
        sendGift(chat, 6);
        waitUntil("luck pop-up", () -> windowTexts().contains("用户" + me + " 送给 用户" + peer + " 的幸运星×1，好运降临"));
        // Its chat message goes once the served effect has played.
        waitUntil("gift message", () -> "幸运星".equals(ext(lastMessage(me, peer), "imagename")));
    }

    /**
     * Opens the chat first, then the red-packet dialog from its tool strip.
     */
    private static Dialog openRedPacket(String me, String peer) {
        return openRedPacket(openChat(me, peer));
    }

    private static Dialog openRedPacket(ChatActivity chat) {
        RecyclerView tools = chat.findViewById(R.id.rcy_chat_selecte);
        // Position 4 of the chat's tool strip is the red-packet entry. Positions 1 and 2 start
        // video and voice calls (see videoAndVoiceCallFromChat).
        clickRow(tools, 4);
        return dialogWith(R.id.et_red_packet_number);
    }

    @Test
    public void redPacketWithTooFewCoinsShowsBuyCoins() {
        String me = newUser("6100000007");
        Dialog d = openRedPacket(me, newUser("6100000008"));
        ((EditText) d.findViewById(R.id.et_red_packet_number)).setText("10");
        d.findViewById(R.id.bt_send_red_packet).performClick();
        dialogWith(R.id.gold_charge_container);
        assertFalse(sentBy("redPackets", me));
    }

    @Test
    public void redPacketIsPaidAndSent() {
        String me = richUser("6100000009"), peer = newUser("6100000010");
        ChatActivity chat = openChat(me, peer);
        Dialog d = openRedPacket(chat);
        ((EditText) d.findViewById(R.id.et_red_packet_number)).setText("10");
        d.findViewById(R.id.bt_send_red_packet).performClick();
        waitUntil("red message", () -> "red".equals(ext(lastMessage(me, peer), "type")));
        // The open chat shows the sent red packet at once.
        waitUntil("red row", () -> texts(chat.findViewById(R.id.rcy_chat)).contains("恭喜发财，大吉大利\n10金币"));
        // The IM extension carries the amount as the string "10", and the server balance drops
        // from 1000 to 990.
        assertEquals("10", ext(lastMessage(me, peer), "coinPrice"));
        assertEquals(990, server.getStore().deposit(me));
    }

    /** From a host's profile: the noble offer, "continue", then CallPhoneUtils2 opens the call screen. */
    private static <T extends VAChatActivity> T callFromProfile(String me, String peer, boolean video, Class<T> screen) {
        MyInfoActivity info = openProfile(me, peer);
        click(info, video ? R.id.info_video_img : R.id.info_voice_img);
        // The dialog is found by its button text, and the assertion fails if that button has no
        // click listener.
        assertTrue(clickText(dialogWith("继续通话").getWindow().getDecorView(), "继续通话"));
        T call = next(screen);
        // A call counts as connected only when the screen shows both 通话中 and the peer's name.
        waitUntil("connected", () -> texts(call.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("通话中", "用户" + peer)));
        return call;
    }

    @Test
    public void videoAndVoiceCallFromChat() {
        // Both permissions are granted first, because video and voice calls need the microphone
        // and camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        String peer = host("6100000019");
        ChatActivity chat = openChat(richUser("6100000020"), peer);
        // Strip position 1 opens VideoChatActivity and position 2 opens VAChatActivity. Each call
        // is finished, so the next loop pass starts from the chat again.
        for (int i = 1; i <= 2; i++) {
            clickRow(chat.findViewById(R.id.rcy_chat_selecte), i);
            assertTrue(clickText(dialogWith("继续通话").getWindow().getDecorView(), "继续通话"));
            Class<? extends VAChatActivity> screen = i == 1 ? VideoChatActivity.class : VAChatActivity.class;
            VAChatActivity call = next(screen);
            // The callee travels in the intent extra "account".
            assertEquals(peer, call.getIntent().getStringExtra("account"));
            call.finish();
        }
    }

    @Test
    public void voiceCallConnectsMuteSpeakerHangUp() {
        VAChatActivity call = callFromProfile(richUser("6100000011"), host("6100000012"), false, VAChatActivity.class);
        assertTrue(AVChatManager.getInstance().isConnected());
        // Mute and speaker are toggles, checked against the AVChatManager state. The speaker
        // starts on, so one click turns it off.
        click(call, R.id.ll_va_mute);
        assertTrue(AVChatManager.getInstance().isLocalAudioMuted());
        click(call, R.id.ll_va_speaker);
        assertFalse(AVChatManager.getInstance().speakerEnabled());
        AudioManager audio = (AudioManager) call.getSystemService(Context.AUDIO_SERVICE);
        // While the call screen is open, STREAM_MUSIC stays muted.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        click(call, R.id.ll_va_hangup);
        // Hanging up must both finish the screen and disconnect the AVChatManager session.
        assertTrue(call.isFinishing());
        assertFalse(AVChatManager.getInstance().isConnected());
        // The ended call's window goes, and the music stream that its waiting view muted is heard again.
        android.view.WindowManagerGlobal.getInstance().removeView(call.getWindow().getDecorView(), true);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void voiceCallWithTooFewCoinsShowsBuyCoins() {
        MyInfoActivity info = openProfile(newUser("6100000013"), host("6100000014"));
        click(info, R.id.info_voice_img);
        // Users without coins still get the continue dialog first, and only then the charge
        // dialog.
        assertTrue(clickText(dialogWith("继续通话").getWindow().getDecorView(), "继续通话"));
        dialogWith(R.id.gold_charge_container);
    }

    @Test
    public void videoCallSwitchCameraAndBeauty() {
        // Two camera entries give the switch-camera button a second camera to switch to.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        VideoChatActivity call = callFromProfile(richUser("6100000015"), host("6100000016"), true, VideoChatActivity.class);
        assertTrue(AVChatManager.getInstance().isVideoEnabled());
        click(call, R.id.ll_switch_camera);
        click(call, R.id.tv_video_beauty);
        // The beauty options sit in the BeautyFragment's own dialog window, so its rows are looked
        // up there and not in the activity.
        View sheet = fragment(call, BeautyFragment.class).getDialog().getWindow().getDecorView();
        clickRow(sheet.findViewById(R.id.rcy_beauty), 2);
        // Choosing the option at position 2 persists 2 under the "beauty" key in SPUtils.
        assertEquals(2, SPUtils.getParam("beauty", 0));
        click(call, R.id.ll_va_hangup);
        assertFalse(AVChatManager.getInstance().isConnected());
    }

    @Test
    public void afterCallRateHost() {
        String me = richUser("6100000017"), peer = host("6100000018");
        VAChatActivity call = callFromProfile(me, peer, false, VAChatActivity.class);
        click(call, R.id.ll_va_hangup);
        // After the first call to a host is hung up, the rating screen opens.
        CommentImpressionActivity rate = next(CommentImpressionActivity.class);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        RecyclerView labels = rate.findViewById(R.id.lable_rlv);
        // After the label at position 1 is clicked, the committed labelIds read "1,2", a
        // comma-joined id string.
        clickRow(labels, 1);
        click(rate, R.id.bt_commit);
        waitUntil("assessment", () -> !server.getStore().list("assessments").isEmpty());
        JsonObject a = server.getStore().list("assessments").get(0);
        assertEquals(peer, a.get("hostId").getAsString());
        assertEquals(4, a.get("star").getAsInt());
        // The assessment is stored against hostId = the called peer, with star = the RatingBar
        // value 4.
        assertEquals("1,2", a.get("labelIds").getAsString());
    }

    @Test
    public void ratingScreenOpensEnergyDetail() {
        VAChatActivity call = callFromProfile(richUser("6100000019"), host("6100000020"), false, VAChatActivity.class);
        click(call, R.id.ll_va_hangup);
        CommentImpressionActivity rate = next(CommentImpressionActivity.class);
        // tv_start_info on the rating screen leads to EnergyDetailedActivity.
        click(rate, R.id.tv_start_info);
        next(EnergyDetailedActivity.class);
    }
}
