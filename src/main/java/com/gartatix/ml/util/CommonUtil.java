/*
 * Static helpers shared across screens. They read the audit flag, build per-request random
 * strings, set gift animation scaling, build highlighted text, show or hide entry icons from
 * stored switch settings and sticky events, open activity pages, and build confirmation dialogs.
 * The view helpers do nothing when given a null view, and the dialog helpers do nothing when the
 * activity is null or finishing.
 */
package com.gartatix.ml.util;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.gartatix.ml.bean.ActiveConfBean;
import com.gartatix.ml.bean.SwitchInfo;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.event.CardFreeEvent;
import com.gartatix.ml.helper.ThirdPartManager;
import com.gartatix.ml.ui.activity.VipCenterActivity;
import com.gartatix.ml.util.x5.X5WebViewActivity;
import com.gartatix.ml.view.dialog.MyConfirmDialog;
import com.opensource.svgaplayer.SVGAImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.Random;

/**
 * 公共方法
 */
public class CommonUtil {

    private static final String HIGHLIGHT = "#FDAC3E";
    private static final Random random = new Random();

    /**
     * 是否为审核状态（配置 "isAduit"）
     */
    public static boolean isAduit() {
        // Defaults to false when the setting was never stored.
        return (boolean) SPUtils.getParam("isAduit", false);
    }

    public static String getChannelName(Context context) {
        return ChannelUtil.getChannel(context);
    }

    /**
     * 每次请求的随机串：时间戳 + 8 位随机字母数字
     */
    public static String getRanReqStr() {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        // Milliseconds come first, then 8 characters from a set of 36. A current 13-digit
        // timestamp gives a 21-character string.
        StringBuilder sb = new StringBuilder().append(System.currentTimeMillis());
        for (int i = 0; i < 8; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    /**
     * 礼物动画的显示方式：1 全屏铺满，其它完整居中
     */
    public static void setSVGScaleType(int appearanceStyle, SVGAImageView imageView) {
        if (imageView == null) return;
        // Style 1 fills and crops the view, and any other value fits the whole animation inside
        // it.
        imageView.setScaleType(appearanceStyle == 1 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * 中间一段高亮的文字
     */
    public static Spanned getHightLightText(String start, String light, String end) {
        // The three parts are joined into HTML without escaping, so start "a", light "b", end "c"
        // gives a<font color='…'>b</font>c, and any markup in the parts is also parsed.
        return Html.fromHtml(start + "<font color='" + HIGHLIGHT + "'>" + light + "</font>" + end);
    }

    /**
     * 聊天页的礼物活动入口：只有保存的开关配置打开聊天活动时显示
     */
    public static void initGiftAct(Activity activity, ImageView imageView) {
        if (imageView == null) return;
        // Uses the first stored SwitchInfo row. With no row, or isShowChat other than 1, the icon
        // is hidden.
        SwitchInfo info = ThirdPartManager.findFirstForLitePal(SwitchInfo.class);
        imageView.setVisibility(info != null && info.getIsShowChat() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 免费匹配卡提示：收到免费卡事件时显示
     */
    public static void initFreeCard(ImageView imageView) {
        if (imageView == null) return;
        // Reads a sticky event, so an event posted before this call still counts. With no event
        // the icon is hidden.
        CardFreeEvent event = EventBus.getDefault().getStickyEvent(CardFreeEvent.class);
        imageView.setVisibility(event != null && event.isFreeCard ? View.VISIBLE : View.GONE);
    }

    /**
     * 活动配置的跳转：打开活动网页
     */
    public static void activeJump(Activity activity, ActiveConfBean bean) {
        if (activity == null || bean == null) return;
        // An empty website shows a maintenance toast instead of opening a blank page.
        if (TextUtils.isEmpty(bean.getWebsite())) {
            ToastUtils.showToast(activity, "活动正在维护中～");
            return;
        }
        X5WebViewActivity.start(activity, bean.getWebsite());
    }

    /**
     * 一个按钮的提示框；title 为 null 时不显示标题
     */
    public static void showDialog(Activity activity, String title, String msg, String button, View.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) return;
        MyConfirmDialog dialog = new MyConfirmDialog(activity).builder();
        if (title != null) dialog.setTitle(title);
        dialog.setMsg(msg).setPositive(button, listener).show();
    }

    /**
     * 查看联系方式的免费次数用完时：非贵族可去开通贵族，或用寻币查看
     */
    public static void showNoleDialog(final Activity activity, UserInfoBean userInfo, View.OnClickListener coinListener) {
        if (activity == null || activity.isFinishing()) return;
        MyConfirmDialog dialog = new MyConfirmDialog(activity).builder().setTitle("查看联系方式");
        // Nobles (isNobel 1) get a plain message and a cancel button. Everyone else, including a
        // null user, gets highlighted text and a button that opens VipCenterActivity.
        if (userInfo != null && userInfo.getIsNobel() == 1) {
            dialog.setMsg("今日免费查看次数已用完，是否使用寻币查看？")
                    .setNegative("取消", null);
        } else {
            dialog.setMsg(getHightLightText("成为贵族每天可", "免费查看", "联系方式，也可以使用寻币查看"))
                    .setNegative("成为贵族", v -> VipCenterActivity.start(activity));
        }
        // Every variant has the coin button, which runs the caller's listener.
        dialog.setPositive("寻币查看", coinListener).show();
    }
}
