/*
 * Helpers for the chat screens: one checks whether an account is a robot, and others turn message
 * text into TextView content with tappable highlighted parts. Robot status is read from the
 * extension map of the user info that the IM SDK fetches. In greeting text from official accounts,
 * the text between "ID：" and the first "，" becomes a link, and two extra views get click handlers
 * for that id. In gift text, the first matching keyword becomes a link. Taps on id links go
 * through getUseInfo, which throttles clicks with the shared proTime field and checks the user
 * with the server before calling PageMangerEvent.
 */
package com.gartatix.ml.im;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultCodeCallback;
import com.gartatix.ml.event.PageMangerEvent;
import com.gartatix.ml.im.helper.OfficialInfoutils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * im 一些封装类
 */

public class IMInfoUtils {


    private IMInfoUtils() {
    }

    private static IMInfoUtils imInfoUtils ;

    /**
     * Builds the shared instance on the first call, so every caller shares its proTime throttle.
     */
    public static IMInfoUtils Instance(){

        if(imInfoUtils == null){
            imInfoUtils = new IMInfoUtils();
        }

        return imInfoUtils ;

    }

    /**
     * 是否是机器人
     * @param account 账号
     * @param robotallback 接口
     */
    public void getIsRobot(String account, final Robotallback robotallback) {
        // Null input returns without calling back at all.
        if (account == null || robotallback == null) {
            return;
        }
        List<String> accounts = new ArrayList<>();
        accounts.add(account);
        NIMClient.getService(UserService.class).fetchUserInfo(accounts)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        // No user info returned counts as not a robot, not as a failure.
                        if (param == null || param.size() == 0) {
                            robotallback.onSuccess(false);
                            return;
                        }
                        NimUserInfo nimUserInfo = param.get(0);
                        Map<String, Object> extensionMap = nimUserInfo.getExtensionMap();
                        if (extensionMap == null) {
                            robotallback.onSuccess(false);
                            return;
                        }
                        // Only an isRobot value of 1 gives true; a missing key or any other value
                        // gives false.
                        Object isRobot = extensionMap.get("isRobot");
                        if (isRobot != null && ((Integer) isRobot) == 1) {
                            robotallback.onSuccess(true);
                            return;
                        }
                        robotallback.onSuccess(false);
                    }

