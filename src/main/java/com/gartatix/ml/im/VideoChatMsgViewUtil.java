/*
 * Runs the chat and control overlay shown during an audio or video call. It binds views in init,
 * loads quick-reply phrases and subscribes to incoming IM messages in initData, and sets up the
 * mute and speaker controls in onCalling. Three flags (isHideInput, isShowChat_emo, isShowMoreMsg)
 * record which panel, emoji or quick-reply, should open after the soft keyboard closes, and the
 * keyboard listener on ll_bottom applies them through showMoreView. Text sent to or received from
 * receiverId is appended to messages and drawn by Ad. init must run before initData or onCalling,
 * and onDestroy unregisters what initData registered.
 */
package com.gartatix.ml.im;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.base.WCBaseAVActivity;
import com.gartatix.ml.bean.ChatInfo;
import com.gartatix.ml.bean.SimpleMsgBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.KeyboardChangeUtil;
import com.gartatix.ml.util.TextUtil;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.glide.GlideUtil;
import com.gartatix.ml.view.FullTextView;
import com.gartatix.ml.view.IOSLinearLayout;
import com.gartatix.ml.view.ItemLayoutView;
import com.gartatix.ml.view.MyEditText;
import com.gartatix.ml.view.VideoChatMsgRecyclerView;
import com.lqr.emoji.EmotionLayout;
import com.netease.nim.avchatkit.controll.AVChatController;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;

import java.util.ArrayList;
import java.util.List;

public class VideoChatMsgViewUtil {
    private UserInfoBean chatUser;
    private String receiverId;
    AVChatCameraCapturer mVideoCapturer;
    private AVChatController avChatController;
    private boolean oldState;

