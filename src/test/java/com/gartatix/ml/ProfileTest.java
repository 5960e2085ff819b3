/*
 * Exercises another user's profile actions and the editing of one's own profile end to end under
 * Robolectric against the stub server. Each test seeds the store, starts a signed-in MainActivity,
 * and reaches MyInfoActivity through profileOf or EditUserInfoActivity through editor. It then
 * acts on views and dialogs and asserts on store records, toasts or view state. dialog and tap
 * read the most recent dialog, so each tap must follow the step that opened it. picker and turn
 * find AlertDialogs by the view classes they hold and move NumberPicker wheels so that their
 * change listeners fire.
 */
package com.gartatix.ml;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.gartatix.ml.ui.activity.ChangeHeaderActivity;
import com.gartatix.ml.ui.activity.ChatActivity;
import com.gartatix.ml.ui.activity.EditTextActivity;
import com.gartatix.ml.ui.activity.EditUserInfoActivity;
import com.gartatix.ml.ui.activity.JuBaoActivity;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.activity.SaveVoiceActivity;
import com.gartatix.ml.ui.fragment.SendGiftFragment;
import com.gartatix.ml.util.audio.MediaManager;
import com.gartatix.ml.util.pictureselect.MultiImageSelectorActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profiles, photos, videos, voice intro and certification, each from the app's start. */
public class ProfileTest extends AppTestBase {

    // ---------------------------------------------------------------- helpers

    private static JsonObject user(String id) {
        return server.getStore().user(id);
    }

    private static MyInfoActivity profileOf(MainActivity main, String userId) {
        MyInfoActivity.start(userId, main);
        MyInfoActivity info = next(MyInfoActivity.class);
        // The profile counts as loaded once the header shows "ID:" with an ASCII colon followed by
        // the id, a sign the user's data has arrived.
        waitUntil("profile", () -> texts(info.getWindow().getDecorView()).contains("ID:" + userId));
        return info;
    }

