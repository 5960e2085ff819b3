/*
 * Robolectric tests for the discover tab's greeting dialog and the 热线 hotline wall. They reuse the
 * static helpers of MainScreenTest (host, tap, shown, child, row, clickText). After sign-in, the
 * discover tab shows a greeting dialog titled with the remaining allowance. Sending text or a
 * picture stores one greeting per listed user in the server's "greetings" list, and sends an IM
 * message to each of those users. The hotline tests page through the wall until a given host's
 * card appears, then tap it to start a call, or to meet the dialog for non-VIP users.
 */
package com.gartatix.ml;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.activity.VideoChatActivity;
import com.gartatix.ml.ui.fragment.FindFragment;
import com.gartatix.ml.ui.fragment.RobToChatFragment;
import com.gartatix.ml.util.pictureselect.MultiImageSelectorActivity;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.LocalImStore;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.gartatix.ml.MainScreenTest.child;
import static com.gartatix.ml.MainScreenTest.clickText;
import static com.gartatix.ml.MainScreenTest.host;
import static com.gartatix.ml.MainScreenTest.row;
import static com.gartatix.ml.MainScreenTest.shown;
import static com.gartatix.ml.MainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hosts created here stay in the shared server store, so each test gives its hosts distinct names
 * to pick out the right card.
 */
public class MainMoreTest extends AppTestBase {