    public void setChatUser(UserInfoBean chatUser) {
        this.chatUser = chatUser;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setmVideoCapturer(AVChatCameraCapturer mVideoCapturer) {
        this.mVideoCapturer = mVideoCapturer;
    }

    boolean isHideInput;//是否隐藏输入框（同时打开了表情或更多栏目栏）
    boolean isShowChat_emo;//是否是表情键盘（因为点击更多时也会调用：切换时隐藏和显示的特殊布局）
    /**
     * Set when the quick-reply panel (rv_default_msg) is requested; it plays the same role for
     * that panel as isShowChat_emo does for the emoji layout.
     */
    boolean isShowMoreMsg;
    ViewGroup rl_parent, ll_default_msg, ll_more_set;
    View rv_default_msg;
    RecyclerView system_msg_recycler;
    VideoChatMsgRecyclerView msg_recycler;
    TextView tv_convert_camera;
    View ivConvertCamera;
    MyEditText ed_msg;
    EmotionLayout elEmotion;
    ImageView iv_chat_emo;
    TextView btn_more, tv_submit;
    View iv_more_v;
    IOSLinearLayout ll_bottom;
    ItemLayoutView item_msg_layout;
    /**
     * Quick-reply phrases fetched in initData; DefaultMsgAd and the item_msg_layout adapter both
     * read this one list.
     */
    List<SimpleMsgBean> msgList = new ArrayList<>(0);
    WCBaseAVActivity activity;
    Ad ad;

    /**
     * Passes isShow unchanged to ll_bottom.setKeyBoardEnabled.
     */
    public void onOtherInputDialog(boolean isShow) {
        ll_bottom.setKeyBoardEnabled(isShow);
    }

    /**
     * Collapsed width of the input row in pixels, restored by hideInputView; it stays 0 until
     * onCalling computes it.
     */
    int ll_bottomOldWidth = 0;
    View iv_close;
    Handler handler = new Handler();
    /**
     * True while the front camera is in use; it starts true and flips on each switch made through
     * ivConvertCamera.
     */
    boolean isQianzhiCamera = true;

    /**
     * Binds every view the other methods use, so it must be called first. With mChatState 1 the
     * camera-switch controls and the call-time label are made visible; any other value leaves them
     * as the layout declares them.
     */
    public void init(WCBaseAVActivity activity, int mChatState) {
        this.activity = activity;
        rl_parent = activity.findViewById(R.id.rl_parent);
        ll_bottom = rl_parent.findViewById(R.id.ll_bottom);
        ll_default_msg = rl_parent.findViewById(R.id.ll_default_msg);
        ll_more_set = rl_parent.findViewById(R.id.ll_more_set);
        system_msg_recycler = rl_parent.findViewById(R.id.system_msg_recycler);
        msg_recycler = activity.findViewById(R.id.msg_recycler);
        ed_msg = activity.findViewById(R.id.ed_msg);
        iv_more_v = activity.findViewById(R.id.iv_more_v);
        iv_chat_emo = rl_parent.findViewById(R.id.iv_chat_emo);
        elEmotion = rl_parent.findViewById(R.id.elEmotion);
        tv_submit = rl_parent.findViewById(R.id.tv_submit);
        btn_more = rl_parent.findViewById(R.id.btn_more);
        item_msg_layout = rl_parent.findViewById(R.id.item_msg_layout);
        rv_default_msg = rl_parent.findViewById(R.id.rv_default_msg);
        ivConvertCamera = rl_parent.findViewById(R.id.ivConvertCamera);
        tv_convert_camera = rl_parent.findViewById(R.id.tv_convert_camera);
        ll_jingyin = rl_parent.findViewById(R.id.ll_jingyin);
        tv_jing_yin = ll_jingyin.findViewById(R.id.tv_jing_yin);
        ll_mian_ti = rl_parent.findViewById(R.id.ll_mian_ti);
        tv_mian_ti = ll_mian_ti.findViewById(R.id.tv_mian_ti);
        iv_close = rl_parent.findViewById(R.id.iv_close);
        View iv_switch_camera = rl_parent.findViewById(R.id.iv_switch_camera);
        msg_recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // addChatMsg appends to messages and then calls notifyItemInserted on this adapter.
        ad = new Ad(R.layout.item_chat_video_layout, messages);
        msg_recycler.setAdapter(ad);
        // A tap on the message list hides the more-settings panel through onTherClick.
        msg_recycler.setMyOnClickListenr(new VideoChatMsgRecyclerView.onClickListenr() {
            @Override
            public void onClickListenr(View view) {
                onTherClick();
            }
        });
        isInit = true;
        if (mChatState == 1) {

            iv_switch_camera.setVisibility(View.VISIBLE);
            ivConvertCamera.setVisibility(View.VISIBLE);
            rl_parent.findViewById(R.id.tv_va_call_time).setVisibility(View.VISIBLE);
        }
        ed_msg.setMyOnClickListener(new MyEditText.MyOnClickListener() {
            @Override
            public void onClick(View view) {
                // Both panels are closed first, so the hideInputView call below passes its
                // both-panels-GONE check and collapses the row.
                if (elEmotion.getVisibility() == View.VISIBLE) {
                    elEmotion.setVisibility(View.GONE);
                }
                if (rv_default_msg.getVisibility() == View.VISIBLE) {
                    rv_default_msg.setVisibility(View.GONE);
                }
                if (isShowChat_emo || isShowMoreMsg || isHideInput) {
                    hideInputView();
                }
                // Clearing the flags keeps the next keyboard-closed event from reopening a panel
                // through showMoreView.
                isHideInput = false;
                isShowChat_emo = false;
                isShowMoreMsg = false;
            }
        });
        ed_msg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Send and Done both submit; returning true consumes the action, and any other
                // action goes to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                    submitContent();
                    return true;
                }
                return false;
            }
        });

        //更多
        iv_more_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_more_set.setVisibility(View.VISIBLE);

            }
        });
        ll_bottom.setOnKeyboardChangeListener(new KeyboardChangeUtil.onKeyboardChangeListener() {

            @Override
            public void onKeyboardChanged(boolean isKeyBoardShow) {
                // When the keyboard closes, hideInputView collapses the row only if no panel is
                // showing. showMoreView then opens whichever panel the emoji or more button
                // requested before it hid the keyboard.
                if (isKeyBoardShow) {//打开了输入键盘
                    showInPutView();
                } else {
                    hideInputView();
                    showMoreView(activity);
                }
            }
        });
        //点击表情显示表情和隐藏其它
        iv_chat_emo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with the keyboard open, a tap sets the flags and hides the keyboard,
                // and the keyboard-closed callback then shows elEmotion. If the quick-reply panel
                // is open instead, no keyboard event follows, so showMoreView is called directly
                // to swap the panels.
                if (elEmotion.getVisibility() == View.GONE) {//打开表情并且隐藏默认消息
                    isHideInput = true;
                    isShowChat_emo = true;
                    isShowMoreMsg = false;
                    if (rv_default_msg.getVisibility() == View.VISIBLE) {
                        showMoreView(activity);
                    }
                    hideSoftInputView(v);
                } else {//隐藏表情栏目
                    isShowChat_emo = false;
                    elEmotion.setVisibility(View.GONE);
                    hideInputView();
                }
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitContent();
            }
        });
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the emoji button for rv_default_msg: open through the flags and keyboard
                // hide, or close and collapse.
                if (rv_default_msg.getVisibility() == View.GONE) {
                    isHideInput = true;
                    isShowChat_emo = false;
                    isShowMoreMsg = true;
                    if (elEmotion.getVisibility() == View.VISIBLE) {
                        showMoreView(activity);
                    }
                    hideSoftInputView(v);
                } else {
                    isShowMoreMsg = false;
                    rv_default_msg.setVisibility(View.GONE);
                    hideInputView();
                }
            }
        });
        // Horizontal quick-reply strip; a tap copies the phrase into ed_msg without sending it.
        system_msg_recycler.setAdapter(new DefaultMsgAd(R.layout.item_video_chat_default_msg, msgList));
        system_msg_recycler.setLayoutManager(new LinearLayoutManager(system_msg_recycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
        elEmotion.attachEditText(ed_msg);

        // Second view of msgList; getSize reads the list each time, so the notfiDataChanged call
        // in initData shows the loaded phrases.
        item_msg_layout.setViewListAdapter(new ItemLayoutView.ViewListAdapter(R.layout.item_video_chat_default_msg2, item_msg_layout.getContext()) {
            @Override
            public void convert(ViewGroup rootView, View itemView, int position) {
                TextView tv_content = itemView.findViewById(R.id.tv_content);
                tv_content.setText(msgList.get(position).getMessage());
                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ed_msg.setText(((TextView) v).getText());

                    }
                });
            }

            @Override
            public int getSize() {
                return msgList.size();
            }
        });
        ivConvertCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until setmVideoCapturer has supplied a capturer.
                if (mVideoCapturer == null) {
                    return;
                }

                try {
                    // On a single-camera device the flag, label and selection stay unchanged; the
                    // button is selected while the back camera is active.
                    if (AVChatCameraCapturer.hasMultipleCameras()) {
                        isQianzhiCamera = !isQianzhiCamera;
                        tv_convert_camera.setText(isQianzhiCamera ? "前置摄像头" : "后置摄像头");
                        mVideoCapturer.switchCamera();
                        view.setSelected(!isQianzhiCamera);
                    }
                } catch (Exception e) {

                    AppLog.printError("error__" + e);
                }

            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hanging up is handed to the activity's cancelCallPhone.
                if (activity != null) {
                    activity.cancelCallPhone();
                }
            }
        });
    }

    /**
     * Each call appends the fetched phrases to msgList, so a second call adds them again. It also
     * registers the IM observers, which onDestroy must undo.
     */
    public void initData(final Context context) {
        ApiManager.simpleMsgList(new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                List<SimpleMsgBean> simpleMsgBeanList = GsonUtil.GsonToList(data, SimpleMsgBean.class);
                msgList.addAll(simpleMsgBeanList);
                item_msg_layout.getViewListAdapter().notfiDataChanged();
            }

            @Override
            public void onFailed(int code, final String message) {
                // The string concatenation turns a null message into the text "null" rather than
                // failing.
                ToastUtils.showToast(context, "" + message);
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {

            }
        });
        registerObserves(true);
    }

    private View ll_jingyin;
    private TextView tv_jing_yin;
    private boolean isMute = false;
    private View ll_mian_ti;
    private TextView tv_mian_ti;

    //注册监听
    private void registerObserves(boolean register) {
        //监听接收消息事件
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(newChangeMessageObserver, register);
        //监听消息送达事件
        NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(receiptObserver, register);
    }

    //消息送达事件接收回调
    Observer<List<MessageReceipt>> receiptObserver = new Observer<List<MessageReceipt>>() {
        // Delivery receipts arrive here and are ignored; the observer is registered and
        // unregistered along with the message observer.
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {

        }
    };

    //接收消息
    Observer<List<IMMessage>> newChangeMessageObserver = new Observer<List<IMMessage>>() {//IM接收消息方法
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            // Only the first message of each batch is checked. It is shown as incoming (fromOrTo
            // 0) only if it is a text message from receiverId. A receipt is then sent for the
            // whole batch and the P2P unread count is cleared; other senders and types are left
            // untouched.
            IMMessage receiveMessage = imMessages.get(0);
            String fromAccouont = receiveMessage.getFromAccount();
            if (receiverId.equals(fromAccouont)) {
                if (receiveMessage.getMsgType() == MsgTypeEnum.text) {
                    addChatMsg(receiveMessage, 0);
                    IMsendUtil.Instance().sendReceipt(imMessages, fromAccouont);
                    NIMClient.getService(MsgService.class).clearUnreadCount(receiverId, SessionTypeEnum.P2P);
                }
            }

        }
    };

    /**
     * Expands the row to full width and shows the quick-reply container, emoji button and send
     * button. It also marks the edit text's parent selected, for its drawable state.
     */
    private void showInPutView() {
        // The input row spans the full width while it is open.
        ll_bottom.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        ll_bottom.setLayoutParams(ll_bottom.getLayoutParams());
        ll_default_msg.setVisibility(View.VISIBLE);
        iv_chat_emo.setVisibility(View.VISIBLE);
        tv_submit.setVisibility(View.VISIBLE);

        ((ViewGroup) ed_msg.getParent()).setSelected(true);
    }

    /**
     * Collapses only when both panels are GONE, so a visible emoji or quick-reply panel keeps the
     * row expanded.
     */
    private void hideInputView() {
        if (elEmotion.getVisibility() == View.GONE && rv_default_msg.getVisibility() == View.GONE) {
            ll_default_msg.setVisibility(View.GONE);
            ((ViewGroup) ed_msg.getParent()).setSelected(false);
            // Restores the width set in onCalling; before onCalling runs this is 0.
            ll_bottom.getLayoutParams().width = ll_bottomOldWidth;
            ll_bottom.setLayoutParams(ll_bottom.getLayoutParams());
            iv_chat_emo.setVisibility(View.GONE);
            rv_default_msg.setVisibility(View.GONE);
            tv_submit.setVisibility(View.GONE);
        }
    }

    /**
     * Empty input, as judged by TextUtil.isNull, only shows a toast. Otherwise the text goes
     * through IMsendUtil. On success the message is appended as outgoing (fromOrTo 1) and the box
     * is cleared; on failure the text stays in the box.
     */
    private void submitContent() {
        Context context = ed_msg.getContext();
        // The failure toast in the callback uses this application context rather than the edit
        // text's context.
        final Context application = context.getApplicationContext();
        String content = ed_msg.getText().toString();
        if (TextUtil.isNull(content)) {
            ToastUtils.showToast(ed_msg.getContext(), "请输入！");
        } else {
            IMsendUtil.Instance().getChatText(content, receiverId, new IMsendUtil.IMMessageCase() {
                @Override
                public void onSendResult(IMMessage message, Boolean isSendOk) {
                    if (isSendOk) {
                        addChatMsg(message, 1);
                        ed_msg.setText("");
                    } else {
                        ToastUtils.showToast(application, "发送失败！");
                    }

                }
            });


        }
    }

    /**
     * Rows shown by Ad; entries are only ever appended, by addChatMsg.
     */
    List<ChatInfo> messages = new ArrayList<>();

    /**
     * fromOrTo 0 marks a message from chatUser and 1 marks the current user's own; Ad picks the
     * profile from it. Example: with 3 rows, the new one lands at index 3, and both
     * notifyItemInserted and scrollToPosition get 3.
     */
    private void addChatMsg(IMMessage message, int fromOrTo) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.fromAccount = message.getFromAccount();
        chatInfo.content = message.getContent();
        chatInfo.fromOrTo = fromOrTo;
        messages.add(chatInfo);
        ad.notifyItemInserted(messages.size() - 1);
        msg_recycler.scrollToPosition(messages.size() - 1);
    }

    /**
     * 更多视图
     */
    private void showMoreView(Activity activity) {
        // Clearing isHideInput at once makes each request run only once, so a later
        // keyboard-closed event with no new button press changes nothing. ed_msg stays disabled
        // until the posted switch has run.
        if (isHideInput) {
            isHideInput = false;

            ed_msg.setEnabled(false);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // If both flags were set, the quick-reply branch runs second and wins; each
                    // button sets only one of them.
                    if (isShowChat_emo) {
                        rv_default_msg.setVisibility(View.GONE);
                        elEmotion.setVisibility(View.VISIBLE);
                    }
                    if (isShowMoreMsg) {
                        elEmotion.setVisibility(View.GONE);
                        rv_default_msg.setVisibility(View.VISIBLE);
                    }
                    showInPutView();//显示底部输入布局
                    ed_msg.setEnabled(true);
                }
            });

        }
    }

    /**
     * v's context is cast to Activity, so v must belong to an Activity. ed_msg's window is told to
     * show and then hide the keyboard, and a second hide targets the focused view.
     */
    public void hideSoftInputView(View v) {
        Activity activity = (Activity) v.getContext();
        InputMethodManager manager = ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE));
        manager.showSoftInput(ed_msg, InputMethodManager.SHOW_FORCED);
        manager.hideSoftInputFromWindow(ed_msg.getWindowToken(), 0); //强制隐藏键盘
        //如果软键盘已经显示，则隐藏
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The second hide only runs when the window's input mode isn't already "hidden" and some
        // view has focus.
        if (activity.getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Shows the overlay and computes the collapsed row width once: for example, density 3 gives 3
     * × 107 = 321 px. It then creates the call controller, binds mute and speaker, and turns the
     * speaker on if it is off.
     */
    public void onCalling(AVChatData data) {
        rl_parent.setVisibility(View.VISIBLE);
        if (ll_bottomOldWidth == 0) {
            ll_bottomOldWidth = (int) (ll_bottom.getResources().getDisplayMetrics().density * 107.0f);
        }
        avChatController = new AVChatController(ll_bottom.getContext(), data);
        //静音
        ll_jingyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label and selection follow the local isMute flag, which flips in step with
                // each toggleMute call.
                isMute = !isMute;
                tv_jing_yin.setText(isMute ? "话筒关" : "话筒开");
                avChatController.toggleMute();
                view.setSelected(isMute);
            }
        });
        //免提
        ll_mian_ti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) view.getParent()).setEnabled(false);
                // The state is read before toggling and passed as isOpen, so the update waits
                // until it reads the opposite value.
                boolean speakerEnabled = AVChatManager.getInstance().speakerEnabled();
                avChatController.toggleSpeaker();
                updateMianTiView(view, speakerEnabled);
            }
        });
        if (!AVChatManager.getInstance().speakerEnabled()) {
            avChatController.toggleSpeaker();
        }
        // After the speaker is forced on, the button is shown unselected with the speaker-on
        // label, matching what updateMianTiView shows for that state.
        ll_mian_ti.setSelected(false);
        tv_mian_ti.setText("免提开");
    }

    public void onTherClick() {
        ll_more_set.setVisibility(View.GONE);
    }

    /**
     * Unregisters both observers registered in initData.
     */
    public void onDestroy() {
        registerObserves(false);
    }

    public void setChatData(AVChatData chatData) {
    }

    /**
     * Binds ChatInfo rows. A fromOrTo other than 0 or 1 leaves userInfoBean null, and the row's
     * views are then left as they are.
     */
    class Ad extends BaseQuickAdapter<ChatInfo, BaseViewHolder> {
        public Ad(int layoutResId, @Nullable List<ChatInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChatInfo item) {
            UserInfoBean userInfoBean = null;
            switch (item.fromOrTo) {
                case 0:
                    userInfoBean = chatUser;
                    break;
                case 1:
                    userInfoBean = UserUtils.getUserInfo();
                    break;
            }
            if (userInfoBean != null) {
                //vip等级
                ImageView iv_vip = helper.getView(R.id.iv_vip);
                ImageView iv_svip = helper.getView(R.id.iv_svip);
                ImageView iv_user_level = helper.getView(R.id.iv_user_level);
                // Hosts never show the VIP badges. For other users each badge shows only when its
                // flag is 1, and the gray background is set when the flag is not.
                if (userInfoBean.getIsHost() != 1) {
                    iv_vip.setVisibility(userInfoBean.getIsVip() == 1 ? View.VISIBLE : View.GONE);
                    iv_svip.setVisibility(userInfoBean.getIsSvip() == 1 ? View.VISIBLE : View.GONE);
                    iv_vip.setBackgroundResource(userInfoBean.getIsVip() == 1 ? R.mipmap.vip : R.mipmap.vip_gray);
                    iv_svip.setBackgroundResource(userInfoBean.getIsSvip() == 1 ? R.mipmap.svip : R.mipmap.svip_gray);
                } else {
                    iv_vip.setVisibility(View.GONE);
                    iv_svip.setVisibility(View.GONE);
                }

                // The level icon comes from the host grade for hosts and from the energy level for
                // everyone else.
                if (userInfoBean.getIsHost() == 1) {
                    GlideUtil.loadImageFitCenter(userInfoBean.getHostUserLevelVo().getHostUserGradePic(), iv_vip.getContext(), iv_user_level);
                } else {
                    GlideUtil.loadImageFitCenter(userInfoBean.getEnergyLevel().getLevelPic(), iv_vip.getContext(), iv_user_level);
                }
                iv_user_level.setVisibility(View.VISIBLE);

                helper.setText(R.id.tv_user_name, userInfoBean.getNickName() + ":");

                FullTextView tv_content = helper.getView(R.id.tv_content);
                tv_content.setText(item.content);
            }

        }
    }

    /**
     * Binds one quick-reply phrase per row; a tap copies it into ed_msg.
     */
    class DefaultMsgAd extends BaseQuickAdapter<SimpleMsgBean, BaseViewHolder> {
        public DefaultMsgAd(int layoutResId, @Nullable List<SimpleMsgBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SimpleMsgBean item) {
            helper.setText(R.id.tv_content, item.getMessage());
            helper.setOnClickListener(R.id.tv_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ed_msg.setText(((TextView) v).getText());
                }
            });
        }
    }

    /**
     * 更新免提按钮
     */
    private void updateMianTiView(final View v, final boolean isOpen) {
        // 轮询
        if (!isOpen == AVChatManager.getInstance().speakerEnabled()) {
            // The state now differs from isOpen: the label shows the current speaker state, the
            // view is selected while the speaker is off, and the parent is re-enabled.
            tv_mian_ti.setText(AVChatManager.getInstance().speakerEnabled() ? "免提开" : "免提关");
            v.setSelected(!AVChatManager.getInstance().speakerEnabled());
            ((ViewGroup) (v.getParent())).setEnabled(true);
            return;
        }
        // Otherwise it checks again every 2000 ms, with no limit. Example: isOpen true and
        // speakerEnabled still true means another check 2 s later, and the parent stays disabled
        // until the value turns false.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isOpen == AVChatManager.getInstance().speakerEnabled()) {
                    tv_mian_ti.setText(AVChatManager.getInstance().speakerEnabled() ? "免提开" : "免提关");
                    v.setSelected(!AVChatManager.getInstance().speakerEnabled());
                    ((ViewGroup) (v.getParent())).setEnabled(true);
                    return;
                }
                updateMianTiView(v, isOpen);
            }
        }, 2000);
    }

    boolean isInit;

}