    private static EditUserInfoActivity editor(String phone) {
        // Each call makes a new user, so editor tests never see each other's changes.
        String me = newUser(phone);
        MainActivity main = startSignedIn(me);
        // Switches tabs by the tab's label, then waits for the header view that belongs to that
        // tab.
        main.onViewClicked("我的");
        waitUntil("mine tab", () -> main.findViewById(R.id.civ_header) != null);
        click(main, R.id.civ_header);
        EditUserInfoActivity edit = next(EditUserInfoActivity.class);
        // Waits for text made of that prefix plus the new id, so the editor has its user data
        // before a test clicks anything.
        waitUntil("my profile", () -> texts(edit.getWindow().getDecorView()).contains("用户" + me));
        return edit;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    private static View dialog() {
        // The most recently created dialog, which may already be dismissed; callers use it right
        // after the action that opened one.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void tap(View root, String text) {
        View v = find(root, text);
        // The label is the failure message, so a missing option names itself.
        assertNotNull(text, v);
        v.performClick();
        idle();
    }

    private static void toast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Puts n pictures in the phone's album, picks them in the image picker the caller opened, and hands the choice back. */
    private static void pick(Activity caller, int n) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The directory is created before the PNGs are written into it.
        dir.mkdirs();
        for (int i = 0; i < n; i++)
            try (FileOutputStream out = new FileOutputStream(new File(dir, "p" + System.nanoTime() + ".png"))) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        MultiImageSelectorActivity sel = next(MultiImageSelectorActivity.class);
        RecyclerView rv = sel.findViewById(R.id.rv_images);
        for (int i = 0; i < n && !sel.isFinishing(); i++) {
            // The picker may finish after a tap, so both the loop guard and the commit check skip
            // further clicks once it is finishing.
            rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            idle();
        }
        if (!sel.isFinishing()) sel.findViewById(R.id.btn_commit).performClick();
        // The picker's recorded result is handed to the caller by hand, matched by the picker's
        // starting intent.
        shadowOf(caller).receiveResult(sel.getIntent(), shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        idle();
    }

    private static void clickItem(RecyclerView rv, int pos) {
        // Rows exist only once the list is bound, so the test polls before clicking.
        waitUntil("row " + pos, () -> rv.findViewHolderForAdapterPosition(pos) != null);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
    }

    // ---------------------------------------------------------------- another user's profile

    @Test
    public void profileShowsHeaderDetailsAndTabs() {
        String other = newUser("1371000002");
        user(other).addProperty("nickName", "小雨");
        user(other).addProperty("locationCity", "杭州");
        user(other).addProperty("height", "165");
        MyInfoActivity info = profileOf(startSignedIn(newUser("1371000001")), other);
        // The city arrives after the basic header, so the test waits for it before reading all the
        // texts at once.
        waitUntil("details", () -> texts(info.getWindow().getDecorView()).contains("杭州"));
        java.util.List<String> t = texts(info.getWindow().getDecorView());
        // The collected texts are the failure message, so a missing label shows what was actually
        // on screen.
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("小雨", "贵族：30寻币/分钟", "资料", "相册", "视频", "165")));
        assertEquals(View.VISIBLE, info.findViewById(R.id.iv_concern).getVisibility());
        // For another user the follow icon is shown and the edit icon is GONE; coverChangeNeedsVip
        // checks the opposite on one's own profile.
        assertEquals(View.GONE, info.findViewById(R.id.iv_edit).getVisibility());
    }

    @Test
    public void followThenUnfollow() {
        String me = newUser("1371000011"), other = newUser("1371000012");
        MyInfoActivity info = profileOf(startSignedIn(me), other);
        click(info, R.id.iv_concern);
        // Both the store's follow relation and the icon must change; the icon is told apart by the
        // mipmap its drawable was created from.
        waitUntil("follow stored and shown", () -> server.getStore().follows(me, other) && concernIcon(info) == R.mipmap.info_concern2);
        click(info, R.id.iv_concern);
        waitUntil("unfollow stored and shown", () -> !server.getStore().follows(me, other) && concernIcon(info) == R.mipmap.info_concern);
    }

    private static int concernIcon(Activity a) {
        // Reads the resource id the drawable was created from, which is how the follow and
        // unfollow icons are told apart.
        return shadowOf(((android.widget.ImageView) a.findViewById(R.id.iv_concern)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void voiceIntroPlays() {
        String other = newUser("1371000022");
        String url = server.getBaseUrl() + "file/voice1.amr";
        user(other).addProperty("voiceSignature", url);
        user(other).addProperty("voiceSignatureTime", 7);
        // Media info is registered for this exact URL so the shadow player can prepare it; 7000 ms
        // matches the seeded time of 7, shown as "7s".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(7000, 0));
        MyInfoActivity info = profileOf(startSignedIn(newUser("1371000021")), other);
        assertTrue(texts(info.findViewById(R.id.ll_voice)).contains("7s"));
        click(info, R.id.ll_voice);
        // MediaManager.isPlaying is static, so the check needs no reference to the player.
        waitUntil("playing", MediaManager::isPlaying);
    }

    @Test
    public void sayHi() {
        String me = newUser("1371000031"), other = newUser("1371000032");
        MyInfoActivity info = profileOf(startSignedIn(me), other);
        click(info, R.id.info_hi_img);
        toast("打招呼成功，请静候佳音");
        // The greeting is stored with the other user in its "to" field.
        assertNotNull(server.getStore().find("greetings", "to", other));
    }

    @Test
    public void reportUser() {
        String me = newUser("1371000041"), other = newUser("1371000042");
        MyInfoActivity info = profileOf(startSignedIn(me), other);
        click(info, R.id.iv_more);
        tap(dialog(), "举报");
        JuBaoActivity report = next(JuBaoActivity.class);
        report.findViewById(R.id.bt_commit).performClick();
        // Submitting with no reason chosen gives this toast and keeps the form.
        toast("请选择举报原因");
        ((android.widget.RadioGroup) report.findViewById(R.id.rg_reason)).check(1);
        report.findViewById(R.id.bt_commit).performClick();
        toast("举报成功，我们会尽快处理");
        // The report row links the reporter's userId to reportedUserId.
        assertEquals(other, server.getStore().find("userReports", "userId", me).get("reportedUserId").getAsString());
    }

    @Test
    public void blockUser() {
        String me = newUser("1371000051"), other = newUser("1371000052");
        MyInfoActivity info = profileOf(startSignedIn(me), other);
        click(info, R.id.iv_more);
        tap(dialog(), "拉黑");
        toast("已拉黑");
        assertTrue(server.getStore().blocked(me, other));
    }

    @Test
    public void openChat() {
        String other = newUser("1371000062");
        MyInfoActivity info = profileOf(startSignedIn(newUser("1371000061")), other);
        click(info, R.id.info_chat_img);
        // The chat screen is started with the other user's id in the "userId" extra.
        assertEquals(other, next(ChatActivity.class).getIntent().getStringExtra("userId"));
    }

    @Test
    public void giftPanelOpens() {
        MyInfoActivity info = profileOf(startSignedIn(newUser("1371000071")), newUser("1371000072"));
        click(info, R.id.info_gift_img);
        waitUntil("gift panel", () -> {
            for (android.support.v4.app.Fragment f : info.getSupportFragmentManager().getFragments())
                if (f instanceof SendGiftFragment) return true;
            return false;
        });
    }

    @Test
    public void videoCallNeedsCoins() {
        MyInfoActivity info = profileOf(startSignedIn(newUser("1371000081")), newUser("1371000082"));
        click(info, R.id.info_video_img);
        // A user with no coins first sees the noble discount prompt; continuing leads to the coin
        // recharge dialog.
        waitUntil("noble prompt", () -> ShadowDialog.getLatestDialog() != null && find(dialog(), "贵族用户享受通话折扣！") != null);
        tap(dialog(), "继续通话");
        waitUntil("buy coins", () -> texts(dialog()).contains("寻币充值"));
    }

    @Test
    public void contactIsVipOnly() {
        String other = newUser("1371000092");
        user(other).addProperty("wxNum", "wx_rain");
        MyInfoActivity info = profileOf(startSignedIn(newUser("1371000091")), other);
        click(info, R.id.profile_wx_look);
        // Tapping to view the contact of a user who has a wxNum gives a non-VIP viewer the
        // VIP-only prompt.
        waitUntil("vip prompt", () -> ShadowDialog.getLatestDialog() != null && find(dialog(), "该主播只对VIP用户开放自己的联系方式") != null);
    }

    // ---------------------------------------------------------------- edit my profile

    @Test
    public void editNickname() {
        EditUserInfoActivity edit = editor("1372000001");
        click(edit, R.id.ll_nickname);
        EditTextActivity et = next(EditTextActivity.class);
        ((EditText) et.findViewById(R.id.et_nickname)).setText("");
        click(et, R.id.layout_topbar_tv_right);
        // An empty nickname is refused with a toast and nothing is saved.
        toast("昵称不能为空");
        ((EditText) et.findViewById(R.id.et_nickname)).setText("阿星");
        click(et, R.id.layout_topbar_tv_right);
        waitUntil("saved", et::isFinishing);
        // UserUtils.getUserId gives the signed-in user's id, the one editor created.
        assertEquals("阿星", user(com.gartatix.ml.util.UserUtils.getUserId()).get("nickName").getAsString());
    }

    @Test
    public void editSignature() {
        EditUserInfoActivity edit = editor("1372000011");
        click(edit, R.id.ll_sign);
        EditTextActivity et = next(EditTextActivity.class);
        ((EditText) et.findViewById(R.id.et_signature)).setText("爱旅行");
        click(et, R.id.layout_topbar_tv_right);
        waitUntil("saved", et::isFinishing);
        assertEquals("爱旅行", user(com.gartatix.ml.util.UserUtils.getUserId()).get("signature").getAsString());
    }

    /** The shown picker dialog that holds a view of this class. */
    private static AlertDialog picker(Class<? extends View> cls) {
        // A one-element array lets the lambda hand its result out; when several dialogs match, the
        // last showing one wins.
        AlertDialog[] found = new AlertDialog[1];
        waitUntil("picker", () -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d instanceof AlertDialog && !views(d.getWindow().getDecorView(), cls).isEmpty()) found[0] = (AlertDialog) d;
            return found[0] != null;
        });
        return found[0];
    }

    private static <V extends View> List<V> views(View v, Class<V> cls) {
        List<V> out = new ArrayList<>();
        // The search stops at a match and does not look inside it, so the wheels inside a
        // DatePicker are not returned on their own.
        if (cls.isInstance(v)) out.add(cls.cast(v));
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), cls));
        return out;
    }

    /** Turns a picker's wheel to the value, as the user's scroll does (the listeners hear of it). */
    private static void turn(NumberPicker wheel, int value) {
        // setValueInternal with true is the hidden method that notifies change listeners, which
        // setValue does not do, so a dependent wheel refills as it would after a scroll.
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal", ReflectionHelpers.ClassParameter.from(int.class, value),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    @Test
    public void birthdayPicker() {
        EditUserInfoActivity edit = editor("1372000021");
        click(edit, R.id.ll_birthday);
        AlertDialog d = picker(DatePicker.class);
        // DatePicker months are zero-based, so month 5 reaches the store as 06.
        views(d.getWindow().getDecorView(), DatePicker.class).get(0).updateDate(1995, 5, 20);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("saved", () -> "1995-06-20".equals(user(com.gartatix.ml.util.UserUtils.getUserId()).get("birthday").getAsString()));
        // The picker starts at today, which is refused.
        click(edit, R.id.ll_birthday);
        // Confirming the untouched picker gives the error toast instead of saving.
        picker(DatePicker.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("日期选择错误");
    }

    @Test
    public void cityPicker() {
        EditUserInfoActivity edit = editor("1372000031");
        // The picker opens once the city list has come.
        waitUntil("city list", () -> {
            // The row is clicked again on each poll because the picker opens only after the city
            // list has loaded.
            click(edit, R.id.ll_adress);
            return ShadowDialog.getShownDialogs().stream().anyMatch(x -> x.isShowing() && x instanceof AlertDialog);
        });
        AlertDialog d = picker(NumberPicker.class);
        List<NumberPicker> wheels = views(d.getWindow().getDecorView(), NumberPicker.class);
        // Index 2 on the first wheel refills the second wheel with that province's four cities;
        // index 1 there is "深圳", which is then stored and shown.
        turn(wheels.get(0), 2);
        assertEquals(Arrays.asList("广州", "深圳", "珠海", "佛山"), Arrays.asList(wheels.get(1).getDisplayedValues()));
        turn(wheels.get(1), 1);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("saved", () -> "深圳".equals(user(com.gartatix.ml.util.UserUtils.getUserId()).get("locationCity").getAsString()));
        waitUntil("shown", () -> ((TextView) edit.findViewById(R.id.tv_address)).getText().toString().equals("深圳"));
    }

    @Test
    public void changeSex() {
        EditUserInfoActivity edit = editor("1372000041");
        click(edit, R.id.ll_sex);
        // Choosing "男" shows that label and stores sex as 1.
        tap(dialog(), "男");
        waitUntil("sex shown", () -> ((TextView) edit.findViewById(R.id.tv_sex)).getText().toString().equals("男"));
        assertEquals(1, user(com.gartatix.ml.util.UserUtils.getUserId()).get("sex").getAsInt());
    }

    @Test
    public void photoWallAddAndRemove() throws Exception {
        grant();
        EditUserInfoActivity edit = editor("1372000051");
        String me = com.gartatix.ml.util.UserUtils.getUserId();
        RecyclerView rv = edit.findViewById(R.id.rv_pics);
        waitUntil("add tile", () -> rv.findViewHolderForAdapterPosition(0) != null);
        // On an empty wall, row 0 is the add tile.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_add).performClick();
        tap(dialog(), "从相册选择");
        pick(edit, 1);
        waitUntil("photo stored", () -> user(me).getAsJsonArray("userCoverUrlList").size() == 1);
        // The count is 2: the new photo plus the add tile.
        waitUntil("photo shown", () -> rv.getAdapter().getItemCount() == 2);
        waitUntil("row", () -> rv.findViewHolderForAdapterPosition(0) != null);
        // After the upload, row 0 holds the photo, so its delete icon removes it from the store's
        // cover list.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        waitUntil("photo removed", () -> user(me).getAsJsonArray("userCoverUrlList").size() == 0);
    }

    @Test
    public void presetAvatar() {
        EditUserInfoActivity edit = editor("1372000061");
        click(edit, R.id.ll_header);
        ChangeHeaderActivity ch = next(ChangeHeaderActivity.class);
        RecyclerView rv = ch.findViewById(R.id.rv_header);
        // Row 1 of the header grid maps to entry 1 of the store's headers list, whose iconUrl
        // becomes the user's icon.
        clickItem(rv, 1);
        toast("修改成功");
        String icon = user(com.gartatix.ml.util.UserUtils.getUserId()).get("icon").getAsString();
        assertEquals(server.getStore().list("headers").get(1).get("iconUrl").getAsString(), icon);
        click(ch, R.id.ll_change);
        // A new user is below the level this toast names, so the custom-avatar entry is refused.
        toast("6级才可以解锁自定义头像功能");
    }

    @Test
    public void voiceIntroRecordReplaySave() {
        grant();
        EditUserInfoActivity edit = editor("1372000071");
        click(edit, R.id.ll_voice);
        SaveVoiceActivity sv = next(SaveVoiceActivity.class);
        View btn = sv.findViewById(R.id.btn_longpress);
        btn.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Holding the button for 4 seconds of looper time gives a 4-second clip, shown as "4s" and
        // stored as 4.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        btn.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertEquals("4s", ((TextView) sv.findViewById(R.id.tv_voicetime)).getText().toString());
        // The recording is played back before saving, to cover replay on the same screen.
        click(sv, R.id.iv_voiceplay);
        click(sv, R.id.layout_topbar_tv_right);
        toast("保存成功");
        JsonObject u = user(com.gartatix.ml.util.UserUtils.getUserId());
        assertEquals(4, u.get("voiceSignatureTime").getAsInt());
        assertTrue(u.get("voiceSignature").getAsString().startsWith(server.getBaseUrl()));
    }

    @Test
    public void voiceIntroDelete() {
        EditUserInfoActivity edit = editor("1372000081");
        String me = com.gartatix.ml.util.UserUtils.getUserId();
        // The recording is seeded both on the server and in the locally saved user info before the
        // voice screen opens, so it sees an existing recording whichever copy it reads.
        user(me).addProperty("voiceSignature", server.getBaseUrl() + "file/v.amr");
        user(me).addProperty("voiceSignatureTime", 5);
        com.gartatix.ml.bean.UserInfoBean mine = com.gartatix.ml.util.UserUtils.getUserInfo();
        mine.setVoiceSignature(server.getBaseUrl() + "file/v.amr");
        mine.setVoiceSignatureTime(5);
        com.gartatix.ml.util.UserUtils.saveUserInfo(mine);
        click(edit, R.id.ll_voice);
        SaveVoiceActivity sv = next(SaveVoiceActivity.class);
        click(sv, R.id.tv_delete);
        click(sv, R.id.layout_topbar_tv_right);
        toast("保存成功");
        // Deleting and then saving stores an empty voiceSignature.
        assertEquals("", user(me).get("voiceSignature").getAsString());
    }

    // ---------------------------------------------------------------- album, covers, cars

    @Test
    public void otherUsersAlbumIsVipOnly() {
        MyInfoActivity info = profileOf(startSignedIn(newUser("1373000001")), newUser("1373000002"));
        ((android.support.v4.view.ViewPager) info.findViewById(R.id.vp_container)).setCurrentItem(1);
        idle();
        assertTrue(texts(info.findViewById(R.id.vp_container)).contains("该主播只对VIP用户开放自己的私密相册"));
    }

    @Test
    public void coverChangeNeedsVip() {
        String me = newUser("1373000011");
        MyInfoActivity info = profileOf(startSignedIn(me), me);
        // On one's own profile the edit icon is shown, while the cover button still gives a
        // non-VIP user the refusal dialog.
        assertEquals(View.VISIBLE, info.findViewById(R.id.iv_edit).getVisibility());
        click(info, R.id.iv_editpic);
        assertNotNull(find(dialog(), "您当前为非VIP用户，暂时无法修改封面"));
        click(info, R.id.iv_edit);
        next(EditUserInfoActivity.class);
    }

    @Test
    public void myCars() {
        MainActivity main = startSignedIn(newUser("1373000021"));
        main.onViewClicked("我的");
        // The mine tab's item views appear only after the tab loads, so the test waits before
        // opening the car center.
        waitUntil("mine tab", () -> main.findViewById(R.id.me_item_parent6) != null);
        click(main, R.id.me_item_parent6);
        com.gartatix.ml.ui.activity.CarCenterActivity cars = next(com.gartatix.ml.ui.activity.CarCenterActivity.class);
        // The car list counts as loaded once this entry from the store appears.
        waitUntil("car list", () -> texts(cars.getWindow().getDecorView()).contains("自行车"));
    }
}
