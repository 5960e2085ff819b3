/*
 * Shows app-wide prompts over a given activity: confirm dialogs built with MyConfirmDialog, and
 * short-lived top banners for gift broadcasts. Every entry point first drops the request when the
 * activity is null or finishing. The banner methods turn any message bean into text through its
 * JSON form and share one builder that creates, shows and times out a PopupWindow.
 */
package com.gartatix.ml.helper;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartatix.ml.bean.GloabalGfitMessage;
import com.gartatix.ml.bean.LuckGiftBean;
import com.gartatix.ml.event.CardFreeEvent;
import com.gartatix.ml.ui.activity.VipCenterActivity;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.view.dialog.MyConfirmDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

/**
 * 全局弹窗
 */
public class PopManager {

    /** 顶部横幅停留时间 */
    private static final long BANNER_MS = 3000;

    /**
     * 开通贵族
     */
    public static void showNoleUpdate(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        VipCenterActivity.start(activity);
    }

    /**
     * html 文案 + 一个操作按钮的弹窗
     */
    public static void showDialogPop(Activity activity, String html, String button, View.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) return;
        new MyConfirmDialog(activity).builder()
                .setMsg(Html.fromHtml(html))
                .setNegative("取消", null)
                .setPositive(button, listener)
                .show();
    }

    /**
     * 真人说明，只出现一次（noexpop）
     */
    public static void showTruemanExplain(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        // The flag is written before the dialog shows and is never read here, so deciding whether
        // to show it again is left to whoever calls this.
        SPUtils.setParam("noexpop", true);
        new MyConfirmDialog(activity).builder()
                .setTitle("真人认证")
                .setMsg("平台上的主播都经过真人认证，头像与本人一致，请放心交友")
                .setPositive("知道了", null)
                .show();
    }

    /**
     * 新用户的免费匹配体验卡
     */
    public static void showExperienceCard(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        // Posted sticky so subscribers that register after this call still receive the card state.
        EventBus.getDefault().postSticky(new CardFreeEvent(true));
        new MyConfirmDialog(activity).builder()
                .setTitle("恭喜获得体验卡")
                .setMsg("送你一张免费通话体验卡，在缘分匹配中发起语音通话时自动使用")
                .setPositive("知道了", null)
                .show();
    }

    /**
     * 全服礼物横幅
     */
    public static PopupWindow showGift(Activity activity, GloabalGfitMessage message) {
        // The colour goes straight to the banner background; the text falls back to the default
        // when the message has no usable content.
        return showBanner(activity, text(message, "有人送出了全服礼物"), 0xCCF22F6B);
    }

    /**
     * 幸运礼物中奖横幅
     */
    public static PopupWindow showLuckGift(Activity activity, LuckGiftBean message) {
        return showBanner(activity, text(message, "有人在幸运礼物中中奖了"), 0xCCFDAC3E);
    }

    /**
     * 消息里的 content 文字，没有时用默认文案
     */
    private static String text(Object message, String def) {
        // Going through Gson's JSON tree reads a content field from any bean type without knowing
        // its class; a non-object tree, a missing or non-primitive content, or an empty string all
        // give def, so {"content":""} shows the default text.
        if (message == null) return def;
        JsonElement tree = GsonUtil.getInstance().toJsonTree(message);
        if (tree.isJsonObject()) {
            JsonObject o = tree.getAsJsonObject();
            if (o.has("content") && o.get("content").isJsonPrimitive()) {
                String s = o.get("content").getAsString();
                if (!TextUtils.isEmpty(s)) return s;
            }
        }
        return def;
    }

    /**
     * Returns null when the activity is gone; otherwise the window is returned at once, before it
     * actually appears.
     */
    private static PopupWindow showBanner(final Activity activity, String text, int color) {
        if (activity == null || activity.isFinishing()) return null;
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(color);
        tv.setGravity(Gravity.CENTER);
        int pad = DensityUtil.dip2px(10, activity);
        tv.setPadding(pad, pad, pad, pad);
        final PopupWindow window = new PopupWindow(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final View decor = activity.getWindow().getDecorView();
        // Showing a popup needs the decor view attached to a window, so the call is posted;
        // finishing and the window token are checked again because the activity may have closed
        // before the post runs.
        decor.post(() -> {
            if (activity.isFinishing() || decor.getWindowToken() == null) return;
            window.showAtLocation(decor, Gravity.TOP, 0, DensityUtil.dip2px(80, activity));
        });
        // Dismissal is timed from this call, not from when the window appears, and isShowing keeps
        // it from acting on a window already closed by a tap or never shown.
        HandlerManager.getInstance().postDelay(() -> {
            if (window.isShowing()) window.dismiss();
        }, BANNER_MS);
        tv.setOnClickListener(v -> window.dismiss());
        return window;
    }
}