    /** The greeting batch that the discover tab shows, once its list has come. */
    static View hello(String title) {
        // A one-element array carries the match out of the lambda. When several dialogs qualify,
        // the last shown one is returned.
        View[] found = new View[1];
        waitUntil("greeting dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View v = d.getWindow().getDecorView();
                // A dialog qualifies only if it is showing, has an iv_img view and shows the exact
                // title. The title includes the remaining count, so it checks the allowance too.
                if (d.isShowing() && v.findViewById(R.id.iv_img) != null && texts(v).contains(title)) found[0] = v;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Users shown in the batch, as the server stored their greetings from me. */
    static List<String> greeted(String me) {
        List<String> out = new ArrayList<>();
        // The result keeps the server list's order, and includes every greeting whose from equals
        // me.
        for (JsonObject g : server.getStore().list("greetings")) if (g.get("from").getAsString().equals(me)) out.add(g.get("to").getAsString());
        return out;
    }

    static IMMessage last(String me, String other) {
        List<IMMessage> h = LocalImStore.get().history(me, other);
        return h.isEmpty() ? null : h.get(h.size() - 1);
    }

    @Test
    public void greetBatchByText() {
        host("13500000001", "招呼主播甲");
        String me = newUser("13500000002");
        MainActivity main = startSignedIn(me);
        // A new user starts with 10 greetings left.
        View d = hello("打招呼（剩余次数：10）");
        RecyclerView rv = d.findViewById(R.id.rv);
        waitUntil("batch", () -> rv.getChildCount() > 0);
        // The batch size is read from the adapter, because the server decides how many users are
        // offered.
        int shown = rv.getAdapter().getItemCount();
        tap(d.findViewById(R.id.tv_msg));
        // The text box is a DialogFragment in FindFragment's child manager, under the tag
        // CommentInputDialogFragment.
        DialogFragment input = (DialogFragment) shown(main, FindFragment.class).getChildFragmentManager().findFragmentByTag("CommentInputDialogFragment");
        View box = input.getDialog().getWindow().getDecorView();
        ((TextView) box.findViewById(R.id.et_input)).setText("你好呀");
        tap(box.findViewById(R.id.tv_send));
        waitUntil("greetings stored", () -> greeted(me).size() == shown);
        assertEquals("你好呀", last(me, greeted(me).get(0)).getContent());
        // Each greeted user uses one allowance. For example, a batch of 3 leaves the title at
        // 剩余次数：7.
        hello("打招呼（剩余次数：" + (10 - shown) + "）");
    }

    @Test
    public void greetBatchByPicture() throws Exception {
        host("13500000003", "招呼主播乙");
        String me = newUser("13500000004");
        // Storage permissions are granted first, because choosing a picture opens the image
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = startSignedIn(me);
        View d = hello("打招呼（剩余次数：10）");
        waitUntil("batch", () -> ((RecyclerView) d.findViewById(R.id.rv)).getChildCount() > 0);
        tap(d.findViewById(R.id.iv_img));
        // The picker is started for a result. The test answers it with a temp file path under
        // EXTRA_RESULT, as a successful pick would.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        File pic = File.createTempFile("hello", ".png");
        ArrayList<String> paths = new ArrayList<>();
        paths.add(pic.getPath());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        // This toast has a custom view, so its text is read from the view and not from
        // getTextOfLatestToast.
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("打招呼已发送"));
        waitUntil("greetings stored", () -> !greeted(me).isEmpty());
        // Every greeted user's last message must be of image type.
        for (String to : greeted(me)) assertEquals(MsgTypeEnum.image, last(me, to).getMsgType());
    }

    @Test
    public void greetWithoutAllowanceIsRefused() {
        String me = newUser("13500000005");
        // Records 10 uses for "hello", so the dialog opens with 0 left.
        server.getStore().count(me, "hello", 10);
        startSignedIn(me);
        tap(hello("打招呼（剩余次数：0）").findViewById(R.id.tv_msg));
        assertEquals("打招呼次数不足", ShadowToast.getTextOfLatestToast());
        // Tapping send with 0 left must show only the refusal toast and store no greeting.
        assertTrue(greeted(me).isEmpty());
    }

    /** Opens the 热线 page and waits, page after page (one each 8 s), until the host's card shows. */
    static View wallCard(MainActivity main, String name) {
        // The 热线 tab is chosen by clicking its title text in the tab strip stl.
        assertTrue(clickText(shown(main, FindFragment.class).getView().findViewById(R.id.stl), "热线"));
        RecyclerView wall = child(main, RobToChatFragment.class).getView().findViewById(R.id.rcy_robtochat);
        // Robolectric never tells the views that the window is shown, and the wall's Chronometer ticks only then.
        main.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        waitUntil(name, () -> {
            // Each poll advances the looper by one second, so the 8-second paging steps forward
            // over several polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The search ends only when the card is among the laid-out rows and the adapter holds
            // at most 4 cards, meaning a complete page.
            return row(wall, name) != null && wall.getAdapter().getItemCount() <= 4;
        });
        return row(wall, name);
    }

    @Test
    public void hotlineWallCallsHost() {
        String id = host("13500000011", "热线主播甲"), me = newUser("13500000012");
        // The caller gets coins through a paid order, so the hotline call is not refused.
        MainScreenTest.coins(me);
        View card = wallCard(startSignedIn(me), "热线主播甲");
        // The card shows the host's price of 30 per minute.
        assertTrue(texts(card).containsAll(java.util.Arrays.asList("30", "寻币/分钟")));
        tap(card);
        // Tapping a paid host's card opens VideoChatActivity with the host's id as account.
        assertEquals(id, next(VideoChatActivity.class).getIntent().getStringExtra("account"));
    }

    @Test
    public void hotlineFreeHostNeedsVip() {
        // A free voice-only host, whom random video/voice matching (isVideo hosts only) never picks in later tests.
        JsonObject free = server.getStore().user(host("13500000013", "热线主播乙"));
        free.addProperty("isVideo", 0);
        // chatPrice "0" makes the card show 免费. A user with no VIP status then gets the refusal
        // dialog instead of a call.
        free.addProperty("chatPrice", "0");
        View card = wallCard(startSignedIn(newUser("13500000014")), "热线主播乙");
        assertTrue(texts(card).contains("免费"));
        tap(card);
        dialogWith("您当前为非VIP用户，暂时无法接通");
    }
}