                    @Override
                    public void onFailed(int code) {
                        robotallback.onFailed();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        exception.printStackTrace();
                        robotallback.onFailed();
                    }
                });
    }

    public interface Robotallback {
        void onFailed();

        void onSuccess(boolean isRobot);
    }


    /**
     * 默认的文字
     */
    public void matchID(final TextView content, String msg, final PageMangerEvent mangerEvent) {
        // Empty or null text returns early and leaves whatever the view showed before.
        if (TextUtils.isEmpty(msg)) return;
        content.setText(msg);
    }


    /**
     * 点击后的操作类型
     */
    final int OPENCHAT = 0;
    /**
     * Case codes handed to getUseInfo to pick which PageMangerEvent call runs after the user
     * lookup succeeds.
     */
    final int PRIVATEIMG = 1;
    final int CALLVIDEO = 2;

    /**
     * Time in milliseconds of the last accepted id tap, shared by every link this instance builds.
     */
    private long proTime ;

    /**
     * 打招呼消息的文字
     */
    public void matchID(String account, View openChat, TextView content, View
            viewPrivateImg, View viewVideo, String msg, final PageMangerEvent mangerEvent) {
        if (TextUtils.isEmpty(msg)) return;
        //官方用户需要设置超链接
        boolean officialUser = OfficialInfoutils.getInstance().isOfficialUser(account);
        // Official accounts get web addresses linkified; other accounts have the mask cleared, so
        // a mask set on this view by an earlier call doesn't linger.
        if (officialUser) {
            content.setAutoLinkMask(Linkify.WEB_URLS);
        } else {
            content.setAutoLinkMask(0);
        }
        if (officialUser) {
            if (msg.contains("ID：") && msg.contains("，")) {
                StringBuilder stringBuilder = new StringBuilder(msg);
                int start = stringBuilder.indexOf("ID：");
                int end = stringBuilder.indexOf("，");
                // start finds "ID：" and end finds the first "，" anywhere in the text. The gap must
                // be at least 8: the 3-character marker plus 5 or more characters. For example,
                // "ID：12345，hi" gives start 0 and end 8, so start moves to 3 and userId is
                // "12345". If the comma comes before the marker, the gap is negative and plain
                // text is shown.
                if (start >= 0 && (end - start) >= 8) {
                    // Skips the three characters of the marker so the spans cover only the id.
                    start = start + 3;

                    // 设置文字颜色
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append(msg);
                    setSpan(spannableStringBuilder, new ForegroundColorSpan(Color.parseColor
                            ("#FD388F")), start, end);

                    // 设置文字的下划线
                    setSpan(spannableStringBuilder, new UnderlineSpan(), start, end);
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    final String userId = stringBuilder.substring(start, end);
                    if (openChat != null) {
                        openChat.setVisibility(View.VISIBLE);
                    }

                    // Tapping the id goes through the throttled lookup and then opens that user's
                    // main page.
                    setSpan(spannableStringBuilder, new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            getUseInfo(OPENCHAT, userId, mangerEvent);
                        }
                    }, start, end);
                    content.setText(spannableStringBuilder);
                    // These views act on the same extracted id: one for a private image, one for a
                    // video call.
                    if (viewPrivateImg != null) {
                        viewPrivateImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getUseInfo(PRIVATEIMG, userId, mangerEvent);
                            }
                        });
                    }
                    if (viewVideo != null) {
                        viewVideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getUseInfo(CALLVIDEO, userId, mangerEvent);
                            }
                        });
                    }


                    return;
                }
            }
        }
        // Reached for non-official accounts, for text without both markers, or when the gap is
        // under 8.
        content.setText(msg);
    }


    /**
     * 礼物的文字
     */
    public void matchText(final TextView content, String msg, final String userId, final PageMangerEvent mangerEvent) {
        if (TextUtils.isEmpty(msg)) return;
        final String[] keywords = {"礼物", "通话", "视频"};
        boolean found = false;
        String keyword = "";
        int caseType = -1;

        // Keywords are tried in array order, and the first one present wins even if another
        // appears earlier in the text; text with both 视频 and 礼物 is treated as a gift.
        for (int i = 0; i < keywords.length; i++) {
            if (msg.contains(keywords[i])) {
                found = true;
                keyword = keywords[i];
                caseType = i;
                break;
            }
        }

        if (found) {
            StringBuilder stringBuilder = new StringBuilder(msg);
            int start = stringBuilder.indexOf(keyword);
            // Each keyword is two characters long, so the span covers exactly its first
            // occurrence.
            int end = start + 2;
            if (start >= 0) {
                // 设置文字颜色
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(msg);
                setSpan(spannableStringBuilder, new ForegroundColorSpan(Color.parseColor("#FD388F")), start, end);
                // 设置文字的下划线
                setSpan(spannableStringBuilder, new UnderlineSpan(), start, end);
                content.setMovementMethod(LinkMovementMethod.getInstance());
                final int finalCaseType = caseType;
                setSpan(spannableStringBuilder, new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the id links, these taps skip the throttle and the server lookup.
                        // Index 0 asks to send a gift, 1 places a phone call to userId and 2 a
                        // video call to userId.
                        switch (finalCaseType) {
                            case 0://礼物
                                mangerEvent.OnSendGift();
                                break;
                            case 1:
                                mangerEvent.OnCallPhone(userId);
                                break;
                            case 2:
                                mangerEvent.OnCallVideo(userId);
                                break;
                            default:

                                break;
                        }
                    }
                }, start, end);
                content.setText(spannableStringBuilder);
                return;
            }
        }

        content.setText(msg);
    }


    /**
     * 统一设置 span
     */

    private void setSpan(SpannableStringBuilder spannableStringBuilder, CharacterStyle characterStyle, int start, int end) {

        // EXCLUSIVE_INCLUSIVE means text inserted right at end takes on the style, while text
        // inserted at start does not.
        spannableStringBuilder.setSpan(characterStyle, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

    }

    private void getUseInfo(final int caseType, final String userId, final PageMangerEvent mangerEvent
    ) {
        long currentTime = System.currentTimeMillis();
        // Taps less than 2000 ms apart are dropped: after a tap accepted at 10000, one at 11500 is
        // ignored and one at 12000 passes.
        if (currentTime - proTime < 2000) {//不能连续点击
            return;
        }
        // The time is recorded before the empty-id check, so even a tap with no id starts a new
        // 2-second window.
        proTime = currentTime;
        if (TextUtils.isEmpty(userId)) {//id 为空返回
            return;
        }
        OkgoRequest.getUserInfo(userId, new ResultCodeCallback() {
            @Override
            public void resultCode(boolean isSuccess, int code) {
                // The tap is acted on only after the server answers whether the user exists; with
                // a null listener the answer is dropped.
                if (mangerEvent == null) {
                    return;
                }
                if (isSuccess) {//成功的
                    switch (caseType) {
                        case OPENCHAT:
                            mangerEvent.openUserMain(userId);
                            break;
                        case PRIVATEIMG:
                            mangerEvent.onSendPriceImg(userId);
                            break;
                        case CALLVIDEO:
                            mangerEvent.OnCallVideo(userId);
                            break;
                        default:

                            break;

                    }

                } else {
                    // Any unsuccessful lookup shows a short toast saying the id doesn't exist.
                    Toast.makeText(MyApplication.getContext(), "没有该ID号", Toast.LENGTH_SHORT).show();
                }

            }

        });
    }

}
