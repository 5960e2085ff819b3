/*
 * Runs a one-to-one chat screen over the NIM SDK. It loads history, sends text, voice, image,
 * video, gift and red-packet messages, and starts paid voice and video calls. The peer id comes
 * from the "userId" extra; initData wires the views and then getUserInfo fetches the peer profile,
 * whose callback builds chatAdapter and loads history, so most later paths check chatAdapter or
 * ortherUser for null first. Sends pass gate methods such as getUserChat, showToVip, canSend,
 * getFollow and the wallet checks before IMsendUtil builds the message, and send callbacks update
 * the row and report counts through getTalkingSkill. Flags set by a menu choice (isVideo,
 * isSendVideo, isSendVicoe, isImagetypeNormal, isOfficial) are read later by the permission and
 * activity-result callbacks, while NIM observers and EventBus subscribers push incoming messages,
 * receipts and refresh events into the same adapter.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.andy.qpopuwindow.QPopuWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dd.ShadowLayout;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OnKeyboardListener;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultCallback;
import com.gartatix.ml.api.ResultCodeCallback;
import com.gartatix.ml.api.ResultGsonCallback;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.base.WCGravityDiaLog;
import com.gartatix.ml.base.WConFragmentDismiss;
import com.gartatix.ml.bean.ChatFreeNumberBean;
import com.gartatix.ml.bean.ChatHostCommunityBean;
import com.gartatix.ml.bean.ChatInfo;
import com.gartatix.ml.bean.CollectMessage;
import com.gartatix.ml.bean.EnergyLevelBean;
import com.gartatix.ml.bean.Follow;
import com.gartatix.ml.bean.GiftListInfo;
import com.gartatix.ml.bean.HostProfileBean;
import com.gartatix.ml.bean.HostUserLevelVoBean;
import com.gartatix.ml.bean.Recorder;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.common.CallPhoneUtils;
import com.gartatix.ml.common.CallPhoneUtils2;
import com.gartatix.ml.common.CatchDataUtils;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.common.LubanUtils;
import com.gartatix.ml.common.PageManagerUtils;
import com.gartatix.ml.common.SVGANormalUtils;
import com.gartatix.ml.common.ServiceUtils;
import com.gartatix.ml.common.StatusUtils;
import com.gartatix.ml.event.PayResultEvent;
import com.gartatix.ml.event.SendMessageEvent;
import com.gartatix.ml.event.UpdateChat;
import com.gartatix.ml.event.UpdateChatMessage;
import com.gartatix.ml.event.UpdateMessage;
import com.gartatix.ml.event.UpdateUserInfoEvent;
import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.helper.HttpCallback;
import com.gartatix.ml.helper.PopManager;
import com.gartatix.ml.im.IMDataParseUtils;
import com.gartatix.ml.im.IMGiftMessageUtils;
import com.gartatix.ml.im.IMsendUtil;
import com.gartatix.ml.im.PlayVoiceUtils;
import com.gartatix.ml.im.helper.OfficialInfoutils;
import com.gartatix.ml.ui.adapter.ChatAdapter;
import com.gartatix.ml.ui.adapter.ChatMessageAdapter;
import com.gartatix.ml.ui.adapter.ChatSelecteAdapter;
import com.gartatix.ml.ui.adapter.CollectMessageAdapter;
import com.gartatix.ml.ui.fragment.ChatMoneyHintFragment;
import com.gartatix.ml.ui.fragment.OpenLockImageFragmemt;
import com.gartatix.ml.ui.fragment.PillowTalkHintFragment;
import com.gartatix.ml.ui.fragment.SendGiftFragment;
import com.gartatix.ml.ui.fragment.ToVipHintFragment;
import com.gartatix.ml.ui.fragment.VoiceHintFragment;
import com.gartatix.ml.util.BitmapCompressUtils;
import com.gartatix.ml.util.CommonUtil;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.JinChangAnimUtil;
import com.gartatix.ml.util.LocationUtils;
import com.gartatix.ml.util.PermissionUtils;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.TextUtil;
import com.gartatix.ml.util.TimeUtil;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.audio.ChatAudioRecorderButton;
import com.gartatix.ml.util.bigpicture.ImageViewerActivity;
import com.gartatix.ml.util.glide.GlideUtil;
import com.gartatix.ml.util.log.Log;
import com.gartatix.ml.util.pictureselect.ShowChangeImgDialogUtils;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.EmptyView;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.dialog.ActionItemDialog;
import com.gartatix.ml.view.dialog.AttestationDialog;
import com.gartatix.ml.view.dialog.BuyGoldDialog;
import com.gartatix.ml.view.dialog.MyConfirmDialog;
import com.gartatix.ml.view.dialog.RedPacketDialog;
import com.lqr.emoji.EmotionLayout;
import com.netease.nim.avchatkit.common.util.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.orhanobut.logger.Logger;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.wasabeef.blurry.Blurry;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Extends WCBaseActivity, which declares the getlayout, initData, onKeyBACK and getFromAccount
 * hooks overridden below and supplies helpers such as showInfo, showLoading and
 * dismissLoadingDialog used throughout.
 */
