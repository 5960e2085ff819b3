/*
 * Robolectric tests of the flows before and around sign-in: the policy dialog, guest, WeChat and
 * QQ login, phone password and SMS login, registration, password reset, the label guide, phone
 * binding and the settings screen. Most tests start at launch through login() and fill fields with
 * type(). They press buttons with tap(), which first idles a second so the app's double-click
 * guard lets the press through. They then check the next started activity, a toast, preferences or
 * the server's Store. SMS codes are read back from the Store once the app has requested them. The
 * version tests edit the Store's version config and restore it in finally.
 */
package com.gartatix.ml;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartatix.ml.ui.activity.BindingPhoneActivity;
import com.gartatix.ml.ui.activity.FindNearbyActivity;
import com.gartatix.ml.ui.activity.FindPwdActivity;
import com.gartatix.ml.ui.activity.FriendFindActivity;
import com.gartatix.ml.ui.activity.HostRecommendActivity;
import com.gartatix.ml.ui.activity.LoginActivity;
import com.gartatix.ml.ui.activity.LoginPhoneActivity;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.activity.RegisterActivity;
import com.gartatix.ml.ui.activity.SettingActivity;
import com.gartatix.ml.ui.activity.SuggestActivity;
import com.gartatix.ml.ui.activity.URegisterReasonActivity;
import com.gartatix.ml.util.Constant;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.x5.X5WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, registration and account settings, each from the app's start. */
public class SignInTest extends AppTestBase {

    // ---- first launch and the login screen

    @Test
    public void policyAcceptedKeepsLoginScreen() {
        // Right after launch, the latest dialog is the policy prompt. Accepting it must close it
        // and keep the login screen with every sign-in option.
        LoginActivity login = login();
        Dialog policy = ShadowDialog.getLatestDialog();
        policy.findViewById(R.id.btn_pos).performClick();
        assertFalse(policy.isShowing());
        assertFalse(login.isFinishing());
        assertTrue(texts(login.getWindow().getDecorView()).containsAll(Arrays.asList("手机号登录", "游客登录", "微信登录", "QQ登录", "注册")));
    }

