/*
 * Robolectric tests drive the voice and video call screens from start to finish. Each test creates
 * users in the test server's store, signs one of them in, and reaches a call in one of three ways:
 * from a host's profile, from an injected incoming call, or from the random-match page. Shared
 * helpers build the two sides of a call (a host flag, or a paid coin order), walk the
 * profile-to-call path and read the newest IM message from LocalImStore. The assertions check view
 * visibility and texts, AVChatManager state, toasts, and the server's bill and wallets. Any
 * AVChatManager or store setup is done before the call is placed.
 */
package com.gartatix.ml;

import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gartatix.ml.ui.activity.CommentImpressionActivity;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.activity.VAChatActivity;
import com.gartatix.ml.ui.activity.VideoChatActivity;
import com.gartatix.ml.ui.fragment.AffinityMateFragment;
import com.gartatix.ml.view.ItemLayoutView;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.LocalImStore;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CallMoreTest extends AppTestBase {

    /**
     * Creates a user and sets isHost to 1 on its stored record, so the test can use it as the
     * callee.
     */
    private static String host(String phone) {
        String id = newUser(phone);
        server.getStore().user(id).addProperty("isHost", 1);
        return id;
    }

    /** Coins through a paid order (the 300-coin offer: a call from a profile needs its price + 100). */
    private static String payingUser(String phone) {
        String id = newUser(phone);
        // Takes entry 1 of the store's coinPrices list, creates a coin order for it and marks it
        // paid by the orderId the store returned. The payment screens are never opened.
        JsonObject order = server.getStore().newOrder(id, 1, "coin", server.getStore().list("coinPrices").get(1));
        server.getStore().markOrderPaid(order.get("orderId").getAsString());
        return id;
    }

    /**
     * Depth-first search for a shown TextView whose text matches exactly. A match whose
     * performClick returns false (no listener) does not end the search: the loop goes on to later
     * siblings, and the method returns true only after some click was handled.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * True only if every given string is among texts(v). Order and extra texts don't matter, and
     * with no arguments it is always true.
     */
    private static boolean shows(View v, String... t) {
        return texts(v).containsAll(Arrays.asList(t));
    }

    /** From a host's profile, past the noble offer, to the connected call screen. */
    private static <T extends VAChatActivity> T callFromProfile(String me, String peer, boolean video, Class<T> screen) {
        // The caller must already hold coins (payingUser) and the peer must be a host, as every
        // caller of this helper sets up.
        MainActivity main = startSignedIn(me);
        MyInfoActivity.start(peer, main);
        MyInfoActivity info = next(MyInfoActivity.class);
        // Profile names show as "用户" followed by the user id, so this wait ends once the peer's
        // profile data has loaded.
        waitUntil("profile", () -> shows(info.getWindow().getDecorView(), "用户" + peer));
        click(info, video ? R.id.info_video_img : R.id.info_voice_img);
        // A call from a profile first shows a dialog, and the call only goes ahead after "继续通话" is
        // tapped. The assertTrue fails if no shown view with that text handled the click.
        assertTrue(clickText(dialogWith("继续通话").getWindow().getDecorView(), "继续通话"));
        T call = next(screen);
        // Both "通话中" and the peer's name must show, so this returns only once the call screen is
        // in its connected state.
        waitUntil("connected", () -> shows(call.getWindow().getDecorView(), "通话中", "用户" + peer));
        return call;
    }

    private static IMMessage last(String from, String to) {
        // History is read between the two users in the from, to order given. An empty history
        // yields null, which the callers' waits check before reading content.
        List<IMMessage> h = LocalImStore.get().history(from, to);
        return h.isEmpty() ? null : h.get(h.size() - 1);
    }

    @Test
    public void inCallMessagesMuteAndEnd() {
        String me = payingUser("6200000001"), peer = host("6200000002");
        VAChatActivity call = callFromProfile(me, peer, false, VAChatActivity.class);
        // Once connected, the call layout rl_parent is shown and the waiting overlay is gone.
        assertEquals(View.VISIBLE, call.findViewById(R.id.rl_parent).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.waiting_view).getVisibility());
        EditText ed = call.findViewById(R.id.ed_msg);
        ed.setText("你好");
        // The message is sent through the keyboard's send action rather than a button.
        ed.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // last() is called twice, so the null check guards the second call until the message has
        // reached the local store.
        waitUntil("sent", () -> last(me, peer) != null && "你好".equals(last(me, peer).getContent()));
        // A reply is injected as if typed by the peer, addressed to me.
        LocalImStore.get().sendAs(peer, MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "在的"));
        RecyclerView rv = call.findViewById(R.id.msg_recycler);
        // Two rows means both the sent "你好" and the received "在的" reached the in-call list.
        waitUntil("two rows", () -> rv.getAdapter().getItemCount() == 2);
        // The mute control sits in the panel that iv_more_v opens, so the panel is opened first.
        click(call, R.id.iv_more_v);
        click(call, R.id.ll_jingyin);
        assertTrue(AVChatManager.getInstance().isLocalAudioMuted());
        assertEquals("话筒关", ((TextView) call.findViewById(R.id.tv_jing_yin)).getText().toString());
        click(call, R.id.iv_close);
        // Closing must both finish the screen and drop the AVChat connection.
        assertTrue(call.isFinishing());
        assertFalse(AVChatManager.getInstance().isConnected());
    }

    @Test
    public void quickPhrasesWrapIntoRowsThatAllShow() {
        // A two-line phrase first: the rows below it must clear it.
        JsonObject tall = stubserver.Store.o("message", "晚上好\n想你了");
        // Inserted at index 0 so the two-line phrase is laid out first. The finally block takes it
        // out again, so other tests see the list unchanged.
        server.getStore().list("simpleMsgs").add(0, tall);
        try {
            VAChatActivity call = callFromProfile(payingUser("6200000009"), host("6200000010"), false, VAChatActivity.class);
            ItemLayoutView phrases = call.findViewById(R.id.item_msg_layout);
            // Six children are expected here, with the extra tall phrase included.
            waitUntil("phrases", () -> phrases.getChildCount() == 6);
            // The first measure, with no limit, gives the width needed to fit every phrase on one
            // row. Half of that forces wrapping: a natural width of 600 px makes each row at most
            // 300 px.
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            phrases.measure(unspecified, unspecified);
            int halfRow = phrases.getMeasuredWidth() / 2;
            // Both EXACTLY and AT_MOST width modes must wrap the same way, so the checks run once
            // per mode.
            for (int mode : new int[]{View.MeasureSpec.EXACTLY, View.MeasureSpec.AT_MOST}) {
                phrases.measure(View.MeasureSpec.makeMeasureSpec(halfRow, mode), unspecified);
                phrases.layout(0, 0, phrases.getMeasuredWidth(), phrases.getMeasuredHeight());
                // A top above 0 for the sixth phrase proves it wrapped below the first row.
                assertTrue(phrases.getChildAt(5).getTop() > 0);
                for (int i = 0; i < 6; i++) {
                    View a = phrases.getChildAt(i);
                    // No phrase may reach below the height the layout measured for itself, which
                    // would clip it.
                    assertTrue("phrase " + i + " is cut off", a.getBottom() <= phrases.getMeasuredHeight());
                    // Every unordered pair is checked once: j starts after i, giving 15 pairs for
                    // six phrases.
                    for (int j = i + 1; j < 6; j++) {
                        View b = phrases.getChildAt(j);
                        assertFalse("phrases " + i + " and " + j + " overlap", android.graphics.Rect.intersects(
                                new android.graphics.Rect(a.getLeft(), a.getTop(), a.getRight(), a.getBottom()),
                                new android.graphics.Rect(b.getLeft(), b.getTop(), b.getRight(), b.getBottom())));
                    }
                }
            }
        } finally {
            server.getStore().list("simpleMsgs").remove(tall);
        }
    }

    @Test
    public void emptyInCallMessageIsRefused() {
        VAChatActivity call = callFromProfile(payingUser("6200000003"), host("6200000004"), false, VAChatActivity.class);
        ((EditText) call.findViewById(R.id.ed_msg)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoCallOverlaySwitchesCamera() {
        // Two cameras are registered so the switch has a second one to go to.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        VideoChatActivity call = callFromProfile(payingUser("6200000005"), host("6200000006"), true, VideoChatActivity.class);
        // The call time view is only checked for visibility here.
        assertEquals(View.VISIBLE, call.findViewById(R.id.tv_va_call_time).getVisibility());
        click(call, R.id.iv_more_v);
        // The switch control sits in the iv_more_v panel opened just before.
        click(call, R.id.ivConvertCamera);
        assertEquals("后置摄像头", ((TextView) call.findViewById(R.id.tv_convert_camera)).getText().toString());
    }

    @Test
    public void rejectedCallShowsWaitingScreenThenMessage() {
        // Set before the call is placed, so the callee refuses it. callFromProfile can't be used,
        // because it waits for "通话中", which never shows after a refusal.
        AVChatManager.getInstance().setCalleeAnswer(AVChatEventType.CALLEE_ACK_REJECT);
        String me = payingUser("6200000007"), peer = host("6200000008");
        MainActivity main = startSignedIn(me);
        MyInfoActivity.start(peer, main);
        MyInfoActivity info = next(MyInfoActivity.class);
        waitUntil("profile", () -> shows(info.getWindow().getDecorView(), "用户" + peer));
        click(info, R.id.info_voice_img);
        assertTrue(clickText(dialogWith("继续通话").getWindow().getDecorView(), "继续通话"));
        VAChatActivity call = next(VAChatActivity.class);
        // While the call is ringing out, the button reads "挂断" and the answer control is hidden,
        // since the caller cannot answer their own call.
        assertEquals("挂断", ((TextView) call.findViewById(R.id.tv_hungup)).getText().toString());
        assertEquals(View.GONE, call.findViewById(R.id.ll_va_answer).getVisibility());
        // A refused call closes the screen on its own and then shows the refusal toast.
        waitUntil("rejected", call::isFinishing);
        assertEquals("对方拒绝了你的通话请求", ShadowToast.getTextOfLatestToast());
    }

    private static VAChatActivity incoming(String me, String peer) {
        // Signs in the callee, then has AVChatManager report an audio call from the peer. The
        // ringing screen must show the invite text, the caller's name and both "拒绝" and "接听".
        startSignedIn(me);
        AVChatManager.getInstance().incomingCall(peer, AVChatType.AUDIO, null);
        VAChatActivity call = next(VAChatActivity.class);
        waitUntil("ringing", () -> shows(call.getWindow().getDecorView(), "邀请你语音通话", "用户" + peer, "拒绝", "接听"));
        return call;
    }

    @Test
    public void incomingCallIsAnswered() {
        // Plain users on both sides: answering needs neither a host flag nor coins.
        VAChatActivity call = incoming(newUser("6200000009"), newUser("6200000010"));
        click(call, R.id.ll_va_answer);
        waitUntil("connected", () -> shows(call.getWindow().getDecorView(), "通话中"));
        assertTrue(AVChatManager.getInstance().isConnected());
    }

    @Test
    public void incomingCallIsRejected() {
        VAChatActivity call = incoming(newUser("6200000011"), newUser("6200000012"));
        click(call, R.id.ll_va_reject);
        assertTrue(call.isFinishing());
        // After a refusal, the current chat id returns to 0, meaning no call is active.
        assertEquals(0, AVChatManager.getInstance().getCurrentChatId());
    }

    @Test
    public void ratingShowsCallTimeAndSpend() {
        String me = payingUser("6200000013"), peer = host("6200000014");
        // The deposit is read before the call so the charge can be checked as a difference.
        int coins = server.getStore().deposit(me);
        VAChatActivity call = callFromProfile(me, peer, false, VAChatActivity.class);
        click(call, R.id.iv_close);
        CommentImpressionActivity rate = next(CommentImpressionActivity.class);
        // The rating screen's result area must show a charge of 20 coins.
        waitUntil("bill", () -> shows(rate.findViewById(R.id.ll_result), "20 寻币"));
        // The last value in the calls map's iteration order is taken as this call's bill, and its
        // callTime must match the shown duration.
        JsonObject bill = server.getStore().calls.values().stream().reduce((a, b) -> b).get();
        assertTrue(shows(rate.findViewById(R.id.ll_result), "通话时长 " + bill.get("callTime").getAsString()));
        // The caller loses exactly 20 coins and the host's beans read exactly 20. The bean check
        // relies on the freshly created host starting with none.
        assertEquals(coins - 20, server.getStore().deposit(me));
        assertEquals(20, server.getStore().wallet(peer).get("beans").getAsInt());
    }

    @Test
    public void randomMatchCallConnects() {
        // The id isn't kept; this only makes sure a host exists in the store to be matched.
        host("6200000015");
        String me = payingUser("6200000016");
        MainActivity main = startSignedIn(me);
        ((RecyclerView) main.findViewById(R.id.rcy_tab)).getChildAt(2).findViewById(R.id.fl_item_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AffinityMateFragment).findFirst().get().getView();
        // Voice is chosen before start, so the match is expected to open the voice call screen.
        page.findViewById(R.id.am_voice_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.am_start_btn).performClick();
        VAChatActivity call = next(VAChatActivity.class);
        waitUntil("connected", () -> shows(call.getWindow().getDecorView(), "通话中"));
        assertTrue(AVChatManager.getInstance().isConnected());
        assertEquals(View.VISIBLE, call.findViewById(R.id.rl_parent).getVisibility());
    }
}