public class ChatActivity extends WCBaseActivity {
    /**
     * Horizontal list that getMessage fills with recent contacts.
     */
    RecyclerView rcyMessage;
    @BindView(R.id.iv_user_icon)
    CircleImageView ivUserIcon;
    @BindView(R.id.tv_chat_title)
    TextView tvChatTitle;
    @BindView(R.id.rcy_chat)
    RecyclerView rcyChat;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.srl_chat)
    SwipeRefreshLayout srlChat;
    @BindView(R.id.iv_chat_add)
    ImageView ivChatAdd;
    @BindView(R.id.chat_voice_img)
    ImageView voiceImg;
    @BindView(R.id.iv_chat_voice)
    ImageView ivChatVoice;
    @BindView(R.id.iv_chat_emo)
    ImageView ivChatEmo;
    @BindView(R.id.et_chat_input)
    EditText etChatInput;
    @BindView(R.id.bt_send_message)
    Button btSendMessage;
    @BindView(R.id.ll_input_content)
    LinearLayout llInputContent;
    @BindView(R.id.bt_chat_record)
    ChatAudioRecorderButton btChatRecord;
    @BindView(R.id.ll_input_pool)
    LinearLayout llInputPool;
    @BindView(R.id.rcy_chat_selecte)
    RecyclerView rcyChatSelecte;
    @BindView(R.id.el_emotion)
    EmotionLayout elEmotion;
    @BindView(R.id.loading_tr)
    LoadingEmptyLayout loading_tr;
    @BindView(R.id.bt_chat_voice)
    ChatAudioRecorderButton btChatVoice;
    @BindView(R.id.ll_up_or_down)
    View ll_up_or_down;
    @BindView(R.id.tv_down_or_up)
    TextView tv_down_or_up;
    @BindView(R.id.tv_down_or_up_str)
    TextView tv_down_or_up_str;
    @BindView(R.id.iv_host_level)
    ImageView iv_host_level;
    @BindView(R.id.constant_container)
    View constantContainer;
    @BindView(R.id.recy_dt)
    RecyclerView recy_dt;
    @BindView(R.id.mShadow)
    ShadowLayout mShadow;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.flPillowTalk)
    FrameLayout flPillowTalk;
    @BindView(R.id.rcyRevert)
    RecyclerView rcyRevert;
    @BindView(R.id.flRevert)
    FrameLayout flRevert;
    @BindView(R.id.tvLine)
    TextView tvLine;
    @BindView(R.id.cm_gift)
    Chronometer cmGift;
    @BindView(R.id.iv_gift)
    SVGAImageView ivGift;
    @BindView(R.id.tv_gift_number)
    TextView tvGiftNumber;
    @BindView(R.id.ll_gift)
    FrameLayout llGift;
    @BindView(R.id.chat_distance_tv)
    TextView distanceTv;
    @BindView(R.id.iv_gift_content)
    ImageView giftContentIV;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_line_info)
    TextView tv_line_info;
    /**
     * Times a recording on btChatRecord: started by the recorder listener's onStart in initData
     * and stopped by its tick listener once 60 s have passed.
     */
    Chronometer chronometer;
    /**
     * Plays the lucky-gift effect chain in showGiftSVG; initData sets it to one loop per
     * animation, and onRepeat hides it.
     */
    SVGAImageView luckSVG;
    HostCommunityAdapter hostCommunityAdapter;
    /**
     * page and pagecount size the history window: getchatInfo asks for page * pagecount messages,
     * so 20 on the first load, then 40, 60 and so on as page grows after each load that brings new
     * messages.
     */
    private int page = 1;
    private int pagecount = 20;//默认返回20 条消息
    private ChatAdapter chatAdapter;
    private LinearLayoutManager manager;
    private boolean isfirst = true;
    boolean isIsfirst = false;
    /**
     * Last isBC value passed to getUserChat; onEvent(PayResultEvent) reads it to decide whether to
     * report robot statistic 5.
     */
    boolean isBC;
    private AudioPlayer audioplayer;
    private ChatSelecteAdapter chatSelecteAdapter;
    private String myUserId;//当前登录用户Id
    boolean isImagetypeNormal = true;//上传普通图片 还是付费图片
    /**
     * Icons for the voice toggle: index 0 is shown while isVoice is true and the text input row is
     * visible, index 1 while the hold-to-talk button is visible.
     */
    private final int[] imgs = {
            R.mipmap.voice,
            R.mipmap.input,
    };
    /**
     * Peer profile from getUserInfo; null until that request returns, so gift, red-packet, call
     * and send gates check it or run only after it is set.
     */
    private UserInfoBean ortherUser;
    private boolean isVoice = true;
    /**
     * Starts true so sending is allowed until getBlackList answers; getBlackList and laHei keep it
     * and isLaHei in step with the server relation.
     */
    private boolean canSend = true;
    private boolean isLaHei = false;
    private String otherUserId = "";
    /**
     * Read by onRequestSucess2 after a camera grant: true sends that grant to the video call path.
     * videoCall sets it, and the paid-photo and photo menu items clear it.
     */
    private boolean isVideo = false;
    /**
     * When true a camera grant opens the video picker ahead of every other path; reset at the
     * start of each tool-grid click and of start(int).
     */
    private boolean isSendVideo = false;
    /**
     * Chooses what onRequestSucess does after an audio grant: true toggles the voice input mode,
     * false starts a voice call. The voice button sets it true; the voice-call menu item sets it
     * false.
     */
    private boolean isSendVicoe = true;
    /**
     * When true, sendImg and sendImgList send images without adding a row to the chat list; set by
     * sendPriceImg and cleared by the paid-photo menu item.
     */
    private boolean isOfficial;//是否是官方号
    /**
     * From CommonUtil.isAduit in initData; when true the gift container, add and call buttons are
     * hidden and afterTextChanged leaves ivChatAdd hidden.
     */
    private boolean isAduit;
    /**
     * Set from the peer's NIM extension value "isRobot" in getRobotInfo. It routes calls to
     * CallPhoneUtils, makes showToVip stop non-VIP users and schedules requestRobot 5000 ms after
     * each successful text send.
     */
    public boolean isRobot;
    /**
     * preSize is how many messages the last history query returned; posittion is how many older
     * messages the latest query added, used as the scroll target when older history is pulled in.
     */
    private int preSize = 0;
    private int posittion = 0;
    /**
     * MMKV key for the free-message counter, built in initData as "user_free_number" plus the
     * current time text plus otherUserId, so a separate counter exists per peer and per time text.
     */
    private String user_free_number_key;
    /**
     * Current user's profile from getMyInfo; it can still be null when early callbacks run, so
     * mathIsInputing falls back to UserUtils.getUserInfo.
     */
    private UserInfoBean userInfoBean;
    /**
     * Records which button of the send-failure dialog was tapped: true after the coin purchase
     * button, false after the VIP button; read when a payment result arrives.
     */
    private boolean isIcon;
    /**
     * Taken from the "robotType" remote extension of the latest peer message in handlerChatData;
     * non-zero enables robot statistics calls and the robot flag passed to VipListActivity.
     */
    private int robotType;
    /**
     * Last gift sent through handleGiftInfo; the floating gift button resends it with its stored
     * number.
     */
    private GiftListInfo giftListInfoPro;
    /**
     * Created by addJinChang only when the user qualifies; onResume forwards to it when it is not
     * null.
     */
    JinChangAnimUtil jinChangAnimUtil;
    /**
     * rawX and rawY hold the last raw touch position from dispatchTouchEvent for anchoring the
     * long-press popup; count limits inputing to six scheduled title changes over the life of the
     * screen.
     */
    int rawX, rawY, count = 0;
    /**
     * True when the peer's isHost is 1; passed to the adapter and used by createMoreDialog for the
     * profile item.
     */
    private boolean isHost;
    /**
     * Recipient for paid images chosen from an adapter row in sendPriceImg; used instead of
     * otherUserId only when isOfficial is true and isImagetypeNormal is false.
     */
    private String sendMessageUserId;
    final String inputHINT = "对方正在输入...";

    /**
     * Opens a chat with userId unless it equals the signed-in user's own id.
     * FLAG_ACTIVITY_NEW_TASK lets callers start it from a non-Activity context.
     */
    public static void start(Context context, String userId) {
        if (UserUtils.getUserInfo().getUserId().equals(userId)) return;
        Intent starter = new Intent(context, ChatActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("userId", userId);
        context.startActivity(starter);
    }

    /**
     * Sets up the entrance animation only when the energy grade is above 1 and a vehicle video is
     * present; grade 1 or an empty video leaves jinChangAnimUtil null.
     */
    private void addJinChang() {
        UserInfoBean userInfo = UserUtils.getUserInfo();
        EnergyLevelBean userLevelInfo = UserUtils.getUserLevelInfo();
        if (userLevelInfo.getEnergyGrade() > 1)
            if (TextUtil.notNull(userLevelInfo.getVehicleVideo())) {
                jinChangAnimUtil = new JinChangAnimUtil();
                jinChangAnimUtil.init(this, userInfo, 1);
            }
    }

    /**
     * Runs after the layout is bound. Order matters: otherUserId is read before
     * user_free_number_key is built from it, and manager is attached before getUserInfo, whose
     * callback creates chatAdapter and loads history that setData scrolls through manager.
     */
    @Override
    public void initData() {
        isShowLuck = true;
        isAduit = CommonUtil.isAduit();
        if (isAduit) {
            constantContainer.setVisibility(View.GONE);
            ivChatAdd.setVisibility(View.GONE);
            voiceImg.setVisibility(View.GONE);
        }
        Intent intent = getIntent();
        // Without an intent nothing below is wired, including the message observers.
        if (intent == null) return;
        luckSVG.setLoops(1);
        mShadow.setPadding(0, 0, 0, DensityUtil.dip2px(5, this));
        addJinChang();
        getMyInfo();
        CommonUtil.initGiftAct(this, giftContentIV);
        otherUserId = intent.getStringExtra("userId");
        if (otherUserId == null) otherUserId = "";
        // For a peer id "42" the key is "user_free_number", then the current time text, then "42".
        user_free_number_key = "user_free_number" + TimeUtil.getCurrentTimeFormatText() + otherUserId;
        StatusUtils.Instance().saveOtherUserId(otherUserId);
        // Marks the P2P session read on entry and sends a read receipt to the peer.
        NIMClient.getService(MsgService.class).clearUnreadCount(otherUserId, SessionTypeEnum.P2P);
        IMsendUtil.Instance().sendReceipt(otherUserId);
        getBlackList();
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcyChat.setLayoutManager(manager);

        elEmotion.attachEditText(etChatInput);
        //输入监听
        etChatInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获取事件类型
                switch (event.getAction()) {
                    // Touching the input closes the tool grid, pillow-talk panel and emoji panel
                    // and scrolls to the newest row; returning false lets the EditText still
                    // handle the touch and place the cursor.
                    case MotionEvent.ACTION_DOWN:
                        rcyChatSelecte.setVisibility(View.GONE);
                        flPillowTalk.setVisibility(View.GONE);
                        showSoftInputView(etChatInput);
                        elEmotion.setVisibility(View.GONE);
                        gotoBottom();
                        break;
                }
                return false;
            }
        });
        etChatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, spaces included, shows the send button; an empty field brings
                // back the add button unless in audit mode.
                boolean visibleContent = s.length() >= 1;
                btSendMessage.setVisibility(visibleContent ? View.VISIBLE : View.GONE);
                if (!isAduit) ivChatAdd.setVisibility(visibleContent ? View.GONE : View.VISIBLE);
            }
        });
        //发送文字消息
        etChatInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action goes through the same getUserChat gate as the send
                // button; returning false keeps the IME's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    getUserChat(new SendMessageEvent() {
                        @Override
                        public void onMessageEvent(boolean isChat) {
                            sendMessage(isChat);
                        }
                    }, true);
                }
                return false;
            }
        });
        chatTool();
        //发送语音消息
        btChatVoice.setAudioFinishRecorderListener(new ChatAudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(long seconds, String filePath) {
                // A finished clip on btChatVoice is first charged against the free counter through
                // postUserChat and then sent with show set to false.
                getUserChat(new SendMessageEvent() {
                    @Override
                    public void onMessageEvent(boolean isChat) {
                        postUserChat(isChat);
                        sendRecord(seconds, filePath, false);
                    }
                }, true);

            }
        });
        btChatRecord.setAudioFinishRecorderListener(new ChatAudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onStart() {
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
            }

            @Override
            public void onFinish(long seconds, String filePath) {
                chronometer.stop();
                // seconds is compared with 5 * 1000, so a value of 4200 only shows the 5-60 s
                // hint, while 7300 is sent with show true.
                if (seconds < 5 * 1000) {
                    showInfo("录音应在5-60s时长");
                } else {
                    sendRecord(seconds, filePath, true);
                }

            }

            @Override
            public void onRecordFail() {
                chronometer.stop();
            }
        });
        getUserInfo(otherUserId, true);
        // Pull-to-refresh loads the next larger history window; passing false keeps the view at
        // posittion instead of jumping to the bottom.
        srlChat.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srlChat.setRefreshing(true);
                getchatInfo(otherUserId, false);
            }
        });

        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Caps recording length: once 60000 ms have elapsed since the base, the timer
                // stops and the button is told to complete.
                if (SystemClock.elapsedRealtime() - chronometer.getBase() >= 1000 * 60) {
                    chronometer.stop();
                    btChatRecord.complete();
                }
            }
        });
        // Toggles the community grid: selected means expanded, so a click while selected hides
        // loading_tr and relabels the toggle to expand.
        ll_up_or_down.setOnClickListener(v -> {
            if (tv_down_or_up.isSelected()) {
                loading_tr.setVisibility(View.GONE);
            } else {
                loading_tr.setVisibility(View.VISIBLE);
            }
            tv_down_or_up.setSelected(!tv_down_or_up.isSelected());
            tv_down_or_up_str.setText(tv_down_or_up.isSelected() ? "收起" : "展开");

        });
        // Starts expanded, matching loading_tr being visible.
        tv_down_or_up.setSelected(true);
        // Paired with registerObserves(false) in onDestroy, which removes the same observer
        // instances.
        registerObserves(true);
        initCollectMessage();
        initFloatGift();
        getCommunityData();
        initDistance();

    }

    /**
     * Asks the server for the distance to the peer from the device's last location, sent as
     * "lat,lng", for example "31.2,121.5". With no location nothing is requested and distanceTv
     * keeps its layout text.
     */
    private void initDistance() {
        Location location = LocationUtils.getInstance(this).showLocation();
        if (location == null) {
            return;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        AppLog.printDebug("loc lat__" + lat + ", lng__" + lng);
        ApiManager.getChatDistance(lat + "," + lng, otherUserId, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String dis = jsonObject.optString("distanceString");
                    // An empty or missing distanceString falls back to the fixed distance text.
                    if (TextUtils.isEmpty(dis)) {
                        dis = "5km外";
                    }
                    distanceTv.setText(dis);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送录音
     *
     * @param seconds
     * @param filePath
     */
    private void sendRecord(long seconds, String filePath, boolean show) {
        if (!NetworkUtil.isNetAvailable(getActivity())) {
            showInfo("网络异常");
        }
        if (showToVip()) return;
        Recorder recorder = new Recorder(seconds, filePath);
        chatAdapter.addData(IMsendUtil.Instance().getChatVoice(recorder, show, otherUserId, new IMsendUtil.IMMessageCase() {
            @Override
            public void onSendResult(IMMessage imMessage, Boolean isSuccess) {
                getTalkingSkill(isSuccess);
                chatAdapter.updataMessgae(imMessage, isSuccess);
            }
        }));
        hideSoftInputView();
        rcyChatSelecte.setVisibility(View.GONE);
        gotoBottom();

    }

    /**
     * Loads the peer's community posts and city; results that arrive while the screen is finishing
     * or destroyed, or that are empty, are dropped.
     */
    private void getCommunityData() {
        ApiManager.getHostCommunityForChat(otherUserId, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                if (isFinishing() || isDestroyed())
                    return;
                if (TextUtil.isNull(result)) return;
                ChatHostCommunityBean chatHostCommunityBean = GsonUtil.GsonToBean(result, ChatHostCommunityBean.class);
                setHostCommunityBean(chatHostCommunityBean);
            }

            @Override
            public void onFailed(int code, String msg) {

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onBefore() {

            }
        });
    }

    /**
     * Shows the city or a fixed fallback, then either an empty state sized with the s_100 and s_60
     * dimensions or a 3-column grid of posts that takes the user's VIP status at creation.
     */
    private void setHostCommunityBean(ChatHostCommunityBean chatHostCommunityBean) {
        if (TextUtil.notNull(chatHostCommunityBean.getCity())) {
            tv_city.setText(chatHostCommunityBean.getCity());
        } else {
            tv_city.setText("保密");
        }

        if (chatHostCommunityBean.getList() == null || chatHostCommunityBean.getList().size() == 0) {
            loading_tr.showEmpty();
            loading_tr.getLayoutParams().height = (int) getResources().getDimension(R.dimen.s_100);
            int v2 = (int) getResources().getDimension(R.dimen.s_60);
            loading_tr.getEmptyStateImageView().getLayoutParams().height = v2;
            loading_tr.getEmptyStateImageView().getLayoutParams().width = v2;
            return;
        }
        loading_tr.showContent();
        hostCommunityAdapter = new HostCommunityAdapter(R.layout.item_chat_community, chatHostCommunityBean.getList());
        hostCommunityAdapter.setIsVip(UserUtils.isVipUser(userInfoBean));
        recy_dt.setLayoutManager(new GridLayoutManager(this, 3));
        recy_dt.setAdapter(hostCommunityAdapter);
    }

    /**
     * 判断是否是 官方账户或者用户
     *
     * @return
     */
    private boolean isFree() {
        if (OfficialInfoutils.getInstance().isOfficialUser(otherUserId)) {
            isChat = true;
            return true;
        }
        if (OfficialInfoutils.getInstance().isOfficialUser(UserUtils.getUserInfo().getUserId())) {
            isChat = true;
            return true;
        }
        isChat = false;
        return false;
    }

    /**
     * 发送消息
     */
    private void sendMessage(boolean isChat) {
        if (!NetworkUtil.isNetAvailable(getActivity())) {
            showInfo("网络异常");
            return;
        }
        // canSend false means the chat is blocked in either direction, and every send path checks
        // it.
        if (!canSend) {
            ToastUtils.showToast(getApplicationContext(), "  已拉黑……");
            return;
        }

        // Trimming means input of only spaces counts as empty and shows the fill-in hint.
        String contentMessage = etChatInput.getText().toString().trim();
        if (TextUtils.isEmpty(contentMessage)) {
            showInfo("请填写内容");
        } else {
            if (chatAdapter != null) {
                // The row returned by getChatText is added before the send completes; the callback
                // later updates it by message.
                chatAdapter.addData(IMsendUtil.Instance().getChatText(contentMessage, otherUserId, new IMsendUtil.IMMessageCase() {
                    @Override
                    public void onSendResult(IMMessage imMessage, Boolean isSuccess) {
                        getTalkingSkill(isSuccess);
                        postUserChat(isChat);
                        chatAdapter.updataMessgae(imMessage, isSuccess, true);
                        // Sets the status on the IM message itself to match the send result.
                        imMessage.setStatus(isSuccess ? MsgStatusEnum.success : MsgStatusEnum.fail);
                        if (isSuccess) {
                            List<IMMessage> msgs = new ArrayList<>();
                            msgs.add(imMessage);
                            // A successful send goes through handlerChatData with init false, the
                            // same route live incoming messages take, so gift, red-packet and
                            // robotType handling also see it.
                            handlerChatData(msgs, false, true);
                        }
                        // For a robot peer, asks the server for a robot reply 5000 ms after each
                        // send, posted on the input view so it runs on the UI thread.
                        if (isRobot) {
                            etChatInput.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    OkgoRequest.requestRobot(otherUserId);
                                }
                            }, 5000);
                        }

                    }
                }));
                chatAdapter.notifyDataSetChanged();
                // Clearing the field after the add hides the send button through afterTextChanged.
                etChatInput.setText("");
                gotoBottom();
            }
        }

    }

    /**
     * Maps the server relation to canSend and isLaHei: "noRelation" gives true and false,
     * "bePulledBlack" false and false, "blacklistUser" false and true. Any other result leaves
     * both unchanged.
     */
    private void getBlackList() {
        OkgoRequest.getBlackList(otherUserId, new ResultCallback() {
            @Override
            public void onResult(String result) {
                if (result.equals("noRelation")) {
                    canSend = true;
                    isLaHei = false;

                } else if (result.equals("bePulledBlack")) {
                    canSend = false;
                    isLaHei = false;

                } else if (result.equals("blacklistUser")) {
                    canSend = false;
                    isLaHei = true;
                }
            }
        });
    }

    /**
     * Builds the 4-column tool grid. Items are matched by their display strings, so a renamed
     * entry in ChatSelecteAdapter needs the matching case here. Each click resets isSendVideo,
     * passes the network, showToVip and canSend checks, and unless a case returns it ends by
     * hiding the keyboard, grid and emoji panel.
     */
    private void chatTool() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false);
        rcyChatSelecte.setLayoutManager(gridLayoutManager);
        chatSelecteAdapter = new ChatSelecteAdapter(new ArrayList<>());
        chatSelecteAdapter.setNewData(chatSelecteAdapter.getList());
        chatSelecteAdapter.setOnItemClickListener((adapter, view, position) -> {
            isSendVideo = false;
            if (!NetworkUtil.isNetAvailable(getActivity())) {
                showInfo("网络异常");
                return;
            }
            if (showToVip()) return;
            if (!canSend) {
                ToastUtils.showToast(getApplicationContext(), "  已拉黑……");
                return;
            }
            String s = chatSelecteAdapter.getData().get(position);
            switch (s) {
                // Paid photo: the flags must be set before the permission request, because
                // onRequestSucess2 reads isSendVideo and isVideo and then falls through to the
                // image picker.
                case "收费私照":
                    isImagetypeNormal = false;
                    isVideo = false;
                    isOfficial = false;
                    PermissionUtils.requestCameraPermission(this);
                    break;
                case "收费短视频":
                    isSendVideo = true;
                    PermissionUtils.requestCameraPermission(this);
                    break;
                case "红包":
                    // Reads ortherUser's nickname; the dialog is made non-cancelable and a sent
                    // packet plays through showRedPacket.
                    RedPacketDialog redPacketDialog = new RedPacketDialog(this, otherUserId, ortherUser.getNickName()) {
                        @Override
                        public void sendRedPacket(int money) {
                            showRedPacket(money);
                        }
                    };
                    redPacketDialog.getTopDialog().setCancelable(false);
                    redPacketDialog.show();
                    break;
                case "视频通话":
                    videoCall();
                    break;
                case "语音通话":
                    // A peer whose isCall is not 1 does not take voice calls: a hint shows and the
                    // profile is refreshed without the loading dialog.
                    if (ortherUser != null) {
                        if (ortherUser.getIsCall() != 1) {
                            showInfo("对方音频通话开启了勿扰");
                            getUserInfo(otherUserId, false);
                            return;
                        }
                    }
                    // false routes the audio permission grant to the call path in onRequestSucess.
                    isSendVicoe = false;
                    PermissionUtils.requestAudioPermission(this);
                    break;
                case "照片":
                    // Photo passes two gates in order: getFollow first, then getUserChat with isBC
                    // false, which skips the server chat check; the flags and isChat are set only
                    // after both pass.
                    getFollow(new SendMessageEvent() {
                        @Override
                        public void onFollowEvent(boolean isChat) {
                            getUserChat(new SendMessageEvent() {
                                @Override
                                public void onMessageEvent(boolean isChat) {
                                    isImagetypeNormal = true;
                                    //上传照片
                                    isVideo = false;
                                    ChatActivity.this.isChat = isChat;
                                    PermissionUtils.requestCameraPermission(ChatActivity.this);

                                }
                            }, false);

                        }
                    });

                    break;
                case "礼物":
                    sendGift();
                    break;
                case "收费悄悄话":

                    // The hint fragment shows once: the first use stores the flag and opens the
                    // panel on dismiss, later uses open the panel directly.
                    if (CatchDataUtils.Instance().getPillowTalkFirst()) {
                        rcyChatSelecte.setVisibility(View.GONE);
                        elEmotion.setVisibility(View.GONE);
                        flPillowTalk.setVisibility(View.VISIBLE);
                    } else {
                        CatchDataUtils.Instance().savePillowTalktFirst();
                        PillowTalkHintFragment.start(getSupportFragmentManager(), new WConFragmentDismiss() {
                            @Override
                            public void onDismissListener() {
                                rcyChatSelecte.setVisibility(View.GONE);
                                elEmotion.setVisibility(View.GONE);
                                flPillowTalk.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    break;
            }
            hideSoftInputView();
            rcyChatSelecte.setVisibility(View.GONE);
            elEmotion.setVisibility(View.GONE);
        });

        rcyChatSelecte.setAdapter(chatSelecteAdapter);
    }

    /**
     * Handles an audio grant. With isSendVicoe true it flips isVoice: true shows the text row with
     * icon imgs[0], false shows the hold-to-talk button. Otherwise it starts a voice call, through
     * CallPhoneUtils for a robot peer or the wallet check for others.
     */
    @PermissionSuccess(requestCode = PermissionUtils.CODE_AUDIO)
    public void onRequestSucess() {
        if (isSendVicoe) {
            isVoice = !isVoice;
            ivChatVoice.setImageResource(isVoice ? imgs[0] : imgs[1]);
            llInputPool.setVisibility(isVoice ? View.VISIBLE : View.GONE);
            btChatVoice.setVisibility(isVoice ? View.GONE : View.VISIBLE);

        } else {
            if (isRobot) {
                CallPhoneUtils.Instance().setCallVoice(true).getUserCall(this);
            } else {
                toCallPhone();
            }
        }
    }

    /**
     * Fetches the peer profile. init true shows a loading dialog and on success builds an empty
     * ChatAdapter, checks the robot flag and loads the first history window; init false only
     * refreshes ortherUser, host status and the online label. A null result shows a failure hint
     * and builds nothing.
     */
    private void getUserInfo(String contactId, boolean init) {
        if (contactId == null) {
            return;
        }
        if (init) {
            showLoadingDialog("加载中");
        }
        OkgoRequest.getUserInfo(contactId, new ResultGsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onResultObject(UserInfoBean obj) {
                dismissLoadingDialog();
                ortherUser = obj;
                if (ortherUser == null) {
                    showInfo("获取信息失败");
                    return;
                }
                // Stored for the adapter and for the profile item in createMoreDialog.
                isHost = obj.getIsHost() == 1;
                if (chatAdapter != null)
                    chatAdapter.setHost(isHost);
                AppLog.printDebug("getRobotInfo_13_");
                HostUserLevelVoBean hostUserLevelVo = ortherUser.getHostUserLevelVo();
                if (hostUserLevelVo != null) {
                    GlideUtil.loadImageFitCenter2(hostUserLevelVo.getHostUserGradePic(), getActivity(), iv_host_level);
                }

                // Maps isLine 0 to 4 to offline, online, busy, do-not-disturb and suspended
                // labels; any other value leaves the label blank.
                String lineStatusText = "";
                if (obj.getIsLine() == 0) {
                    lineStatusText = "离线";
                } else if (obj.getIsLine() == 1) {
                    lineStatusText = "在线";
                } else if (obj.getIsLine() == 2) {
                    lineStatusText = "繁忙";
                } else if (obj.getIsLine() == 3) {
                    lineStatusText = "勿扰";
                } else if (obj.getIsLine() == 4) {
                    lineStatusText = "封停";
                }
                tv_line_info.setText(lineStatusText);
                if (init) {
                    dismissLoadingDialog();
                    String nickName = ortherUser.getNickName();
                    tvChatTitle.setText(nickName);
                    List<ChatInfo> chatInfos = new ArrayList<>();
                    // chatAdapter is created here, so robot detection and history loading must
                    // come after it.
                    initChatAdapter(chatInfos);
                    AppLog.printDebug("getRobotInfo__");
                    getRobotInfo(otherUserId);
                    getchatInfo(contactId, true);
                }


            }

        });

    }

    /**
     * Reads the peer's NIM user extension map and treats "isRobot" equal to 1 as a robot peer. The
     * value is cast to int, so it must be stored as an Integer; a missing map or key leaves
     * isRobot false.
     */
    private void getRobotInfo(String otherUserId) {
        List<String> accounts = new ArrayList<String>();
        accounts.add(otherUserId);
        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> param) {
                if (param == null || param.size() == 0)
                    return;
                Map<String, Object> m = param.get(0).getExtensionMap();
                AppLog.printDebug("robto map:" + m);
                if (m != null) {
                    for (Map.Entry<String, Object> item : m.entrySet()) {
                        AppLog.printDebug("robot item___m:keyL::" + item.getKey() + ", value:" + item.getValue());
                    }
                }
                if (m == null) return;
                Object r = m.get("isRobot");
                if (r == null) return;
                int robot = (int) m.get("isRobot");
                // For a robot peer the adapter is told and the title may start the typing hint.
                if (robot == 1) {
                    isRobot = true;
                    chatAdapter.setRobot(isRobot);
                    chatAdapter.notifyDataSetChanged();
                    mathIsInputing();
                }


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
     * Builds the chat adapter with handlers for profile, image, voice, call and gift actions.
     * ortherUser must be set before this runs, because its icon is read at the end.
     */
    private void initChatAdapter(List<ChatInfo> chatInfos) {
        chatAdapter = new ChatAdapter(this, otherUserId, chatInfos) {
            @Override
            public void openUserMain(int position, ChatInfo chatInfo) {
                // Opening a profile is allowed only when the adapter is in host mode and the peer
                // is not official; rows of item type 1 open the signed-in user's own profile.
                if (!isHost()) {
                    return;
                }
                if (OfficialInfoutils.getInstance().isOfficialUser(otherUserId)) {
                    return;
                }
                String touserId;
                if (chatInfo.getItemType() == 1) {
                    touserId = (String) SPUtils.getParam("user_id", "");
                } else {
                    touserId = otherUserId;
                }
                MyInfoActivity.start(touserId, ChatActivity.this);
            }

            @Override
            public void OPenImg(int position, String attach) {
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(attach);
                ImageViewerActivity.start(ChatActivity.this, imgs, 0, true);
            }

            @Override
            public void OPenLockedImg(boolean vip, int position, String attach) {

                // After the unlock fragment closes, the row's imagetype becomes 1 and only that
                // row is redrawn.
                OpenLockImageFragmemt.start(vip, getSupportFragmentManager(), otherUserId, attach, new WConFragmentDismiss() {
                    @Override
                    public void onDismissListener() {
                        chatAdapter.getData().get(position).imagetype = 1;
                        chatAdapter.notifyItemChanged(position);
                        gotoBottom();
                    }
                });

            }

            @Override
            public void playVoice(int play, ChatInfo chatInfo, ImageView view, int position) {
                String path = chatInfo.recorder.getFilePathString();
                // A voice row with voicetype set and play equal to 1 shows VoiceHintFragment
                // instead of playing; confirming it clears voicetype so the next tap plays.
                if (chatInfo.isVoicetype()) {
                    if (play == 1) {
                        VoiceHintFragment.start(getSupportFragmentManager(), chatInfo.getUuid(), otherUserId, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chatAdapter.getData().get(position).setVoicetype(false);
                                chatAdapter.notifyItemChanged(position);
                            }
                        });
                        return;
                    }
                }
                PlayVoiceUtils.Instance().play(view, play);
                // A new AudioPlayer is made per tap and stored in audioplayer, so onPause and
                // onDestroy stop the latest one; completion, interruption and errors each reset
                // the play animation.
                audioplayer = new AudioPlayer(ChatActivity.this, path, new OnPlayListener() {
                    @Override
                    public void onPrepared() {
                    }

                    @Override
                    public void onCompletion() {
                        PlayVoiceUtils.Instance().stop(view, play);
                    }

                    @Override
                    public void onInterrupt() {
                        PlayVoiceUtils.Instance().stop(view, play);
                    }

                    @Override
                    public void onError(String s) {
                        PlayVoiceUtils.Instance().stop(view, play);
                    }

                    @Override
                    public void onPlaying(long l) {
                    }
                });
                audioplayer.start(AudioManager.STREAM_MUSIC);
            }

            @Override
            public void callBack(String s, boolean isMyData) {
                // Non-VIP users in robot chats are stopped first; robot peers go to
                // CallPhoneUtils, others to the wallet check with isMyData as the video flag.
                if (showToVip()) return;
                if (isRobot) {
                    CallPhoneUtils.Instance().setCallVoice(true).getUserCall(ChatActivity.this);
                } else {
                    getUserWallet(isMyData);
                }
            }

            @Override
            public void sendPriceImg(String toUserId) {
                // Switches image sending to official mode aimed at toUserId; sendImg and
                // sendImgList read these fields after the picker returns.
                sendMessageUserId = toUserId;
                isOfficial = true;
                isImagetypeNormal = false;
                isVideo = false;
                PermissionUtils.requestCameraPermission(ChatActivity.this);
            }

            @Override
            public void callVideo(String userId) {
                CallPhoneUtils2.Instance().requestCallphone(ChatActivity.this, userId, false, null);
            }

            @Override
            public void callPhone(String userId) {
                CallPhoneUtils2.Instance().requestCallphone(ChatActivity.this, userId, false, null);
            }

            @Override
            public void sendGfit() {
                sendGift();
            }

            @Override
            public void onLongClickeItem(View view, IMMessage message, int position) {
                showSelect(view, message, position);
            }
        };
        // Reads ortherUser, which is why this runs only from the getUserInfo success path after
        // its null check.
        chatAdapter.setOtherUserImgUrl(ortherUser.getIcon());
        chatAdapter.setIsVipUser(UserUtils.isVipUser(userInfoBean));
        rcyChat.setAdapter(chatAdapter);
        chatAdapter.setHost(isHost);

    }


    /**
     * Latest message in any processed batch whose sender is not the signed-in user; kept across
     * batches and read for robotType.
     */
    IMMessage otherMSG;

    /**
     * 获取聊天记录
     */
    private void getchatInfo(String account, boolean isGosBottom) {
        // The empty message only anchors the query at the current time for this P2P session.
        IMMessage anchor = MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, System.currentTimeMillis());
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, page * pagecount, true).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> param) {
                // The spinner stops before the empty and unchanged-count returns, so it never
                // stays on.
                srlChat.setRefreshing(false);
                if (param == null || param.size() == 0) {
                    return;
                }
                int newSize = param.size();
                if (preSize == newSize) {//已经加载全部数据了
                    return;
                }
                posittion = newSize - preSize;
                preSize = newSize;
                page++;
                handlerChatData(param, true, isGosBottom);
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
     * Turns IM messages into ChatInfo rows. init true clears the adapter and uses setNewData; init
     * false appends. Gift effects replay for messages CatchDataUtils flags by uuid, red packets
     * play only for live messages, and an empty batch shows the no-more hint.
     */
    private void handlerChatData(List<IMMessage> param, boolean init, boolean isGoBottom) {
        if (chatAdapter != null && init) chatAdapter.getData().clear();
        List<ChatInfo> data = new ArrayList<>();
        String myid = (String) SPUtils.getParam("user_id", "");

        for (int i = 0; i < param.size(); i++) {
            IMMessage item = param.get(i);

            ChatInfo chatInfo = IMDataParseUtils.Instance().parseChatInfo(item, myid, chatAdapter);
            data.add(chatInfo);
            if (CatchDataUtils.Instance().getGiftMessage(item.getUuid())) {
                IMDataParseUtils.Instance().parseGiftMessage(item, new SendMessageEvent() {
                    @Override
                    public void onGiftMessage(int giftId) {
                        showGift(giftId, item.getUuid());
                    }
                });
            } else {
                if (!init) {
                    IMDataParseUtils.Instance().parseRedPacketMessage(item, new SendMessageEvent() {
                        @Override
                        public void onRedPacketMessage(int money) {
                            showRedPacket(money);
                        }
                    });

                }
            }
            // The last message in the batch not sent by the signed-in user ends up in otherMSG.
            if (!item.getFromAccount().equals(myid)) {
                otherMSG = item;
            }
            AppLog.printDebug("sseion__id__" + item.getSessionId() + ", from id__" + item.getFromAccount());
        }
        if (param.size() > 0) {
            if (otherMSG != null) {
                Map r = otherMSG.getRemoteExtension();
                AppLog.printDebug("extens_" + r);
                if (r != null) {
                    Object t = r.get("robotType");
                    // robotType is taken only when the extension value is an Integer; customMsgId,
                    // when present, is cast to String, so it must be stored as one.
                    if (t != null) {
                        if (t instanceof Integer) {
                            AppLog.printDebug("rootType_" + robotType);
                            robotType = (int) t;
                            Object customMsg = r.get("customMsgId");
                            String customMsgId = null;
                            if (customMsg != null)
                                customMsgId = (String) customMsg;
                            IMsendUtil.Instance().setRobotType(robotType, customMsgId);
                        }
                    }
                }
            }
        }
        if (data.size() == 0) {
            showInfo("没有更多对话信息");
        } else {

            setData(init, data);
            if (isGoBottom) {
                gotoBottom();
            } else {
                // Without going to the bottom, scrolls to posittion after layout so older rows
                // inserted above keep the user's place.
                rcyChat.post(new Runnable() {
                    @Override
                    public void run() {
                        rcyChat.scrollToPosition(posittion);
                    }
                });
            }
        }
    }

    /**
     * firstData replaces all rows and jumps to the last one at once; otherwise rows are appended
     * without scrolling.
     */
    public void setData(boolean firstData, List<ChatInfo> chatInfos) {
        if (chatAdapter == null) return;
        if (firstData) {
            chatAdapter.setNewData(chatInfos);
            manager.scrollToPosition(chatInfos.size() - 1);
        } else {
            chatAdapter.addData(chatInfos);
        }
    }

    /**
     * Scrolls to the last row 300 ms later, giving the adapter time to lay out rows just added.
     */
    private void gotoBottom() {
        if (rcyChat != null && chatAdapter != null) {
            rcyChat.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rcyChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
            }, 300);
        }

    }


    /**
     * Hides the keyboard through etChatInput's window token, then also through the focused view
     * when the window's soft-input mode is not the hidden state.
     */
    public void hideSoftInputView() {
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(etChatInput, InputMethodManager.SHOW_FORCED);
        manager.hideSoftInputFromWindow(etChatInput.getWindowToken(), 0);
        Activity activity = getActivity();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void showSoftInputView(EditText view) {
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, 0);

    }

    /**
     * Voice call entry: the wallet check with the audio flag.
     */
    private void toCallPhone() {
        getUserWallet(false);
    }

    /**
     * Checks canSend and then the wallet before a call. Price is the peer's video or chat price
     * and defaults to 1 if it does not parse. Non-noble users see an upsell dialog whose continue
     * button needs price plus 100, while noble users are checked against the price alone.
     */
    private void getUserWallet(boolean isVideoInfo) {
        if (!canSend) {
            ToastUtils.showToast(getApplicationContext(), "  已拉黑……");
            return;
        }
        showLoading();
        OkgoRequest.getUserWallet((String) SPUtils.getParam("user_id", ""), new ResultCallback() {
            @Override
            public void onResult(String result) {
                dismissLoadingDialog();
                try {
                    Gson gson = new Gson();
                    UserWalletBean userWalletBean = gson.fromJson(result, UserWalletBean.class);
                    if (userWalletBean == null) return;
                    int price = 1;
                    try {
                        price = Integer.valueOf(isVideoInfo ? ortherUser.getVideoPrice() : ortherUser.getChatPrice());
                    } catch (Exception a) {
                        a.printStackTrace();
                    }
                    UserInfoBean userInfo = UserUtils.getUserInfo();
                    boolean isNoble = userInfo.getIsNobel() == 1;
                    // With a price of 30, needSendOutPrice is 130, so a deposit of 120 opens the
                    // buy dialog and 130 proceeds to callVideo.
                    int needSendOutPrice = price + 100;
                    int deposit = userWalletBean.getDeposit();
                    if (!isNoble) {
                        new MyConfirmDialog(ChatActivity.this)
                                .builder()
                                .setTitle("贵族用户享受通话折扣！")
                                .setMsg(CommonUtil.getHightLightText("领取贵族还", "免费", "得大量寻币！"))


                                .setNegative("继续通话", view -> {
                                    if (deposit < needSendOutPrice) {//去充值
                                        BuyGoldDialog buyGoldDialog = new BuyGoldDialog(ChatActivity.this);
                                        buyGoldDialog.builder().setCanceledOnTouchOutside(false).show();
                                    } else {
                                        callVideo(userWalletBean, needSendOutPrice, userInfo);
                                    }
                                })
                                .setPositive("华丽升级", view -> {
                                    PopManager.showNoleUpdate(ChatActivity.this);

                                }).show();
                    } else {
                        callVideo(userWalletBean, price, userInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            // Hangs up any current call first. A host calling a non-host starts the call without a
            // balance check; otherwise a deposit of at least beforPrice starts the call and a
            // smaller one opens the buy dialog.
            private void callVideo(UserWalletBean wallet, int beforPrice, UserInfoBean userInfo) {
                cancelCallPhone();
                int isHost = userInfo.getIsHost();
                int otherIsHost = ortherUser != null ? ortherUser.getIsHost() : 0;
                if (isHost == 1 && otherIsHost != 1) {
                    if (isVideoInfo) {
                        VideoChatActivity.outgoingCall(ChatActivity.this, otherUserId, AVChatType.VIDEO.getValue(), 1);
                    } else {
                        VAChatActivity.outgoingCall(ChatActivity.this, otherUserId, AVChatType.AUDIO.getValue(), 1);
                    }
                    return;
                }
                if (!isVideoInfo && wallet.getDeposit() >= beforPrice) {
                    AppLog.printDebug("Voice call___");
                    VAChatActivity.outgoingCall(ChatActivity.this, otherUserId, AVChatType.AUDIO.getValue(), 1);

                } else if (isVideoInfo && wallet.getDeposit() >= beforPrice) {
                    AppLog.printDebug("VideoGo Call___");
                    VideoChatActivity.outgoingCall(ChatActivity.this, otherUserId, AVChatType.VIDEO.getValue(), 1);
                } else {
                    BuyGoldDialog buyGoldDialog = new BuyGoldDialog(getActivity());
                    buyGoldDialog.builder().setCanceledOnTouchOutside(false).show();
                }

            }
        });
    }

    /**
     * Hangs up through AVChatManager before a new call is placed.
     */
    private void cancelCallPhone() {
        AVChatManager.getInstance().hangUp2(0, null);
    }

    @Override
    public int getlayout() {
        return R.layout.fragment_chat;
    }

    /**
     * Back closes one panel per press in the order emoji, tool grid, pillow talk, and only then
     * finishes; returning true marks the key handled.
     */
    @Override
    public boolean onKeyBACK(int keyCoder, KeyEvent event) {
        if (elEmotion.getVisibility() == View.VISIBLE) {
            elEmotion.setVisibility(View.GONE);
        } else if (rcyChatSelecte.getVisibility() == View.VISIBLE) {
            rcyChatSelecte.setVisibility(View.GONE);
        } else if (flPillowTalk.getVisibility() == View.VISIBLE) {
            flPillowTalk.setVisibility(View.GONE);
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(ChatActivity.this, requestCode, permissions, grantResults);
    }

    /**
     * Camera grant: isSendVideo comes first and opens the video picker, then isVideo starts a
     * video call through the robot or wallet path, and otherwise the image dialog opens with 9 and
     * 1 passed to showChangeIconDialog.
     */
    @PermissionSuccess(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestSucess2() {
        if (isSendVideo) {
            PageManagerUtils.getInStance().toVideo(this);
        } else if (isVideo) {
            if (isRobot) {
                CallPhoneUtils.Instance().setCallVoice(false).getUserCall(this);
            } else {
                getUserWallet(true);
            }
        } else {
            ShowChangeImgDialogUtils.showChangeIconDialog(this, 9, 1);
        }


    }

    /**
     * A denied camera request shows the permission prompt for that code.
     */
    @PermissionFail(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestFail() {
        PermissionUtils.needPermissonDialog(this, PermissionUtils.CODE_CAMERA);
    }

    /**
     * Acts only on RESULT_OK. Code 0 is a multi-image pick, 1 a camera photo and REQUEST_VIDEO a
     * video. getTalkingSkill(true) runs after the switch for every OK result that did not return
     * early, before the asynchronous sends finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0://选择图片
                    // The chosen paths come under "select_result" and are compressed before
                    // sending.
                    ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                    if (chatAdapter == null || mSelectPath == null) return;
                    LubanUtils.Instance().LoadListPath(mSelectPath, new LubanUtils.OnListCompressListener() {
                        @Override
                        public void onSuccess(List<String> files) {
                            if (isImagetypeNormal) {//付费相册不需要
                                postUserChat(isChat);
                            }
                            sendImgList(files);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
                    break;
                case 1://拍照
                    if (chatAdapter == null) return;
                    // The camera photo path is read from the picker's preference key; an empty
                    // value sends nothing.
                    String selectPath = PreferenceManager.getDefaultSharedPreferences(this)
                            .getString("pl.aprilapps.easyphotopicker.last_photo", null);
                    if (!TextUtils.isEmpty(selectPath)) {
                        LubanUtils.Instance().LoadPath(selectPath, new LubanUtils.OnFileCompressListener() {
                            @Override
                            public void onSuccess(File file) {
                                if (isImagetypeNormal) {//付费相册不需要
                                    postUserChat(isChat);
                                }
                                sendImg(file);
                            }
                        });
                    }
                    break;
                case PageManagerUtils.REQUEST_VIDEO:
                    Uri uri = data.getData();
                    String videoUri = GlideUtils.getInstance().getImageAbsolutePath(uri, this);
                    if (!TextUtils.isEmpty(videoUri)) {
                        showLoading();
                        // The video row is added only in the send callback, with its status set to
                        // success, while a loading dialog covers the upload.
                        IMsendUtil.Instance().sendVideoMessage(true, otherUserId, videoUri, new IMsendUtil.IMMessageCase() {
                            @Override
                            public void onSendResult(IMMessage imMessage, Boolean isSuccess) {
                                dismissLoadingDialog();
                                ChatInfo chatInfo = IMDataParseUtils.Instance().parseChatInfo(imMessage, UserUtils.getUserInfo().getUserId(), chatAdapter);
                                chatInfo.setMsgStatusEnum(MsgStatusEnum.success);
                                chatAdapter.addData(chatInfo);
                                gotoBottom();

                            }
                        });

                    }
                    break;


            }
            getTalkingSkill(true);

        }
    }

    /**
     * 发送照片
     *
     * @param chooseFile
     */
    private void sendImg(File chooseFile) {
        if (isOfficial) {
            IMsendUtil.Instance().getImageChatInfoTo((isOfficial && !isImagetypeNormal) ? sendMessageUserId : otherUserId, chooseFile, isImagetypeNormal, new IMsendUtil.IMMessageCase() {
                @Override
                public void onSendResult(IMMessage imMessage, Boolean isSuccess) {

                }
            });
        } else {
            chatAdapter.addData(IMsendUtil.Instance().getImageChatInfoTo((isOfficial && !isImagetypeNormal) ? sendMessageUserId : otherUserId, chooseFile, isImagetypeNormal, new IMsendUtil.IMMessageCase() {
                @Override
                public void onSendResult(IMMessage imMessage, Boolean isSuccess) {
                    chatAdapter.updataMessgae(imMessage, isSuccess);
                }
            }));
            chatAdapter.notifyDataSetChanged();
            gotoBottom();
        }

    }

    /**
     * Same routing as sendImg for each compressed path; here the official-mode callback still
     * updates the adapter by message.
     */
    private void sendImgList(List<String> dst) {
        if (dst == null) return;
        // isOfficial true with isImagetypeNormal false sends to sendMessageUserId; every other
        // combination sends to otherUserId.
        String sendToId = (isOfficial && !isImagetypeNormal) ? sendMessageUserId : otherUserId;
        for (int i = 0; i < dst.size(); i++) {
            if (isOfficial) {
                //官方号不上传到本地
                IMsendUtil.Instance().getImageChatInfoTo(sendToId, dst.get(i), isImagetypeNormal, new IMsendUtil.IMMessageCase() {
                    @Override
                    public void onSendResult(IMMessage imMessage, Boolean isSuccess) {
                        chatAdapter.updataMessgae(imMessage, isSuccess);


                    }
                });
            } else {
                chatAdapter.addData(IMsendUtil.Instance().getImageChatInfoTo(sendToId, dst.get(i), isImagetypeNormal, new IMsendUtil.IMMessageCase() {
                    @Override
                    public void onSendResult(IMMessage imMessage, Boolean isSuccess) {
                        chatAdapter.updataMessgae(imMessage, isSuccess);
                    }
                }));
            }

        }
        chatAdapter.notifyDataSetChanged();
        gotoBottom();
    }

    /**
     * 非vip提示开通
     *
     * @return true 未开通
     */
    private boolean showToVip() {
        if (isRobot) {
            if (UserUtils.getUserInfo().getIsVip() == 1) {
                return false;
            }
            hideSoftInputView();
            ToVipHintFragment.start(getSupportFragmentManager());
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the immersion bar on each start with keyboard handling on; the keyboard listener
     * does nothing.
     */
    @Override
    protected void onStart() {
        super.onStart();
        immersionBar = ImmersionBar.with(this).statusBarView(R.id.fl_chat).statusBarDarkFont(true).
                keyboardEnable(true);
        immersionBar.setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

            }
        });
        immersionBar.init();
    }

    private ImmersionBar immersionBar;

    /**
     * Removes the NIM observers added in initData and stops the last voice player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowLuck = false;
        registerObserves(false);
        if (audioplayer != null)
            audioplayer.stop();
        if (immersionBar != null)
            immersionBar.destroy();

    }

    /**
     * Stops voice playback when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (audioplayer != null)
            audioplayer.stop();
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);

    }

    /**
     * Clears the unread count again on stop so messages shown while open are not counted; skipped
     * when there is no peer id.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (TextUtils.isEmpty(otherUserId)) return;
        NIMClient.getService(MsgService.class).clearUnreadCount(otherUserId, SessionTypeEnum.P2P);
    }


    /**
     * Reports the peer id to the base class.
     */
    @Override
    public String getFromAccount() {
        return otherUserId;
    }

    /**
     * Written by isFree and the photo flow; read in onActivityResult when a normal image is sent.
     */
    private boolean isChat;//是否免费

    /**
     * 消息监听
     */
    Observer<List<IMMessage>> newChangeMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            // Only messages sent by the open chat's account are kept. Messages from other
            // accounts are ignored here.
            List<IMMessage> fromPeer = new ArrayList<>();
            for (IMMessage m : imMessages) {
                if (otherUserId.equals(m.getFromAccount())) fromPeer.add(m);
            }
            if (!fromPeer.isEmpty())//正在聊天的账户
            {
                // Receipts go out and the unread count is cleared only when the batch holds peer
                // messages, which this screen shows.
                IMsendUtil.Instance().sendReceipt(fromPeer, otherUserId);
                handlerChatData(fromPeer, false, true);
                NIMClient.getService(MsgService.class).clearUnreadCount(otherUserId, SessionTypeEnum.P2P);
            }
        }
    };


    /**
     * Only the first receipt in a batch is checked; if its session is the open peer, the adapter
     * marks sent rows read.
     */
    Observer<List<MessageReceipt>> messageReceipts = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> list) {
            AppLog.printDebug("回执消息————");
            if (list == null || list.size() == 0) return;
            MessageReceipt messageReceipt = list.get(0);
            if (TextUtils.isEmpty(otherUserId) || chatAdapter == null) return;
            if (!messageReceipt.getSessionId().equals(otherUserId)) return;
            chatAdapter.updataMessgaeRead();

        }
    };

    /**
     * 注册消息监听
     *
     * @param register
     */
    private void registerObserves(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(newChangeMessageObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(messageReceipts, register);

    }

    /**
     * UpdateChat events reload the current history window and go to the bottom.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataData(UpdateChat event) {
        getchatInfo(otherUserId, true);
    }

    /**
     * 视频聊天
     */
    private void videoCall() {
        if (ortherUser != null) {
            if (ortherUser.getIsVideo() != 1) {
                showInfo("对方视频通话开启了勿扰");
                getUserInfo(otherUserId, false);
                return;
            }
        }
        isVideo = true;
        if (isRobot) {
            CallPhoneUtils.Instance().setCallVoice(false).getUserCall(this);
        } else {
            getUserWallet(true);
        }


    }

    /**
     * Opens the gift sheet once ortherUser is loaded. Normal gifts go to handleGiftInfo with
     * effects shown, lucky gifts play their effect chain first, and red-packet gifts go to
     * showGift.
     */
    public void sendGift() {
        if (ortherUser == null) return;


        SendGiftFragment.start(getSupportFragmentManager(), otherUserId, ortherUser.getNickName(), new SendGiftFragment.SendGifInfo() {
            @Override
            public void sendGift(GiftListInfo giftListInfo, int number) {
                handleGiftInfo(giftListInfo, number, true);

            }

            @Override
            public void sendLuckGift(GiftListInfo giftListInfo, int number, SparseArray<String> effect) {
                showGiftSVG(giftListInfo, number, 0, effect);
            }

            @Override
            public void sendRedPacket(String gifId) {
                showGift(gifId);
            }

            @Override
            public void onCloseRedPakcet() {

            }

            @Override
            public void onShowRedPakcet() {

            }
        });

    }

    /**
     * Plays effects one after another: effect is read by key posittion and the next call uses
     * posittion + 1 until it reaches effect.size(), so keys must run from 0 without gaps. With
     * three effects it plays keys 0, 1 and 2, then hides luckSVG and sends the gift with show
     * false.
     */
    public void showGiftSVG(GiftListInfo giftListInfo, int number, int posittion, SparseArray<String> effect) {
        String giftUrl = effect.get(posittion);
        AppLog.printDebug("showgIFT SVG__" + giftUrl);
        SVGANormalUtils.getInstance().loadUrl(giftUrl, luckSVG, new SVGACallback() {
            @Override
            public void onPause() {
                AppLog.printDebug("onPause___");
            }

            @Override
            public void onFinished() {
                AppLog.printDebug("onFinish___");
                int currentIndex = posittion;
                currentIndex++;
                AppLog.printDebug("currentIndex__" + currentIndex);
                if (currentIndex < effect.size()) {
                    showGiftSVG(giftListInfo, number, currentIndex, effect);
                } else {
                    luckSVG.setVisibility(View.GONE);
                    handleGiftInfo(effect, giftListInfo, number, false);
                }

            }

            // A repeat hides the view, so each effect plays once.
            @Override
            public void onRepeat() {
                AppLog.printDebug("onRepaet__");
                luckSVG.clearAnimation();
                luckSVG.setVisibility(View.GONE);
            }

            @Override
            public void onStep(int i, double v) {
                AppLog.printDebug("step__");
            }
        });
    }

    /**
     * Every listed click, back included, is ignored with a toast when the network is down.
     */
    @OnClick({R.id.iv_chat_back, R.id.iv_other_more, R.id.iv_start_gift, R.id.tv_revert, R.id.bt_send_message, R.id.iv_chat_add, R.id.iv_chat_emo, R.id.iv_chat_voice, R.id.chat_prompt_close, R.id.chat_qlook_img, R.id.chat_wlook_img, R.id.chat_voice_img})
    public void onViewClicked(View view) {
        if (!NetworkUtil.isNetAvailable(MyApplication.getContext())) {
            Toast.makeText(MyApplication.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            case R.id.iv_chat_back:
                hideSoftInputView();
                finish();
                break;
            case R.id.iv_other_more:

                showMoreDialog();
                break;
            case R.id.bt_send_message://发送文字消息
                getUserChat(new SendMessageEvent() {
                    @Override
                    public void onMessageEvent(boolean isChat) {
                        sendMessage(isChat);

                    }
                }, true);
                break;
            case R.id.iv_start_gift:
                hideSoftInputView();
                start(2);
                break;
            case R.id.iv_chat_add:
                hideSoftInputView();
                start(1);
                break;
            case R.id.iv_chat_emo:
                hideSoftInputView();
                rcyChatSelecte.setVisibility(View.GONE);
                flPillowTalk.setVisibility(View.GONE);
                if (elEmotion.getVisibility() == View.VISIBLE)
                    elEmotion.setVisibility(View.GONE);
                else {
                    elEmotion.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_chat_voice:
                if (showToVip()) return;
                PermissionUtils.requestAudioPermission(ChatActivity.this);
                isSendVicoe = true;
                break;
            case R.id.tv_revert:
                flRevert.setVisibility(flRevert.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;

            // Hides the grandparent of the close button, the prompt's outer container.
            case R.id.chat_prompt_close://关闭隐藏
                ((ViewGroup) view.getParent().getParent()).setVisibility(View.GONE);

                break;
            case R.id.chat_voice_img://拨打电话
                toCallPhone();
                break;
            case R.id.chat_qlook_img:
                lookWxQq(2);
                break;
            case R.id.chat_wlook_img:
                lookWxQq(1);
                break;
        }
    }

    /**
     * 查看Qq 微信
     *
     * @param wxq
     */
    private void lookWxQq(int wxq) {
        ApiManager.viewWxQq(otherUserId, wxq, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    int num = json.getInt("num");
                    // HTML tail for the 10002 and 10003 dialogs; with num 3 it shows "3次" in
                    // orange after the grey label.
                    String titlerecord = "<br>"
                            + "<br>"
                            + "<font color='#909090'>当前剩余次数：</font>"
                            + "<font color='#FFA200'>" + num + "次" + "</font>";
                    switch (code) {
                        case 10001://vip
                            new MyConfirmDialog(getActivity())
                                    .builder()
                                    .setImg(R.mipmap.icon_info_vip)
                                    .setMsg("该主播只对VIP用户开放自己的联系方式")
                                    .setNegative("取消", null)
                                    .setPositive("立即加入", view -> {
                                        VipListActivity.startActivity(getActivity());
                                    }).show();
                            break;
                        case 10002:
                            // With views left, the missing contact costs nothing and only a notice
                            // shows; with none left, the dialog offers the coin route through
                            // getXunBi.
                            if (num > 0) {
                                new MyConfirmDialog(getActivity())
                                        .builder()
                                        .setMsg(Html.fromHtml("该主播没有上传微信，本次查看<br>不消耗次数" + titlerecord))
                                        .setPositive("好的", null)
                                        .show();
                            } else {
                                CommonUtil.showNoleDialog(ChatActivity.this, userInfoBean, view -> {
                                    getXunBi(wxq);
                                });

                            }

                            break;
                        case 10003:
                            //看qq
                            if (num > 0) {
                                new MyConfirmDialog(getActivity())
                                        .builder()
                                        .setMsg(Html.fromHtml("该主播没有上传QQ，本次查看<br>不消耗次数" + titlerecord))
                                        .setPositive("好的", null)
                                        .show();
                            } else {
                                CommonUtil.showNoleDialog(ChatActivity.this, userInfoBean, view -> {
                                    getXunBi(wxq);
                                });
                            }
                            break;
                        // 10004 and 10006 both fetch and show the contact; 10006 also toasts the
                        // remaining count.
                        case 10004:
                        case 10006:
                            if (code == 10006) {
                                String msg = "查看成功，当前剩余查看次数：" + num + "次";
                                ToastUtils.showToast(ChatActivity.this, msg);


                            }
                            setSuccessResult(wxq);
                            break;
                        case 10005:
                            //寻币不足
                            CommonUtil.showNoleDialog(ChatActivity.this, userInfoBean, view -> getXunBi(wxq));
                            break;
                        // Other codes toast the server's message field.
                        default:
                            String message = json.getString("message");
                            ToastUtils.showToast(ChatActivity.this, message);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showToast(ChatActivity.this, msg);
            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onBefore() {

            }


        });
    }

    /**
     * Loads the host profile and shows the WeChat number for 1, the QQ number for any other value;
     * a response that does not parse shows nothing.
     */
    private void setSuccessResult(int wxq) {
        ApiManager.getHostProfile(otherUserId, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                HostProfileBean hostProfileBean = GsonUtil.GsonToBean(response, HostProfileBean.class);
                if (hostProfileBean == null)
                    return;
                MyConfirmDialog myConfirmDialog = new MyConfirmDialog(ChatActivity.this).builder();
                if (wxq == 1) {
                    myConfirmDialog.setTitle("微信：" + hostProfileBean.getWxNum()).setPositive("确定", null).show();
                } else {
                    myConfirmDialog.setTitle("QQ: " + hostProfileBean.getQqNum()).setPositive("确定", null).show();
                }
            }
        });

    }

    /**
     * 发起寻币的 请求
     */
    private void getXunBi(int wxq) {
        // Pays with coins to view the contact; success shows it, code 20062 opens the buy dialog
        // in style 3 and other failures toast the message.
        ApiManager.viewXQDeposist(otherUserId, wxq, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.showToast(ChatActivity.this, "联系方式查看成功");
                setSuccessResult(wxq);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (code == 20062) {
                    BuyGoldDialog buyGoldDialog = new BuyGoldDialog(ChatActivity.this, BuyGoldDialog.DIALOG_STYLE_3);
                    buyGoldDialog.builder().setCanceledOnTouchOutside(false).show();
                } else {
                    ToastUtils.showToast(ChatActivity.this, msg);
                }

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onBefore() {

            }


        });
    }


    /**
     * type  1  视频  2 礼物
     *
     * @param type
     */
    private void start(int type) {
        // Shared gate for the call and gift buttons: network, showToVip and canSend checks, then
        // type 1 calls videoCall and 2 sendGift; other values do nothing.
        isSendVideo = false;
        if (!NetworkUtil.isNetAvailable(getActivity())) {
            showInfo("网络异常");
            return;
        }
        if (showToVip()) return;
        if (!canSend) {
            ToastUtils.showToast(getApplicationContext(), "  已拉黑……");
            return;
        }
        switch (type) {
            case 1:
                videoCall();
                break;
            case 2:
                sendGift();
                break;
        }
    }

    /**
     * 获取用户信息
     */
    private void getMyInfo() {
        // Refreshes userInfoBean for the stored user_id and dismisses any loading dialog when the
        // request ends.
        myUserId = (String) SPUtils.getParam("user_id", "");
        OkgoRequest.getUserInfo(myUserId, new ResultGsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onResultObject(UserInfoBean obj) {
                userInfoBean = obj;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

        });
    }

    /**
     * For non-VIP users nextInt(2) gives 0 or 1, so about half of robot chats start the typing
     * hint in the title.
     */
    private void mathIsInputing() {
        if (userInfoBean == null)
            userInfoBean = UserUtils.getUserInfo();
        if (userInfoBean.getIsVip() == 1) return;
        int number = new Random().nextInt(2);
        Logger.i("number :" + number);
        if (number == 1) {
            inputing(false);
        }
    }

    /**
     * Alternates the title: false waits 1000 ms then shows the hint, true waits 3000 ms then shows
     * the nickname, and each run schedules the opposite. count stops it after six runs, so
     * starting with false shows hint, name, hint, name, hint, name and ends on the name.
     */
    private void inputing(boolean isShowName) {
        if (count > 5) return;
        count++;
        tvChatTitle.postDelayed(new Runnable() {
            @Override
            public void run() {

                String name = ortherUser.getNickName();
                tvChatTitle.setText(isShowName ? (name == null ? "" : name) : "对方正在输入...");
                inputing(!isShowName);
            }
        }, isShowName ? 3000 : 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(UpdateUserInfoEvent event) {
        // Profile updates posted elsewhere refresh userInfoBean.
        if (event.isUpdate()) {
            getMyInfo();
        }

    }

    /**
     * 增加新发送的消息
     *
     * @param info
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addSendMessage(ChatInfo info) {
        // Rows posted as ChatInfo on EventBus are appended, the keyboard hidden and the list
        // scrolled; ignored before chatAdapter exists.
        if (chatAdapter == null) return;
        chatAdapter.addData(info);
        hideSoftInputView();
        chatAdapter.notifyDataSetChanged();
        gotoBottom();
    }

    /**
     * 发送消息的回调
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateChatMessage(UpdateChatMessage message) {
        // Send results posted on EventBus update the matching row.
        if (chatAdapter == null) return;
        chatAdapter.updataMessgae(message.getImMessage(), message.getSuccessful());
    }


    ChatMessageAdapter chatMessageAdapter;

    /**
     * Builds the recent-contact strip over rcyMessage. Tapping another contact opens its chat and
     * closes this one; long-pressing starts a drag that deletes the contact when dropped near the
     * top.
     */
    private void getMessage() {
        chatMessageAdapter = new ChatMessageAdapter(ortherUser, new ArrayList<>()) {
            @Override
            public void setFirstData(RecentContact message) {
                setMessageFirstData(message);
            }
        };

        chatMessageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                String contactId = chatMessageAdapter.getData().get(position).getContactId();
                if (contactId != null) {
                    if (!contactId.equals(otherUserId)) {
                        start(ChatActivity.this, contactId);
                        finish();
                    }
                }

            }
        });
        chatMessageAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                view.setOnDragListener(new View.OnDragListener() {
                    @Override
                    public boolean onDrag(View view, DragEvent dragEvent) {
                        switch (dragEvent.getAction()) {
                            case DragEvent.ACTION_DRAG_STARTED:
                                view.setVisibility(View.GONE);
                                break;
                            case DragEvent.ACTION_DRAG_ENDED:
                                int[] location = new int[2];
                                tvLine.getLocationInWindow(location);
                                float y = dragEvent.getY();
                                // The drop zone ends 100 px below tvLine's top in the window; with
                                // tvLine at y 400, a drop at y 450 deletes and a drop at y 520
                                // shows the item again.
                                float dropY = 100 + location[1];
                                Logger.i("DragEvent dropY:" + y + "         DragEvent y:" + dropY);
                                if (y > 0 && y < dropY) {
                                    deleteRecentContact(position);
                                    EventBus.getDefault().post(new UpdateMessage(true));
                                } else {
                                    view.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                        return true;
                    }
                });
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                ClipData clipData = ClipData.newIntent("DragEvent", null);

                // Drag and drop starts only on API 24 and later; on older versions the long press
                // is consumed with no drag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view.startDragAndDrop(clipData, shadowBuilder, null, position);
                }
                return true;
            }
        });
        rcyMessage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcyMessage.setAdapter(chatMessageAdapter);

        //渲染
        chatMessageAdapter.getUserMessage();
    }

    /**
     * 删除最近对话
     *
     * @param position
     */
    private void deleteRecentContact(int position) {
        if (!NetworkUtil.isNetAvailable(getActivity())) {
            showInfo("网络异常");
            return;
        }
        // Positions past the end are ignored, since the list may have changed during the drag.
        if (position >= chatMessageAdapter.getData().size()) return;
        //删除缓存在本地的最近聊天信息
        RecentContact recentContact = chatMessageAdapter.getData().get(position);
        NIMClient.getService(MsgService.class).deleteRecentContact(recentContact);
        //删除服务器上消息记录
        NIMClient.getService(MsgService.class).clearChattingHistory(recentContact.getContactId(), recentContact.getSessionType());
        chatMessageAdapter.remove(position);
    }

    /**
     * 获取第一个最近聊天数据
     *
     * @param message
     */
    private void setMessageFirstData(RecentContact message) {
        // Fills the header from the first recent contact, or from ortherUser when there is none,
        // then sets the name label to the chatting text with yellow text and border.
        CircleImageView ivUserIcon = (CircleImageView) findViewById(R.id.iv_user_icon);
        TextView tvUserName = (TextView) findViewById(R.id.tv_user_name);
        if (message == null) {
            GlideUtils.getInstance().loadImg(ortherUser.getIcon(), ivUserIcon);
            tvUserName.setText(ortherUser.getNickName());
        } else {
            String userId = message.getContactId();
            UserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(userId);
            if (userInfo != null) {
                GlideUtils.getInstance().loadImg(userInfo.getAvatar(), ivUserIcon);
                tvUserName.setText(userInfo.getName());
            }
        }
        tvUserName.setText("正在聊...");
        int color = ContextCompat.getColor(tvUserName.getContext(), R.color.yellow);
        ivUserIcon.setBorderColorResource(R.color.yellow);
        ivUserIcon.setBorderWidth(4);
        tvUserName.setTextColor(color);
    }


    /**
     * 接受最近通信
     *
     * @param list
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedMessage(List<RecentContact> list) {
        // Recent-contact changes posted on EventBus go to the strip once it exists.
        if (chatMessageAdapter == null) return;
        chatMessageAdapter.onRecentContactChanged(list);
    }


    /**
     * 发送消息
     *
     * @param sendMessageEvent
     * @param isBC             是否需要先请求聊天接口
     */
    public void getUserChat(SendMessageEvent sendMessageEvent, boolean isBC) {
        this.isBC = isBC;
        // isFree runs first and sets isChat even when the method returns later.
        if (isFree() && sendMessageEvent != null && ortherUser != null) {
            sendMessageEvent.onMessageEvent(true);
            return;
        }
        if (sendMessageEvent == null || ortherUser == null) return;
        if (UserUtils.getUserInfo().getIsVip() == 1 || UserUtils.getUserInfo().getIsSvip() == 1 || UserUtils.getUserInfo().getIsPlatinumVip() == 1 || UserUtils.getUserInfo().getIsHost() == 1) {
            sendMessageEvent.onMessageEvent(true);
            return;
        }
        if (isBC) {
            ApiManager.userChat(ortherUser.getUserId(), new SimpleCallback() {
                @Override
                public void onSuccess(String result) {
                    sendMessageEvent.onMessageEvent(true);
                }

                @Override
                public void onFailed(int code, String msg) {
                    // Code 20058 shows the VIP pop; other failures show the send-failed dialog
                    // offering VIP or coins, and the choice is kept in isIcon for the payment
                    // event.
                    if (code == 20058) {
                        PopManager.showDialogPop(ChatActivity.this, "VIP用户可以和女生<font color='#FDAC3E'>文字畅聊</font>，<font color='#FDAC3E'>解锁<br>附近的人</font>、查看<font color='#FDAC3E'>联系方式</font>等权限", "华丽变身", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isIcon = false;
                                VipListActivity.startActivity(ChatActivity.this, robotType != 0);
                            }
                        });
                    } else {
                        new MyConfirmDialog(ChatActivity.this).builder().setTitle("消息发送失败").setMsg("当前寻币余额不足，成为VIP用户可\n以无限文字免费聊哦").setNegative("成为VIP", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isIcon = false;
                                VipListActivity.startActivity(ChatActivity.this, robotType != 0);
                            }
                        }).setPositive("获取寻币", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isIcon = true;
                                BuyGoldDialog buyGoldDialog = new BuyGoldDialog(getActivity());
                                buyGoldDialog.builder().setCanceledOnTouchOutside(false).show();
                                // Statistic type 4 is reported for robot chats when the coin
                                // option is tapped.
                                if (robotType != 0)
                                    ApiManager.robotStatistics(4, myUserId);

                            }
                        }).show();
                    }
                }

                @Override
                public void onAfter() {

                }

                @Override
                public void onBefore() {

                }
            });

        } else {
            sendMessageEvent.onMessageEvent(true);
        }

    }

    /**
     * Returns -1 when no counter exists for the key, so the first postUserChat stores -2.
     */
    public int getFreeNumber() {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.getInt(user_free_number_key, -1);
    }

    public void saveFreeNumber(int number) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putInt(user_free_number_key, number).commit();
    }

    /**
     * Lets a send continue only with a positive deposit, calling onMessageEvent(false); a deposit
     * of 0 or less opens the money hint and hides the keyboard.
     */
    private void getUserWallet(SendMessageEvent sendMessageEvent) {
        OkgoRequest.getUserWallet(UserUtils.getUserInfo().getUserId(), new ResultGsonCallback<UserWalletBean>(UserWalletBean.class) {
            @Override
            public void onResultObject(UserWalletBean obj) {
                int deposit = obj.getDeposit();
                if (deposit <= 0) {//用户不允许打字
                    ChatMoneyHintFragment.start(getSupportFragmentManager());
                    hideSoftInputView();
                } else if (deposit > 0) {
                    sendMessageEvent.onMessageEvent(false);
                }
            }
        });
    }

    /**
     * Loads the free chat count into chatFreeNumberBean and then runs runnable. runnable also runs
     * on failure, but not when the result is empty or the screen is finishing.
     */
    private void getChatFreeNumber(Runnable runnable) {
        String type = "numberOfChats";
        ApiManager.getChatFreeNumber(type, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtil.isNull(result)) return;
                if (isFinishing() || isDestroyed())
                    return;
                chatFreeNumberBean = GsonUtil.GsonToBean(result, ChatFreeNumberBean.class);
                Log.v("chatFreeNumberBean", chatFreeNumberBean.toString());
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onBefore() {

            }
        });
    }

    /**
     * Decrements the stored free counter for users who are neither VIP nor SVIP; from a missing
     * counter, one call stores -2.
     */
    public void postUserChat(boolean isChat) {
        //vip 不计算
        if (UserUtils.getUserInfo().getIsVip() != 1 && UserUtils.getUserInfo().getIsSvip() != 1) {
            saveFreeNumber(getFreeNumber() - 1);
            Log.v("chatFreeNumberBean", "" + getFreeNumber());
        }

    }


    /**
     * Grid adapter for the peer's posts. Type 1 posts are never locked or blurred; type 2 and 4
     * photos and type 3 videos are shown blurred with a lock for non-VIP users, and their taps
     * open the VIP dialog.
     */
    class HostCommunityAdapter extends BaseQuickAdapter<ChatHostCommunityBean.HostCommunity, BaseViewHolder> {

        /**
         * Set after construction from the current user's VIP status; items bound afterwards use
         * it.
         */
        boolean isVip;

        public HostCommunityAdapter(int layoutResId, @Nullable List<ChatHostCommunityBean.HostCommunity> data) {
            super(layoutResId, data);

        }

        public void setIsVip(boolean isVip) {
            this.isVip = isVip;
        }

        @Override
        protected void convert(BaseViewHolder helper, ChatHostCommunityBean.HostCommunity item) {
            String obj = null;
            int isFind = 0;
            ImageView iv_image = helper.getView(R.id.iv_image);
            switch (item.getType()) {
                case 1:
                    // sourceType 1 shows the source image without a play icon; any other value
                    // shows the video cover with the play icon.
                    if (item.getSourceType() == 1) {
                        obj = item.getSource().getFindSourceUrl();
                        helper.getView(R.id.iv_player).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.iv_player).setVisibility(View.VISIBLE);
                        obj = item.getSource().getVideoImgUrl();

                    }
                    // isFind 1 exempts this post from the lock and blur below.
                    isFind = 1;
                    iv_image.setOnClickListener(v -> {
                        CommunitySpecificActivity.start(getActivity(), item.getFindId() + "");
                    });

                    break;
                case 2:
                    obj = item.getPhotoUrl();
                    helper.getView(R.id.iv_player).setVisibility(View.GONE);
                    iv_image.setOnClickListener(v -> {
                        if (!isVip) {
                            setPVVipDialog();
                            return;
                        }
                        ArrayList<String> photos = new ArrayList<>();
                        photos.add(item.getPhotoUrl());
                        ImageViewerActivity.start(getActivity(), photos, 0);
                    });
                    break;
                case 3:
                    obj = item.getVideoImageUrl();
                    if (isVip) {
                        helper.getView(R.id.iv_player).setVisibility(View.VISIBLE);
                        helper.getView(R.id.iv_player).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PlayerVideoActivity.start(getActivity(), item.getVideoImageUrl(), item.getVideoUrl());

                            }
                        });
                    } else {
                        helper.getView(R.id.iv_player).setVisibility(View.GONE);
                        iv_image.setOnClickListener(v -> {
                            setPVVipDialog();
                        });
                    }
                    break;
                case 4:
                    obj = item.getPhotoUrl();
                    helper.getView(R.id.iv_player).setVisibility(View.GONE);
                    iv_image.setOnClickListener(v -> {
                        if (!isVip) {
                            setPVVipDialog();
                            return;
                        }
                        ArrayList<String> photos = new ArrayList<>();
                        photos.add(item.getPhotoUrl());
                        ImageViewerActivity.start(getActivity(), photos, 0);
                    });
                    break;
            }
            // Non-VIP viewers get the lock icon and an image passed through compressMatrix with
            // 0.2 factors and blurred with radius 25; VIP viewers and type 1 posts load the image
            // directly. Unknown types leave obj null and set only the title.
            if (obj != null) {
                if (!isVip && isFind == 0) {
                    helper.setVisible(R.id.iv_lock, true);
                    Glide.with(mContext).load(obj).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                            Blurry.with(helper.getConvertView().getContext())
                                    .radius(25)
                                    .from(BitmapCompressUtils.compressMatrix(resource, 0.2f, 0.2f))
                                    .into(iv_image);
                        }
                    });
                } else {
                    helper.setVisible(R.id.iv_lock, false);
                    GlideUtil.loadImage(obj, iv_image.getContext(), iv_image);
                }
            }

            helper.setText(R.id.tv_title, item.getTitle());
        }
    }

    /**
     * Shared VIP dialog for locked community items.
     */
    public void setPVVipDialog() {
        new MyConfirmDialog(ChatActivity.this).builder().setTitle("查看失败").setMsg(
                "该主播只对VIP用户展示自己的私密\n视频/私密相册").setNegative("取消", null)
                .setPositive("立即加入", view -> {
                    VipListActivity.startActivity(ChatActivity.this);
                }).show();
    }

    /**
     * Returns this activity for code that asks for a Context or Activity.
     */
    private Activity getActivity() {
        return this;
    }

    /**
     * Centered dialog saying the free messages are used up and offering VIP. Both buttons dismiss
     * and then clear the stored activity.
     */
    public static class FreeNoNumberDialog extends WCGravityDiaLog {
        private Activity activity;

        public FreeNoNumberDialog(Activity context) {
            super(context);
            this.activity = context;
        }

        public Activity getActivity() {
            return activity;
        }

        @Override
        public void init(View contentView, Dialog dialog) {//初始化布局
            contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;//指定高度
            contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    activity = null;
                }
            });
            contentView.findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // getActivity is read before activity is set to null, so this order must stay.
                    VipCenterActivity.start(getActivity());
                    activity = null;
                }
            });
            ((ImageView) contentView.findViewById(R.id.iv_title)).setBackgroundResource(R.mipmap.chat_tips);
            ((TextView) contentView.findViewById(R.id.tv_cancel)).setText("稍后开通");
            ((TextView) contentView.findViewById(R.id.tv_report)).setText("立即开通");
            ((TextView) contentView.findViewById(R.id.tv_content)).setText("您今天的免费消息已用完开通VIP后可以无限畅聊");
        }

        @Override
        public int getBackgroundColor() {
            return ContextCompat.getColor(getContext(), R.color.trans_05_black);
        }

        @Override
        public void initLayoutParams(WindowManager.LayoutParams lp) {
            super.initLayoutParams(lp);
            // Full-height window so the dimmed background covers the screen.
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        }

        /**
         * Builds the dialog and shows it centered.
         */
        public static void showCreate(Activity activity) {
            new FreeNoNumberDialog(activity).getCenterDialog().show();
        }

        @Override
        public View setLayout() {
            return LayoutInflater.from(getContext()).inflate(R.layout.dialog_repot_tips, null);
        }
    }


    //举报提示dialog
    public static class ReportTipsDialog extends WCGravityDiaLog {
        /**
         * Shares FreeNoNumberDialog's layout but keeps its default texts; the report button opens
         * the service page through ServiceUtils.
         */
        private Activity activity;

        public ReportTipsDialog(Activity context) {
            super(context);
            this.activity = context;
        }

        public Activity getActivity() {
            return activity;
        }

        @Override
        public void init(View contentView, Dialog dialog) {//初始化布局
            contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;//指定高度
            contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    activity = null;
                }
            });
            contentView.findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Same order as above: the activity is used before it is cleared.
                    ServiceUtils.getInstance().start(getActivity());
                    activity = null;
                }
            });
        }

        @Override
        public int getBackgroundColor() {
            return ContextCompat.getColor(getContext(), R.color.trans_05_black);
        }

        @Override
        public void initLayoutParams(WindowManager.LayoutParams lp) {
            super.initLayoutParams(lp);
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        }

        @Override
        public View setLayout() {
            return LayoutInflater.from(getContext()).inflate(R.layout.dialog_repot_tips, null);
        }
    }

    /**
     * Filled by getChatFreeNumber.
     */
    ChatFreeNumberBean chatFreeNumberBean;

    /**
     * 复制
     *
     * @param text
     */
    public void copy(String text) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("复制链接", text);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        // Confirms once the text is on the system clipboard.
        showInfo("复制成功");
    }

    /**
     * Long-press menu anchored at rawX and rawY. Copy and collect read text from the clicked view
     * cast to EditText; collect saves through LitePal and adds to the quick-reply panel; delete
     * passes 2 to deleteMessage.
     */
    public void showSelect(View view, IMMessage imMessage, int position) {

        QPopuWindow.getInstance(this).builder.bindView(view, 0)
                .setPopupItemList(new String[]{"复制", "收藏", "删除"}).setPointers(rawX, rawY).setOnPopuListItemClickListener((view1, gravity, p) -> {
            EditText editText = (EditText) view1;
            switch (p) {
                case 0:
                    copy(editText.getText().toString());
                    break;
                case 1:
                    String s = editText.getText().toString();
                    CollectMessage collectMessage = new CollectMessage(s);
                    collectMessage.save();
                    collectMessageAdapter.addData(collectMessage);
                    break;
                case 2:
                    deleteMessage(imMessage, 2);
                    break;
            }
        }).show();

    }

    /**
     * 删除消息
     */
    private void deleteMessage(IMMessage message, int count) {

        // Deletes the message and reloads, then repeats after 500 ms with count - 1 until count
        // reaches 0, which only reloads. With count 2 the message is deleted at 0 and 500 ms and
        // history reloads three times, the last near 1000 ms.
        if (count == 0) {
            getchatInfo(otherUserId, true);
            return;
        }
        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
        rcyChat.postDelayed(new Runnable() {
            @Override
            public void run() {
                deleteMessage(message, count - 1);
            }
        }, 500);

        getchatInfo(otherUserId, true);
    }

    private CollectMessageAdapter collectMessageAdapter;

    /**
     * Loads saved replies from LitePal into the panel; a null result becomes an empty list. A tap
     * appends the text to the input and closes the panel.
     */
    public void initCollectMessage() {

        rcyRevert.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        List<CollectMessage> all = LitePal.findAll(CollectMessage.class);
        if (all == null) all = new ArrayList<>();
        collectMessageAdapter = new CollectMessageAdapter(all);
        collectMessageAdapter.setEmptyView(EmptyView.getInstance().getView(this));
        collectMessageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                etChatInput.append(collectMessageAdapter.getData().get(position).getContent());
                flRevert.setVisibility(View.GONE);
            }
        });
        rcyRevert.setAdapter(collectMessageAdapter);
    }

    /**
     * After a successful payment the profile is refreshed; in robot chats gated with isBC,
     * statistic 5 is reported when the coin option led here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        if (event.isSuccess()) {
            getMyInfo();
            if (robotType != 0 && isBC) {
                if (isIcon)
                    ApiManager.robotStatistics(5, myUserId);
            }
        }
    }

    /**
     * 上报已发送的消息数
     */
    public void getTalkingSkill(boolean isSucess) {
        // Reports the next message count for this peer and increments the stored count only on
        // server success. With 4 stored it sends 5 and then stores 5; a failed report leaves 4, so
        // the next one sends 5 again.
        if (!isSucess) return;
        OkgoRequest.getTalkingSkill(otherUserId, CatchDataUtils.Instance().getMessageNumer(otherUserId) + 1, new ResultCodeCallback() {
            @Override
            public void resultCode(boolean success, int code) {
                if (success) {
                    CatchDataUtils.Instance().addMessageNumer(otherUserId);
                }
            }
        });
    }

    /**
     * Gate for sending photos. Users with sex 1 need the peer's follow, shown by isPassiveFollow
     * not being the string "false"; other users must be hosts, and non-hosts get the certification
     * dialog. onFollowEvent(true) runs only when the gate passes.
     */
    public void getFollow(SendMessageEvent sendMessageEvent) {
        if (sendMessageEvent == null) return;
        UserInfoBean userInfoBean = UserUtils.getUserInfo();
        OkgoRequest.getFollowPassive(otherUserId, new ResultGsonCallback<Follow>(Follow.class) {
            @Override
            public void onResultObject(Follow obj) {
                if (userInfoBean.getSex() == 1) {
                    String isPassiveFollow = obj.getIsPassiveFollow();
                    if ("false".equals(isPassiveFollow)) {
                        Toast.makeText(ChatActivity.this, "为尊重她人，请先获得对方关注，才能发送", Toast.LENGTH_LONG).show();
                        return;
                    }
                    sendMessageEvent.onFollowEvent(true);
                } else if (userInfoBean.getIsHost() != 1) {//不是主播
                    new AttestationDialog(ChatActivity.this) {
                        @Override
                        public void onClickCommit() {
                            CertificationActivity.start(ChatActivity.this);
                        }

                        @Override
                        public View setLayout() {
                            View view = super.setLayout();
                            TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
                            tvInfo.setText("申请认证通过后，才能发送成功哦！");
                            return view;
                        }
                    }.getCenterDialog().show();

                } else {
                    sendMessageEvent.onFollowEvent(true);
                }
            }
        });

    }

    /**
     * 赠送礼物
     *
     * @param giftListInfo
     */
    public void sendGiftInfo(GiftListInfo giftListInfo, int num) {
        // Resends a gift through IMGiftMessageUtils and, on success, adds the row with effects
        // shown.
        IMGiftMessageUtils.getInstance().sendGift(this, otherUserId, giftListInfo, num, new SendMessageEvent() {
            @Override
            public void sendGiftSuccessful(GiftListInfo giftListInfo, int num) {
                handleGiftInfo(giftListInfo, num, true);
            }

            @Override
            public void onFinishEvent() {

            }
        });
    }

    /**
     * Adds a gift row and sends it; the send callback reports the count, updates the row and, when
     * show is true, plays the gift by id and uuid. It stores the gift for the floating resend
     * button, shown only when show is true.
     */
    private void handleGiftInfo(GiftListInfo giftListInfo, int num, boolean show) {
        int giftId = giftListInfo.getGiftId();
        int type = giftListInfo.getType();

        //效果展示
        chatAdapter.addData(IMsendUtil.Instance().getgiftChatInfoTo(otherUserId, giftListInfo.getEffect(), giftListInfo.getIcon(), giftListInfo.getGiftName(), String.valueOf(num), String.valueOf(giftId), giftListInfo.getAppearanceStyle(), new IMsendUtil.IMMessageCase() {
            @Override
            public void onSendResult(IMMessage imMessage, Boolean isSuccess) {
                getTalkingSkill(isSuccess);
                chatAdapter.updataMessgae(imMessage, isSuccess);
                if (show)
                    showGift(giftId, imMessage.getUuid());
            }
        }));
        hideSoftInputView();
        chatAdapter.notifyDataSetChanged();
        gotoBottom();
        this.giftListInfoPro = giftListInfo;
        if (show)
            showFloatGift();
    }

    /**
     * Lucky-gift variant: passes the effect list to getgiftChatInfoTo and otherwise matches the
     * overload above.
     */
    private void handleGiftInfo(SparseArray<String> effect, GiftListInfo giftListInfo, int num, boolean show) {
        int giftId = giftListInfo.getGiftId();
        int type = giftListInfo.getType();


        chatAdapter.addData(IMsendUtil.Instance().getgiftChatInfoTo(effect, otherUserId, giftListInfo.getEffect(), giftListInfo.getIcon(), giftListInfo.getGiftName(), String.valueOf(num), String.valueOf(giftId), giftListInfo.getAppearanceStyle(), new IMsendUtil.IMMessageCase() {
            @Override
            public void onSendResult(IMMessage imMessage, Boolean isSuccess) {
                getTalkingSkill(isSuccess);
                chatAdapter.updataMessgae(imMessage, isSuccess);
                if (show)
                    showGift(giftId, imMessage.getUuid());
            }
        }));
        hideSoftInputView();
        chatAdapter.notifyDataSetChanged();
        gotoBottom();
        this.giftListInfoPro = giftListInfo;
        if (show)
            showFloatGift();
    }

    /**
     * The floating gift button hides itself more than 10 s after showFloatGift restarts the timer;
     * a tap resends the stored gift with its stored number.
     */
    public void initFloatGift() {
        llGift.setVisibility(View.GONE);
        cmGift.setBase(SystemClock.elapsedRealtime());
        cmGift.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                if (SystemClock.elapsedRealtime() - chronometer.getBase() > 10 * 1000) {
                    cmGift.setBase(SystemClock.elapsedRealtime());
                    cmGift.stop();
                    llGift.setVisibility(View.GONE);
                }
            }
        });
        llGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftListInfoPro == null) return;
                sendGiftInfo(giftListInfoPro, giftListInfoPro.getNumber());
            }
        });
    }

    public void showFloatGift() {
        // Restarts the 10 s timer and shows the stored gift's icon and number; nothing shows
        // before a gift is stored.
        if (giftListInfoPro == null) return;
        cmGift.setBase(SystemClock.elapsedRealtime());
        cmGift.start();
        llGift.setVisibility(View.VISIBLE);
        tvGiftNumber.setText(String.valueOf(giftListInfoPro.getNumber()));
        GlideUtils.getInstance().loadImg(giftListInfoPro.getIcon(), ivGift);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the entrance animation resume when it was created.
        if (jinChangAnimUtil != null)
            jinChangAnimUtil.onResume(this);
    }

    /**
     * The profile item appears for host peers that are not official, and the block item is hidden
     * for official peers. The label comes from the argument, while the click reads the field at
     * click time, passing 2 when isLaHei is true and 1 otherwise.
     */
    private void createMoreDialog(boolean isLaHei) {
        ActionItemDialog iDialog = new ActionItemDialog(getActivity());
        boolean isOfficial = OfficialInfoutils.getInstance().isOfficialUser(otherUserId);
        if (isHost && !isOfficial) {
            iDialog.addSheetItem("ta的信息", ActionItemDialog.SheetItemColor.Black, new ActionItemDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    MyInfoActivity.start(otherUserId, ChatActivity.this);
                }
            });
        }


        if (!isOfficial) {
            iDialog.addSheetItem(isLaHei ? "取消拉黑" : "拉黑", ActionItemDialog.SheetItemColor.Black, new ActionItemDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    laHei(otherUserId, ChatActivity.this.isLaHei ? 2 : 1);
                }
            });
        }


        iDialog.addSheetItem("举报", ActionItemDialog.SheetItemColor.Black, new ActionItemDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                ReportTipsDialog reportTipsDialog = new ReportTipsDialog(getActivity());
                reportTipsDialog.getCenterDialog().show();
            }
        });
        iDialog.builder().show();
    }

    private void showMoreDialog() {
        createMoreDialog(isLaHei);
    }


    /**
     * action 1 adds the peer to the NIM black list after server success and any other value
     * removes it, with isLaHei updated to match. A failure re-reads the relation through
     * getBlackList.
     */
    private void laHei(String otherUserId, int action) {

        ApiManager.setLaHei(otherUserId, action, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                if (action == 1) {//拉黑
                    isLaHei = true;
                    NIMClient.getService(FriendService.class).addToBlackList(otherUserId);
                } else {//取消
                    isLaHei = false;
                    NIMClient.getService(FriendService.class).removeFromBlackList(otherUserId);
                }
                ToastUtils.showToast(getActivity(), action == 1 ? "拉黑成功" : "取消拉黑成功");
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showToast(getActivity(), msg);
                getBlackList();

            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onBefore() {

            }
        });
    }

    /**
     * Records the raw touch position before dispatch so showSelect can place its popup where the
     * finger was.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        rawX = (int) event.getRawX();
        rawY = (int) event.getRawY();
        return super.dispatchTouchEvent(event);
    }
}