    @Test
    public void policyRefusedTwiceLeavesApp() {
        LoginActivity login = login();
        // Refusing once brings a second "温馨提示" dialog. Refusing that as well finishes the login
        // activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        Dialog warm = ShadowDialog.getLatestDialog();
        assertTrue(texts(warm.getWindow().getDecorView()).contains("温馨提示"));
        warm.findViewById(R.id.btn_neg).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void agreementLinkOpensPage() {
        click(login(), R.id.tv_agreement2);
        assertEquals(Constant.URL_PRIVACY, next(X5WebViewActivity.class).getUrl());
    }

    @Test
    public void guestLoginMakesAccountAndOpensLabelGuide() {
        // A fresh ANDROID_ID for each run means the guest login carries a device id no earlier
        // test used. The server record must store it as deviceId.
        String device = "signin" + System.nanoTime();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        click(login(), R.id.login_ll_youke);
        next(FriendFindActivity.class);
        assertEquals(device, Store.s(signedIn(), "deviceId"));
    }

    @Test
    public void wechatLoginOpensLabelGuide() {
        click(login(), R.id.login_ll_wchat);
        next(FriendFindActivity.class);
        // The stored openid must start with weixin_. The QQ test below checks the qq_ prefix in
        // the same way.
        assertTrue(Store.s(signedIn(), "wxOpenid").startsWith("weixin_"));
    }

    @Test
    public void qqLoginOpensLabelGuide() {
        click(login(), R.id.login_ll_qq);
        next(FriendFindActivity.class);
        assertTrue(Store.s(signedIn(), "qqOpenid").startsWith("qq_"));
    }

    // ---- phone login

    @Test
    public void phonePasswordLoginOpensMain() {
        String id = newUser("13710000001");
        // The password typed next must match the account that newUser created, because the test
        // expects a successful login.
        LoginPhoneActivity a = phoneScreen();
        type(a, R.id.loginphone_et_username, "13710000001");
        type(a, R.id.loginphone_et_pwd, "abc12345");
        tap(a, R.id.loginphone_tv_login);
        next(MainActivity.class);
        assertEquals(id, SPUtils.getParam("user_id", ""));
    }

    @Test
    public void phoneLoginChecksPhoneAndPassword() {
        newUser("13710000002");
        LoginPhoneActivity a = phoneScreen();
        // The checks run in order: phone format first, then the password rule from the toast, and
        // only then the server's answer. That answer arrives later, so it is awaited with toast().
        type(a, R.id.loginphone_et_username, "1371");
        tap(a, R.id.loginphone_tv_login);
        assertEquals("请输入有效手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.loginphone_et_username, "13710000002");
        type(a, R.id.loginphone_et_pwd, "abc");
        tap(a, R.id.loginphone_tv_login);
        assertEquals("密码需要6-16位字母和数字的组合", ShadowToast.getTextOfLatestToast());
        type(a, R.id.loginphone_et_pwd, "abc99999");
        tap(a, R.id.loginphone_tv_login);
        toast("账号或密码错误");
    }

    @Test
    public void smsCodeLoginOpensMain() {
        String id = newUser("13710000003");
        LoginPhoneActivity a = phoneScreen();
        // The top bar's right button switches the screen to SMS-code login, whose title is checked
        // next.
        tap(a, R.id.layout_topbar_tv_right);
        assertTrue(texts(a.getWindow().getDecorView()).contains("验证码登录"));
        type(a, R.id.loginphone_et_username, "13710000003");
        tap(a, R.id.login_tv_getcode);
        // The code typed is the one the server recorded for this phone after the request.
        type(a, R.id.loginphone_et_pwd, smsCode("13710000003"));
        tap(a, R.id.loginphone_tv_login);
        next(MainActivity.class);
        assertEquals(id, SPUtils.getParam("user_id", ""));
    }

    @Test
    public void smsCodeLoginRejectsWrongCode() {
        LoginPhoneActivity a = phoneScreen();
        tap(a, R.id.layout_topbar_tv_right);
        type(a, R.id.loginphone_et_username, "13710000004");
        tap(a, R.id.login_tv_getcode);
        // Waits until the code has been issued before typing a wrong one, so the failure comes
        // from the code itself and not from a missing request.
        smsCode("13710000004");
        type(a, R.id.loginphone_et_pwd, "000000x");
        tap(a, R.id.loginphone_tv_login);
        toast("验证码错误");
    }

    // ---- registration, forgotten password and the new user's guide

    @Test
    public void registerWithSmsCodeOpensLabelGuide() {
        register("13710000011");
        // Registering creates a server user, and its id becomes the stored user_id.
        assertEquals(server.getStore().userIdByPhone("13710000011"), SPUtils.getParam("user_id", ""));
    }

    @Test
    public void registerRefusesKnownPhone() {
        newUser("13710000012");
        click(login(), R.id.tv_register);
        RegisterActivity r = next(RegisterActivity.class);
        type(r, R.id.register_et_username, "13710000012");
        tap(r, R.id.register_tv_getcode);
        type(r, R.id.register_et_code, smsCode("13710000012"));
        tap(r, R.id.register_tv_next);
        // A phone that already has an account is refused at the next step, after the code is
        // entered.
        toast("该手机号已注册，请直接登录");
    }

    @Test
    public void forgottenPasswordResetOpensMain() {
        newUser("13710000013");
        tap(phoneScreen(), R.id.loginphone_tv_forgetpwd);
        FindPwdActivity f = next(FindPwdActivity.class);
        type(f, R.id.findpwd_et_username, "13710000013");
        tap(f, R.id.findpwd_tv_getcode);
        type(f, R.id.findpwd_et_code, smsCode("13710000013"));
        type(f, R.id.findpwd_et_pwd, "new12345");
        tap(f, R.id.findpwd_tv_ok);
        next(MainActivity.class);
        // After the reset the Store record holds the new password, and the user lands on the main
        // screen.
        assertEquals("new12345", Store.s(signedIn(), "password"));
    }

    @Test
    public void labelGuidePassesChosenLabelsOn() {
        FriendFindActivity ff = register("13710000014");
        RecyclerView labels = ff.findViewById(R.id.ff_lable_rlv);
        // At least four labels must be laid out before child 3 can be tapped.
        waitUntil("labels", () -> labels.getChildCount() >= 4);
        // Three labels start selected, so adding a fourth is refused with the limit toast. Tapping
        // label 0 then unselects it, which leaves exactly the two names expected on the next
        // screen.
        labels.getChildAt(3).performClick();
        assertEquals("最多可选择三项", ShadowToast.getTextOfLatestToast());
        labels.getChildAt(0).performClick();
        ff.findViewById(R.id.ff_next_btn).performClick();
        ArrayList<String> chosen = next(FindNearbyActivity.class).getIntent().getStringArrayListExtra("guide_lable_list");
        assertEquals(Arrays.asList("可爱", "幽默"), chosen);
    }

    @Test
    public void randomMatchOpensRecommendationsAndGreets() {
        // A store user is made and turned into a host named 推荐主播, so the recommendation screen has
        // someone to show.
        JsonObject host = server.getStore().newUser(null, null, 2);
        host.addProperty("isHost", 1);
        host.addProperty("nickName", "推荐主播");
        FriendFindActivity ff = register("13710000015");
        waitUntil("labels", () -> ((RecyclerView) ff.findViewById(R.id.ff_lable_rlv)).getChildCount() > 0);
        ff.findViewById(R.id.ff_next_btn).performClick();
        // FindNearbyActivity starts first and then moves on to the recommendations by itself.
        next(FindNearbyActivity.class);
        HostRecommendActivity rec = next(HostRecommendActivity.class);
        waitUntil("hosts", () -> texts(rec.getWindow().getDecorView()).contains("推荐主播"));
        rec.findViewById(R.id.bt_greet).performClick();
        next(MainActivity.class);
        String me = (String) SPUtils.getParam("user_id", "");
        // The greeting must be recorded in the store's greetings list from the new user to the
        // host.
        assertTrue(server.getStore().list("greetings").stream()
                .anyMatch(g -> Store.s(g, "from").equals(me) && Store.s(g, "to").equals(Store.s(host, "userId"))));
    }

    @Test
    public void backFromRandomMatchOpensNothingMore() throws Exception {
        FriendFindActivity ff = register("13710000016");
        waitUntil("labels", () -> ((RecyclerView) ff.findViewById(R.id.ff_lable_rlv)).getChildCount() > 0);
        ff.findViewById(R.id.ff_next_btn).performClick();
        FindNearbyActivity near = next(FindNearbyActivity.class);
        // Backing out of the random match screen starts MainActivity, checked on the next line.
        near.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The system ends the finished screen; its three seconds then pass.
        android.app.Instrumentation system = new android.app.Instrumentation();
        system.callActivityOnPause(near);
        system.callActivityOnStop(near);
        system.callActivityOnDestroy(near);
        // Each round sleeps 10 ms of real time and advances the looper by 100 ms. Over about 4 s
        // of wall time that is up to about 400 rounds, or roughly 40 simulated seconds, so delayed
        // work on either clock has had time to run.
        for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- phone binding and settings

    @Test
    public void bindPhoneFromMineTab() {
        // A store user is created with no phone, so the mine page's bind row leads to the binding
        // screen.
        String id = Store.s(server.getStore().newUser(null, null, 1), "userId");
        MainActivity main = startSignedIn(id);
        mine(main);
        main.findViewById(R.id.me_item_parent5).performClick();
        BindingPhoneActivity b = next(BindingPhoneActivity.class);
        type(b, R.id.et_binding_phone, "13710000021");
        tap(b, R.id.bt_get_verification_code);
        // The 60 s countdown runs out (its Chronometer ticks only once the window is shown) and the button comes back.
        waitUntil("countdown", () -> b.findViewById(R.id.ll_time).isShown());
        // Dispatching VISIBLE to the decor view acts as the window being shown, which starts the
        // Chronometer ticking.
        b.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // 62 one-second steps go past the 60 s countdown with some margin.
        for (int s = 0; s < 62; s++) shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        TextView again = b.findViewById(R.id.bt_get_verification_code);
        assertTrue(again.isShown() && "重新获取".equals(again.getText().toString()));
        type(b, R.id.et_verification_code, smsCode("13710000021"));
        tap(b, R.id.bt_commint_binding);
        // A successful binding finishes the screen, and the Store then holds the phone.
        waitUntil("bound", () -> b.isFinishing());
        assertEquals("13710000021", Store.s(server.getStore().user(id), "phone"));
    }

    @Test
    public void settingsClearCacheAndSwitches() {
        SettingActivity s = settings("13710000031");
        // Clearing the cache reports through a toast, awaited with toast().
        tap(s, R.id.ll_cache);
        toast("清理成功");
        tap(s, R.id.ll_vocie);
        tap(s, R.id.ll_vibrate);
        // The defaults passed here differ from the expected values, so a key that was never
        // written cannot pass. Two taps on voice return it to 0.
        assertEquals(1, SPUtils.getParam("setting_voice", 0));
        assertEquals(1, SPUtils.getParam("setting_vibrate", 0));
        tap(s, R.id.ll_vocie);
        assertEquals(0, SPUtils.getParam("setting_voice", 1));
    }

    @Test
    public void settingsAgreementOpensPage() {
        tap(settings("13710000032"), R.id.ll_argument1);
        assertEquals(Constant.URL_CLAUSE, next(X5WebViewActivity.class).getUrl());
    }

    @Test
    public void feedbackWithImageAndCheckedPhone() throws Exception {
        tap(settings("13710000033"), R.id.ll_suggest);
        SuggestActivity a = next(SuggestActivity.class);
        // Camera and storage permissions are granted before tapping add, so the flow goes on to
        // the picture chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView pics = a.findViewById(R.id.rv_pic);
        // The add tile is the last item of the picture list.
        pics.getChildAt(pics.getChildCount() - 1).findViewById(R.id.rl_add).performClick();
        clickText(ShadowDialog.getLatestDialog(), "从相册选择");
        // Choosing the album starts an activity for result. Its intent is answered with a
        // select_result list holding one temp file of three bytes.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        File img = File.createTempFile("feedback", ".png");
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(img.getPath()))));
        type(a, R.id.et_suggest, "希望增加夜间模式");
        type(a, R.id.et_phone, "13710000033");
        tap(a, R.id.tv_submit);
        // Submitting opens a dialog that verifies the contact phone by SMS before anything is
        // sent.
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.et_phone)).setText("13710000033");
        code.findViewById(R.id.tv_getcode).performClick();
        ((EditText) code.findViewById(R.id.et_code)).setText(smsCode("13710000033"));
        // A second passes so the submit click is not taken as a double click.
        idle(1);
        code.findViewById(R.id.tv_submit).performClick();
        toast("提交成功，感谢您的反馈");
        JsonObject fb = server.getStore().list("feedbacks").get(0);
        assertEquals("希望增加夜间模式", Store.s(fb, "content"));
        // The contact field is the phone followed by a confirmation marker, and the feedback
        // carries exactly one image URL.
        assertTrue(Store.s(fb, "contact").startsWith("13710000033,验证码确认手机号:"));
        assertEquals(1, fb.getAsJsonArray("imgUrls").size());
    }

    @Test
    public void feedbackNeedsText() {
        tap(settings("13710000034"), R.id.ll_suggest);
        SuggestActivity a = next(SuggestActivity.class);
        tap(a, R.id.tv_submit);
        assertEquals("意见建议不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionCheckOffersUpdate() {
        // The version config is edited through the JsonObject the Store returns. finally puts 1.0
        // back so other tests see no update.
        JsonObject v = server.getStore().cfg("version");
        v.addProperty("version", "99.0");
        try {
            SettingActivity s = settings("13710000035");
            waitUntil("update hint", () -> s.findViewById(R.id.tv_version_show).getVisibility() == View.VISIBLE);
            tap(s, R.id.ll_version);
            waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("修复了一些问题"));
        } finally {
            v.addProperty("version", "1.0");
        }
    }

    @Test
    public void forcedUpdateShowsOnLoginScreen() {
        JsonObject v = server.getStore().cfg("version");
        v.addProperty("version", "99.0");
        v.addProperty("forceUpdate", true);
        try {
            login();
            waitUntil("force dialog", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("修复了一些问题"));
            // A forced update dialog must not be cancelable.
            assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        } finally {
            v.addProperty("version", "1.0");
            v.addProperty("forceUpdate", false);
        }
    }

    @Test
    public void logoutReturnsToLogin() {
        SettingActivity s = settings("13710000036");
        tap(s, R.id.tv_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        next(LoginActivity.class);
        // Logout removes user_id, so the null default comes back.
        assertNull(SPUtils.getParam("user_id", null));
    }

    @Test
    public void unregisterWithReasonRemovesAccount() {
        SettingActivity s = settings("13710000037");
        String id = (String) SPUtils.getParam("user_id", "");
        tap(s, R.id.ll_unregister);
        URegisterReasonActivity u = next(URegisterReasonActivity.class);
        RecyclerView reasons = u.findViewById(R.id.urreaseon_rlv);
        waitUntil("reasons", () -> reasons.getChildCount() > 0);
        // Picking the second reason brings up a confirmation dialog. Confirming it deletes the
        // account.
        reasons.getChildAt(1).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确认账号注销操作"));
        confirm.findViewById(R.id.btn_pos).performClick();
        next(LoginActivity.class);
        // After confirmation the account no longer exists in the Store.
        assertNull(server.getStore().user(id));
    }

    // ---- helpers

    private static LoginActivity login() {
        // Starts the app from its entry. The first screen expected there is LoginActivity.
        launch();
        return next(LoginActivity.class);
    }

    private static LoginPhoneActivity phoneScreen() {
        click(login(), R.id.login_ll_phone);
        return next(LoginPhoneActivity.class);
    }

    /**
     * Registers the phone by SMS code from the login screen and returns the label guide that
     * follows. Several tests build on this.
     */
    private static FriendFindActivity register(String phone) {
        click(login(), R.id.tv_register);
        RegisterActivity r = next(RegisterActivity.class);
        type(r, R.id.register_et_username, phone);
        tap(r, R.id.register_tv_getcode);
        type(r, R.id.register_et_code, smsCode(phone));
        tap(r, R.id.register_tv_next);
        return next(FriendFindActivity.class);
    }

    /**
     * Signs a new user with this phone in, then opens the mine tab and its me_item_parent7 row to
     * return the settings screen.
     */
    private static SettingActivity settings(String phone) {
        MainActivity main = startSignedIn(newUser(phone));
        mine(main);
        main.findViewById(R.id.me_item_parent7).performClick();
        return next(SettingActivity.class);
    }

    /** Taps the "我的" tab of the main screen. */
    private static void mine(MainActivity main) {
        RecyclerView tabs = main.findViewById(R.id.rcy_tab);
        for (int i = 0; i < tabs.getChildCount(); i++)
            if (texts(tabs.getChildAt(i)).contains("我的")) tabs.getChildAt(i).performClick();
        idle(1);
    }

    private static JsonObject signedIn() {
        // Looks up the Store record for the user_id currently saved in preferences.
        return server.getStore().user((String) SPUtils.getParam("user_id", ""));
    }

    private static String smsCode(String phone) {
        // The code is recorded only when the app's request reaches the server, so this polls
        // before returning it.
        waitUntil("sms code", () -> server.getStore().getSmsCode(phone) != null);
        return server.getStore().getSmsCode(phone);
    }

    private static void toast(String text) {
        // Waits until the latest toast is exactly text. Used for toasts shown after a server
        // reply.
        waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A click a second after the last one, past the code's fast-double-click guard. */
    private static void tap(Activity a, int id) {
        idle(1);
        click(a, id);
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock by the given seconds, running every task that falls due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    private static void clickText(Dialog d, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitive substrings, so the first view containing text
        // is clicked. If no view matches, get(0) throws IndexOutOfBoundsException.
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle(1);
    }
}
