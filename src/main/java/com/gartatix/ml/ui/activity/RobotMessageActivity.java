/*
 * Shows an incoming robot call: a ringtone, a muted video from a path passed in the intent, the
 * caller's avatar and name, and answer and reject buttons. start packs four extras into the
 * intent. initData reads them through handlerIntent and sends two asynchronous requests, one for
 * the caller's profile and one for the wallet. Handler message 2 counts seconds and ends the call
 * after 50 ticks. endCall then schedules message 3, which finishes the screen directly or reports
 * through commitMissage first, depending on the hung-up flag in StatusUtils.
 */
package com.gartatix.ml.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultCallback;
import com.gartatix.ml.api.ResultGsonCallback;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.common.CallPhoneUtils;
import com.gartatix.ml.common.StatusUtils;
import com.gartatix.ml.event.PayResultEvent;
import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.ui.fragment.TopUpHintFragment;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.PlayerView.PlayerVideoView;
import com.netease.nim.avchatkit.controll.AVChatSoundPlayer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 机器人主动来电
 *
 */

public class RobotMessageActivity extends WCBaseActivity{
    /**
     * Intent extra keys shared by start and handlerIntent; each value must be written and read
     * under the same key.
     */
    public static String  MP4_PATH = "map4Path";
    public static String  OTHERUERID= "otherUerid";
    public static String  UUIDString= "Uuid";
    public static String  ROBOT_ORDER_TYPE= "robotOrderType";

    PlayerVideoView videoPlayerRobot;
    CircleImageView ivVaUserIcon;
    TextView tvVaName;
    TextView tvVideoChatWaitReceived;
    LinearLayout linearLayout;
    LinearLayout llVaReject;
    LinearLayout llVaAnswer;
    LinearLayout llVaCallOut;

    private String otherUerid;  /// 对方UserId
    private String Uuid;
    private String  userId;     ///我方userId
    /**
     * Seconds counted by message 2.
     */
    private int waitTime;
    private int    robotOrderType; ////订单类型
    private UserInfoBean userInfo;
    private String   newUserId= null;
    private String   mp4Path;
    /**
     * getUserWallet fills this asynchronously, so it is null until that response arrives, and
     * readers fall back to other sources or treat the deposit as too low.
     */
    private UserWalletBean userWalletBean;

    /**
     * The Handler is built on the thread that constructs the activity; message 2 drives the wait
     * timeout and message 3 the delayed close.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 2:
                    // Each tick adds one and re-posts itself after 1000 ms. onStart posts the
                    // first tick with no delay, so waitTime reaches 50 about 49 seconds later, and
                    // endCall runs instead of another re-post.
                    waitTime++;
                    if(waitTime >=50){
                        endCall();
                    }else {
                        mHandler.sendEmptyMessageDelayed(2,1000);
                    }
                    break;
                case 3:
                    // 已挂断则直接关闭，否则上报后关闭
                    if(StatusUtils.Instance().getHungUp()){
                        mHandler.removeMessages(3);
                        mHandler.removeCallbacksAndMessages(null);
                        finish();
                    }else {
                        // Both callbacks call finish; onFinish also clears every pending message,
                        // so nothing is left queued after the report completes.
                        OkgoRequest.commitMissage(otherUerid, new ResultCallback() {
                            @Override
                            public void onResult(String result) {
                                finish();
                            }
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                mHandler.removeMessages(3);
                                mHandler.removeCallbacksAndMessages(null);
                                finish();
                            }
                        });
                    }

                    break;
            }
        }
    };
    /**
     * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set; SINGLE_TOP
     * reuses an instance already on top instead of stacking a second one.
     */
    public static void start(String path,String  otherUerid,String Uuid,int robotOrderType) {
        Context myApp = MyApplication.getContext();
        Intent intent = new Intent(myApp, RobotMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(MP4_PATH,path);
        intent.putExtra(OTHERUERID,otherUerid);
        intent.putExtra(UUIDString,Uuid);
        intent.putExtra(ROBOT_ORDER_TYPE,robotOrderType);
        myApp.startActivity(intent);
    }

    private void handlerIntent(){
        Intent intent = getIntent();
        // With no intent the screen closes, and the fields below stay null.
        if(intent ==null){finish();return;}
        otherUerid = intent.getStringExtra(OTHERUERID);
        mp4Path = intent.getStringExtra(MP4_PATH);
        Uuid = intent.getStringExtra(UUIDString);
        // A missing order type defaults to 1.
        robotOrderType=intent.getIntExtra(ROBOT_ORDER_TYPE,1);
    }
    @Override
    public void initData() {
        // Without a stored user, userId stays null and the statistics calls below receive null.
        UserInfoBean currentUser =   UserUtils.getUserInfo();
        if(currentUser!=null) { userId = currentUser.getUserId();}
        isRobotU = true;
        // Pushes stay off while this screen exists; onDestroy turns them back on.
        StatusUtils.Instance().setCanPush(false);
        ImmersionBar.with(this).titleBar(R.id.ll_robot).statusBarColor(android.R.color.black).init();
        // Must run before getUserInfo and initVideoPlayer, which read otherUerid and mp4Path set
        // here.
        handlerIntent();
        // false picks the display path in getUserInfo, so the response fills the avatar and name
        // instead of placing a call.
        getUserInfo(otherUerid,false);
        getUserWallet();
        llVaReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.printDebug("拒绝————机器人接听");
                endCall();
            }
        });
        llVaAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deposit comes from the fetched wallet once it has arrived, otherwise from
                // the wallet stored with the local user info; with neither it stays 0.
                int deposit=0;
                if (userWalletBean==null) {
                    UserWalletBean storedWallet = UserUtils.getUserInfo().getUserWallet();
                    if (storedWallet != null) {
                        deposit = storedWallet.getDeposit();
                    }
                }else {
                    deposit = userWalletBean.getDeposit();
                }
                // A deposit of zero or less logs statistics event 2 and opens the top-up hint
                // instead of answering.
                if (deposit <= 0) {
                    ApiManager.robotStatistics(2,userId);
                    TopUpHintFragment.start(RobotMessageActivity.this);
                    return;
                }
                CallPhoneUtils callPhoneUtils = CallPhoneUtils.Instance();
                    // CallPhoneUtils loads the caller by id, and the result callback closes this
                    // screen only on success, so a failure leaves the ringing screen open.
                    callPhoneUtils.setCallVoice(false);
                    callPhoneUtils.getUserInfo(otherUerid, RobotMessageActivity.this);
                callPhoneUtils.setCallReuslt(new CallPhoneUtils.CallReuslt() {
                            @Override
                            public void onSuccessful() {
                                finish();
                            }
                            @Override
                            public void onFail() {
                            }});
        }});
        // Starts the ringtone and the muted video once both listeners are set.
        initVideoPlayer();
        // Statistics event 1 is sent each time initData runs.
        ApiManager.robotStatistics(1,userId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the wait timeout; the first tick runs at once.
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Finds the messages that carry this call's Uuid and deletes the first custom-type one from
     * chat history; the loop stops after one deletion and keeps messages of other types.
     */
    private void deleteMessage(){
        List<String> uuids = new ArrayList<>();
        uuids.add(Uuid);
        List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        for (int i=0;i<messages.size();i++){
            IMMessage message = messages.get(i);
            MsgTypeEnum msgType = message.getMsgType();
            boolean isCustom = msgType.equals(MsgTypeEnum.custom);
            if (isCustom){
                Logger.i("deleteMessage");
                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                break;
            }
        }
    }


    /**
     * Asynchronous; isCall picks what happens when the profile arrives: false fills the header
     * views and true goes on to compareDara. A null profile is stored but triggers neither path.
     */
    private void getUserInfo(String userId,final boolean isCall){
        OkgoRequest.getUserInfo(userId, new ResultGsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onResultObject(UserInfoBean userInfoBean) {
                userInfo = userInfoBean;
                if(!isCall && userInfoBean!=null){
                    initUserInfo();

                }else if(isCall && userInfoBean!=null){
                    compareDara(userInfoBean);
                }
            }
        });
    }
    /**
     * Compares the wallet deposit with the caller's video price. With price "30" and deposit 20,
     * it opens the purse screen with the order type. With deposit 30, it deletes the custom
     * message, places an outgoing video call and closes. A price that does not parse counts as 0.
     */
    private void compareDara(UserInfoBean  userInfoBean){
        int videoPrice=0;
        try {
            videoPrice = Integer.valueOf(userInfoBean.getVideoPrice());
        }catch (Exception e){
            e.printStackTrace();
        }
        if(userWalletBean==null||userWalletBean.getDeposit()<videoPrice){
            MyPurseActivity2.start2(1,robotOrderType,this);
        }else {
            deleteMessage();
            VideoChatActivity.outgoingCall(this, newUserId, AVChatType.VIDEO.getValue(), 1);
            finish();
        }

    }


    private void getUserWallet(){
        // Takes the id from SPUtils under "user_id", not from the userId field filled from
        // UserUtils; a missing entry gives "".
        String userId = (String) SPUtils.getParam("user_id", "");
        OkgoRequest.getUserWallet(userId, new ResultGsonCallback<UserWalletBean>(UserWalletBean.class) {
            @Override
            public void onResultObject(UserWalletBean wallet) {
                userWalletBean = wallet;
            }
        });
    }



    private void initUserInfo() {
        // Returns early when no profile has been stored yet.
        if (userInfo == null) return;
        // Glide is bound to the application rather than to this activity, so the load is not tied
        // to this screen's lifecycle.
        Glide.with(MyApplication.getInstance()).load(userInfo.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(ivVaUserIcon);
        tvVaName.setText(userInfo.getNickName());
    }

    /**
     * Back finishes the screen and returns true to consume the key, without the EventBus post or
     * delayed report that endCall performs.
     */
    @Override
    public boolean onKeyBACK(int keyCode, KeyEvent event) {
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayerStart();
    }
    @Override
    protected void onPause() {
        super.onPause();
        videoPlayerpause();
    }
    @Override
    protected void onStop() {
        super.onStop();
        videoPlayerpause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayerStop();
        StatusUtils.Instance().setCanPush(true);
        // Only message 2 is removed here, so a message 3 queued by endCall still runs after the
        // screen is destroyed.
        mHandler.removeMessages(2);
        ImmersionBar.with(this).destroy();
    }
    private void endCall(){
        // Posts a plain Boolean true to EventBus subscribers of that type before playback stops.
        EventBus.getDefault().post(true);
        videoPlayerStop();
        mHandler.removeMessages(2);
        // Message 3 arrives 5000 ms after this call, by which time finish has already been
        // requested.
        mHandler.sendEmptyMessageDelayed(3,5000);
        finish();
    }

    @Override
    public int getlayout() {
        return R.layout.activity_robotmessage;
    }

    private void initVideoPlayer() {
        // The ring comes from AVChatSoundPlayer and the video volume is 0, so only the ring is
        // heard.
        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
        videoPlayerRobot.setVolume(0f);
        videoPlayerRobot.player(mp4Path);
        videoPlayerRobot.start();
    }
    public void videoPlayerStart(){
        if(videoPlayerRobot !=null) {
            videoPlayerRobot.resume();
        }
    }
    public void videoPlayerpause(){
        if(videoPlayerRobot !=null) {
              videoPlayerRobot.pause();
        }
    }
    public void videoPlayerStop(){
        // Stops the ringtone even when the player view is already gone.
        AVChatSoundPlayer.instance().stop();
        if(videoPlayerRobot ==null) return;
        videoPlayerRobot.release();
    }


    /**
     * Delivered on the main thread; a successful payment logs statistics event 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        if (event != null && event.isSuccess()) {

            ApiManager.robotStatistics(3,userId);
        }
    }

}
