/*
 * Runs the app's main screen: a bottom tab bar built from MainInfos switches a set of fragments
 * inside one container, and the presenter holds the current tab index and the last back-press
 * time. On creation it registers IM observers for login status, other online clients, incoming
 * messages and broadcasts, and onDestroy removes each one using the same observer object. Login
 * and logout arrive as EventBus events: login stores or refreshes the token and user data, and
 * logout clears them and returns to the login screen. The unread badge, the invite red-packet
 * button and a short-lived new-message banner are updated from these callbacks and from onResume.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultGsonCallback;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.ActiveConfBean;
import com.gartatix.ml.bean.AppKeyBean;
import com.gartatix.ml.bean.CollectMessage;
import com.gartatix.ml.bean.EventBusData;
import com.gartatix.ml.bean.GiftMessage;
import com.gartatix.ml.bean.GloabalGfitMessage;
import com.gartatix.ml.bean.LuckGiftBean;
import com.gartatix.ml.bean.SendGiftBean;
import com.gartatix.ml.bean.SwitchInfo;
import com.gartatix.ml.bean.UptateVersione;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.common.CatchDataUtils;
import com.gartatix.ml.common.MainInfos;
import com.gartatix.ml.contract.MainContract;
import com.gartatix.ml.event.FindListRefreshEvent;
import com.gartatix.ml.event.HostUiEvent;
import com.gartatix.ml.event.InviteActEvent;
import com.gartatix.ml.event.MessageCountEvent;
import com.gartatix.ml.event.SendMessageEvent;
import com.gartatix.ml.event.UpdateMessage;
import com.gartatix.ml.event.UserLoginEvent;
import com.gartatix.ml.event.UserLogoutEvent;
import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.helper.HandlerManager;
import com.gartatix.ml.helper.HttpCallback;
import com.gartatix.ml.helper.PopManager;
import com.gartatix.ml.helper.ThirdPartManager;
import com.gartatix.ml.im.IMDataParseUtils;
import com.gartatix.ml.im.IMUtils;
import com.gartatix.ml.im.helper.MessageCountHelper;
import com.gartatix.ml.im.helper.OfficialInfoutils;
import com.gartatix.ml.presenter.MainPresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseFragmentActivity;
import com.gartatix.ml.ui.adapter.MenuItemAdapter;
import com.gartatix.ml.util.ActivityStack;
import com.gartatix.ml.util.BrocastMsgUtil;
import com.gartatix.ml.util.CommonUtil;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.LocationUtils;
import com.gartatix.ml.util.PermissionUtils;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.TimeCommonUtils;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.UMUtils;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.glide.GlideUtil;
import com.gartatix.ml.util.log.Log;
import com.gartatix.ml.util.pictureselect.MultiImageSelectorActivity;
import com.gartatix.ml.util.uptate.UpdateUtils;
import com.gartatix.ml.util.x5.X5WebViewActivity;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.dialog.MyConfirm2Dialog;
import com.gartatix.ml.view.dialog.MyConfirmDialog;
import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.avchatkit.receiver.PhoneCallStateObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class MainActivity extends MVPBaseFragmentActivity<MainContract.IView, MainPresenter> implements MainContract.IView {
    @BindView(R.id.main_fl_container)
    FrameLayout mainFlContainer;
    @BindView(R.id.rcy_tab)
    RecyclerView rcyTab;
    private MenuItemAdapter adapter;

    /**
     * Replaced by MainInfos.getFragmentList() in initFragment. changeFragment indexes it with the
     * same positions the presenter stores, so position 0 is the fragment shown first.
     */
    private List<Fragment> list = new ArrayList<>();


    //        入口方法
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_main;
    }

    private boolean isFirst = false;
    /**
     * Cleared on the first focus gain, so firstLogin runs once per activity instance and not on
     * every later focus change.
     */
    private boolean isFirstFocus = true;//首次获得焦点。
    /**
     * Read once in initView from CommonUtil.isAduit(). It selects the audit menu and hides
     * affinityTab.
     */
    private boolean isAduit;
    /**
     * Copied from the latest UserLoginEvent and read by firstLogin, so the card can only appear if
     * the login event was handled before the first window focus.
     */
    private boolean showExperienceCard;
    private int RCODE_PERMISSION_STORE = 22;
    @BindView(R.id.avatar_img)
    CircleImageView avatarImg;
    @BindView(R.id.msg_name_tv)
    TextView msgNameTv;
    @BindView(R.id.affinity_tab)
    ImageView affinityTab;
    @BindView(R.id.msg_act_window)
    ViewGroup msgActWindow;
    @BindView(R.id.red_pkg_img)
    ImageView redPkgImg;
    /**
     * Holds the server status from updateInviteConfig and is reset to 0 when the user closes the
     * red-packet button. Only the value 1 makes the button visible, and it is passed to the 我的 tab
     * as a boolean.
     */
    public int inviteStatus;
    public String inviteShareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Base-class flag that onDestroy clears again.
        isShowLuck = true;
        //检测更新
        checkUpdate();
        //初始化Nim相关参数
        IMUtils.isAutoLogin(userStatusObserver);
        IMUtils.setOtherClients(clientsObserver);
        // Registers the message and broadcast observers. onDestroy passes false with the same
        // objects to remove them.
        getMsgServiceObserve(true);
        // MMKV initialisation failures are swallowed, so startup continues even if the store
        // cannot be set up.
        try {
            MMKV.initialize(this);
        } catch (Exception e) {

        }
        OfficialInfoutils.getInstance().getOfficialUser();//获取官方账号

        BrocastMsgUtil.getInstance(this).registerBrocast(this);

        initGiftActInfo();
        initRedShare();

        updateInviteConfig();
    }

    /**
     * 设置红包分享
     */
    private void initRedShare() {
        // Size of the close hotspot in pixels. At a density of 3, 30dp gives 90px, so on a
        // 300px-wide image a release with x between 210 and 300 and y between 0 and 90 closes the
        // button.
        int clickWindow = DensityUtil.dip2px(30, this);
        // The listener returns true for every event except a fast repeated release, so the image
        // keeps receiving the gesture through to ACTION_UP and its own click handling never runs.
        redPkgImg.setOnTouchListener((view, motionEvent) -> {

            //只处理抬起事件
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (TimeCommonUtils.isFastDoubleClick()) {
                    return false;
                }
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                if (x >= view.getMeasuredWidth() - clickWindow && x <= view.getMeasuredWidth() &&
                        y >= 0 && y <= clickWindow) {
                    // Zeroing inviteStatus stops showRedShare from bringing the button back on tab
                    // changes until updateInviteConfig runs again, which happens only in onCreate.
                    inviteStatus = 0; //点击关闭按钮，隐藏按钮
                    AppLog.printDebug("close window");
                    redPkgImg.setVisibility(View.GONE);
                    CommonUtil.showDialog(this, null, "您可以在“我的”界面中继续分享邀请好友赚大钱！", "知道了", null);
                } else {
                    // Any other release inside the image opens the invite page in the web view.
                    X5WebViewActivity.start(this, inviteShareUrl, false);
                }

            }
            return true;
        });
    }

    @OnClick(R.id.kownwx_img)
    public void onButterKnifeClick(View view) {
        // The tapped hint image is only hidden; nothing records that it was dismissed.
        view.setVisibility(View.GONE);
    }


    /**
     * 首次获得焦点时显示引导弹窗
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && isFirstFocus) {
            isFirstFocus = false;
            firstLogin();
        }
    }

    /**
     * 首次进入
     */
    private void firstLogin() {
        // The explanation popup shows while the noexpop flag is false. This method never sets that
        // flag itself.
        if (!((boolean) SPUtils.getParam("noexpop", false))) {//如果没有出现过
            PopManager.showTruemanExplain(this);
        }

        //是否显示体验卡
        if (((boolean) SPUtils.getParam("firstregister", false)) && showExperienceCard) {
            // The card needs both the firstregister flag and showExperienceCard from the login
            // event. getUserInfo clears firstregister after a successful fetch, so the card
            // appears only if focus arrives after the login event and before that fetch completes.
            PopManager.showExperienceCard(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the basic permission request repeats each time the screen
        // becomes visible. Results come back through onRequestPermissionsResult.
        PermissionUtils.requestNeedPermission(this);  //基本权限
    }

    /**
     * 设置请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionGen routes the result to whichever method below is annotated with the matching
        // request code, for success or for failure.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = PermissionUtils.CODE_NEED)
    public void onRequestSucess() {
        Log.e("基本权限请求成功");
    }

    @PermissionFail(requestCode = PermissionUtils.CODE_NEED)
    public void onRequestFail() {
        Log.e("基本权限请求失败");
        // When basic permissions are refused, the user is shown the permission dialog for
        // CODE_NEED.
        PermissionUtils.needPermissonDialog(MainActivity.this, PermissionUtils.CODE_NEED);
    }

    @PermissionSuccess(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestSucess2() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // Once camera permission is granted, the picker opens for a single image with its
        // in-picker camera turned off. The result returns with request code 0.
        intent.putExtra("show_camera", false);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, 0);
    }

    @PermissionFail(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestFail2() {
        PermissionUtils.needPermissonDialog(this, PermissionUtils.CODE_CAMERA);
    }

    /**
     * Without the super call no activity or fragment state is saved, so nothing is restored when
     * the activity is recreated, including fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不调用super，不保存实例状态
    }


    //更新用户信息与消息数
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume refreshes the stored user record, the unread badge and the key info, so
        // changes made on other screens show when the user returns.
        updateUserInfoData();
        getMessageCount();
        ApiManager.updateKeyInfo();
    }

    /**
     * 获取分享配置，红包分享
     */
    private void updateInviteConfig() {
        // Only the first entry of the returned list is used. Its status decides whether the
        // red-packet button shows, and its website becomes the page a tap opens.
        ApiManager.request(ApiManager.getService().activeConf(4), new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                List<ActiveConfBean> activeDataList = GsonUtil.GsonToList(data, ActiveConfBean.class);
                // An empty list leaves inviteStatus at its previous value and leaves the button
                // untouched.
                if (activeDataList.size() > 0) {
                    ActiveConfBean activeConfBean = activeDataList.get(0);
                    if (activeConfBean == null) return;
                    inviteStatus = activeConfBean.getStatus();
                    inviteShareUrl = activeConfBean.getWebsite();
                    redPkgImg.setVisibility(inviteStatus == 1 ? View.VISIBLE : View.GONE);

                }
            }
        });
    }

    /**
     * 销毁时的操作
     */

    @Override
    protected void onDestroy() {
        // Mirrors onCreate: each observer and the broadcast receiver registered there is removed
        // here. This is why the observers are held in fields, since removal needs the same
        // instances.
        super.onDestroy();
        isShowLuck = false;
        IMUtils.cancelAutoLogin(userStatusObserver);//移除聊天服务器监听
        IMUtils.cancelOtherClients(clientsObserver);
        getMsgServiceObserve(false);
        BrocastMsgUtil.getInstance(this).unRegisterBrocast();
    }

    /**
     * 聊天服务器的登录状态监听
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // Status changes are ignored while no user is logged in.
            if (!UserUtils.isUserLogin()) return;
            switch (code) {
                // A password error or a ban logs the user out at once, through the UserLogoutEvent
                // handled in this class.
                case PWD_ERROR: // 密码错误
                case FORBIDDEN: // 被封禁
                    showToast("登录超时，请重新登陆");
                    EventBus.getDefault().post(new UserLogoutEvent(false));
                    break;
                case KICKOUT:
                case KICK_BY_OTHER_CLIENT:
                    // A kick first brings MainActivity to the front, then shows a dialog that
                    // cannot be cancelled. Its only button posts the same logout event. Status
                    // codes not listed here fall through with no action.
                    ActivityStack.moveFirst(MainActivity.class);
                    new MyConfirmDialog(MainActivity.this)
                            .builder()
                            .setTitle("提示")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setMsg("账号已在其他设备登录,请重新登录")
                            .setPositive("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //退出登录清除用户信息
                                    EventBus.getDefault().post(new UserLogoutEvent(false));
                                }
                            }).show();
                    break;
            }
        }
    };

    /**
     * 踢掉其他设备监听
     */
    Observer<List<OnlineClient>> clientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
            // A null or empty list does nothing.
            if (onlineClients != null && onlineClients.size() > 0) {
                for (OnlineClient client : onlineClients) {
                    long loginTime = client.getLoginTime();
                    // Every other client that logged in more than 2000 ms before this callback is
                    // kicked, while one inside that window is left alone. For example, a client at
                    // 1,000 ms ago is kept and one at 5,000 ms ago is kicked. The empty callbacks
                    // ignore the result.
                    if ((System.currentTimeMillis() - loginTime) > 2000) {
                        NIMClient.getService(AuthService.class).kickOtherClient(client).setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {

                            }

                            @Override
                            public void onFailed(int code) {

                            }

                            @Override
                            public void onException(Throwable exception) {

                            }
                        });
                    }
                }
            }
        }
    };

    @Override
    protected MainPresenter getPresenter() {
        // Created lazily on first call and cached in mainPresenter, so every caller in this class
        // shares one presenter and its current-tab and exit-time state.
        if (mainPresenter == null) mainPresenter = new MainPresenter(this);
        return mainPresenter;
    }

    private MainPresenter mainPresenter;

    @Override
    public void initData() {

        initcollectData();
    }

    @Override
    public void initView() {
        isAduit = CommonUtil.isAduit();//是否为过审状态
        GSYVideoType.setShowType(0);
        initFragment();
        initAdapter();
    }


    private void initAdapter() {
        final List dataList = MainInfos.getMenuData(isAduit);
        if (isAduit) affinityTab.setVisibility(View.GONE);
        adapter = new MenuItemAdapter(dataList) {
            @Override
            public void onseleted(String title, int position) {
                onViewClicked(title);
            }
        };
        // The span count equals the number of menu items, so all tabs sit in a single row of equal
        // widths.
        GridLayoutManager gm = new GridLayoutManager(this, dataList.size(), GridLayoutManager.VERTICAL, false);
        rcyTab.setLayoutManager(gm);
        rcyTab.setAdapter(adapter);
        // Tab 0 is marked selected to match the fragment that initFragment adds first.
        adapter.selected(0);
        String messageCount = MessageCountHelper.getInstance().getMessageCount();
        // The badge is seeded straight from MessageCountHelper. Unlike updateMessagecount, this
        // passes a "0" value to the adapter as it is.
        adapter.setMessageCount(messageCount);
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(UserLoginEvent event) {
        // Because the subscription is sticky, a login posted before this activity registers is
        // still delivered. Only a manual login writes the token, the user id and the phone-binding
        // flag; an auto login leaves the stored values as they are.
        if (!event.isAutoLogin) {//非自动登录，保存
            SPUtils.setParam("x-auth-token", event.token);
            SPUtils.setParam("user_id", event.userId);
            SPUtils.setParam("is_nuserbp", event.isNewUserBindingPhone);
        }
        // Set before the user-info fetch starts, so firstLogin can read it.
        showExperienceCard = event.showExperienceCard;
        getUserInfo();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        UserUtils.updateUserInfo(new UserUtils.UserInfoListener() {
            @Override
            public void onSucess(UserInfoBean infoBean) {
                //自定义用户消息
                EventBus.getDefault().postSticky(new HostUiEvent());
                if (!UserUtils.isUserLogin()) return;
                //定位用户
                setLocation();

                // firstregister marks a new account: it is cleared here and isFirst is set, so
                // this branch runs once. Every other successful fetch sends the robot message
                // request instead.
                if (((boolean) SPUtils.getParam("firstregister", false))) {
                    //新用户
                    Log.e("新用户");
                    SPUtils.setParam("firstregister", false);
                    isFirst = true;
                } else {
                    Log.e("老用户 开启机器人推送");
                    //老用户
                    ApiManager.vestRobotMessage(null);
                }
                UserInfoBean userInfo = UserUtils.getUserInfo();

                int logintype = (int) SPUtils.getParam("logintype", 0);
                // Only when logintype is 2 or 3 and sex is 2 is the value stored under
                // greatHostUserUrl fetched and shown as the title of a dialog that a tap outside
                // cannot dismiss.
                if ((logintype == 2 || logintype == 3) && userInfo.getSex() == 2) {
                    ApiManager.getAppKey1("greatHostUserUrl", new SimpleCallback() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String json) {
                            AppKeyBean appKeyBean = GsonUtil.GsonToBean(json, AppKeyBean.class);
                            new MyConfirm2Dialog(MainActivity.this)
                                    .builder()
                                    .setTitle(appKeyBean.getValue())
                                    .setPositive("知道了", null)
                                    .setCanceledOnTouchOutside(false)
                                    .show();
                        }

                        @Override
                        public void onFailed(int code, String msg) {

                        }

                        @Override
                        public void onAfter() {

                        }
                    });
                }
            }

            @Override
            public void onFailed(int code, String error) {
                // A failed fetch removes the stored user id and token and shows the error text.
                SPUtils.removeParam("user_id");
                SPUtils.removeParam("x-auth-token");
                showToast(error);
            }
        });
    }

    private void setLocation() {
        // Longitude is passed before latitude to ApiManager.setLocation. A null location only logs
        // and sends nothing.
        Location location = LocationUtils.getInstance(this).showLocation();
        if (location != null) {
            Log.e("维度" + location.getLatitude());
            Log.e("经度" + location.getLongitude());
            //设置位置
            ApiManager.setLocation(String.valueOf(location.getLongitude()),
                    String.valueOf(location.getLatitude()), null);
        } else {
            Log.e("经纬度为空");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserLogoutEvent event) {
        // Clears the id, the token, the cached user info and the IM session, then returns to login
        // using the application context.
        SPUtils.removeParam("user_id");
        SPUtils.removeParam("x-auth-token");
        UserUtils.removeUserInfo();
        IMUtils.logout();//im退出
        ActivityStack.returnToLogin(MyApplication.getInstance());
    }

    private void initFragment() {
        list = MainInfos.getFragmentList();//获得各tab对应的界面
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = list.get(0);
        // If the first fragment is already attached, nothing is added, and the statistics event
        // below is skipped as well. This avoids putting a second copy in the container.
        if (fragment != null && fragment.isAdded()) return;
        // commitAllowingStateLoss lets the transaction run even after the activity's state would
        // have been saved.
        ft.add(R.id.main_fl_container, fragment).commitAllowingStateLoss();
        UMUtils.onEvent(this, "main_xunxun");//统计xunxun界面。
    }

    public void changeFragment(int current) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment targeFragment = list.get(current);
        // The outgoing fragment comes from the presenter's stored index. This is why setCurrent
        // must run after the transaction is built, as it does at the end.
        Fragment currentFragment = list.get(getPresenter().getCurrent());
        if (targeFragment.isAdded()) {
            ft.show(targeFragment).hide(currentFragment).commitAllowingStateLoss();
        } else {
            // A fragment is added on its first visit and afterwards only shown or hidden, so each
            // tab keeps its view and state while hidden.
            ft.add(R.id.main_fl_container, targeFragment).hide(currentFragment).commitAllowingStateLoss();
            if (current == 4) {//如果显示我的界面
                // Posted sticky only when 我的 is first added, so the new fragment still receives
                // whether the invite activity is on even though it registers after the post.
                EventBus.getDefault().postSticky(new InviteActEvent(inviteStatus == 1));
            }
        }
        getPresenter().setCurrent(current);
    }

    public void onViewClicked(String menu) {
        // Each case returns early when its tab is already current, so tapping the active tab again
        // does nothing. The case strings must match the titles in MainInfos' menu data.
        switch (menu) {
            case "寻寻":
                if (getPresenter().getCurrent() == 0) return;
                showRedShare(true);
                changeFragment(0);
                UMUtils.onEvent(this, "main_xunxun");
                // The find-list refresh is posted only when switching to this tab, and a fast
                // double click skips it. The fragment switch has already happened by that point.
                if (TimeCommonUtils.isFastDoubleClick()) {//防抖动
                    return;
                }
                EventBus.getDefault().post(new FindListRefreshEvent());
                break;
            case "发现":
                if (getPresenter().getCurrent() == 1) return;
                showRedShare(true);
                changeFragment(1);
                UMUtils.onEvent(this, "main_community");
                break;
            case "":
                if (getPresenter().getCurrent() == 2) return;
                // The red-packet button is allowed only on the first two tabs.
                showRedShare(false);
                changeFragment(2);
                UMUtils.onEvent(this, "main_mate");
                break;
            case "消息":
                if (getPresenter().getCurrent() == 3) return;
                showRedShare(false);
                changeFragment(3);
                UMUtils.onEvent(this, "main_message");
                // Every switch to 消息 also posts UpdateMessage(true).
                EventBus.getDefault().post(new UpdateMessage(true));
                break;
            case "我的":
                if (getPresenter().getCurrent() == 4) return;
                showRedShare(false);
                UMUtils.onEvent(this, "main_mine");
                changeFragment(4);
                break;
        }
    }

    private void showRedShare(boolean isShow) {
        // Visible only when the invite is active and the tab allows it. For example, inviteStatus
        // 1 on 发现 shows the button, while inviteStatus 1 on 我的, or inviteStatus 0 on any tab,
        // hides it.
        redPkgImg.setVisibility(inviteStatus == 1 && isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Time of the last non-empty message batch. It starts at 0, so the first batch always passes
     * the banner check.
     */
    long lastTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press more than 2000 ms after the stored time shows a toast and stores the
            // new time. A second press within 2000 ms moves the task to the background without
            // finishing the activity. With presses at 10,000 and 11,500 ms the gap is 1,500, so
            // the task moves back; with 13,000 instead, the gap of 3,000 shows the toast again.
            if (System.currentTimeMillis() - getPresenter().getExitTime() > 2 * 1000) {

                ToastUtils.showToast(getApplicationContext(), "再按一次退出程序");
                getPresenter().setExitTime(System.currentTimeMillis());
                return false;
            } else {
                moveTaskToBack(false);
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(this, message);
    }

    /**
     * 相遇 on the discover tab posts the index of the tab to show (as in MainInfos). A purchase's bonus coins travel as
     * an Integer too, posted sticky for the 我的 tab's payment dialog: those are no tab index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showTab(Integer index) {
        // Returns when the tab bar is not built yet, or when the posted Integer matches the sticky
        // Integer that carries bonus coins.
        if (adapter == null || index == EventBus.getDefault().getStickyEvent(Integer.class)) return;
        // The index is read against the unaudited menu and then matched by title against the
        // adapter's own list. This selects the right tab even when the audit menu has fewer items;
        // a title missing from the adapter selects nothing.
        String title = MainInfos.getMenuData(false).get(index).getTitle();
        for (int i = 0; i < adapter.getData().size(); i++)
            if (adapter.getData().get(i).getTitle().equals(title)) adapter.selected(i);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMessagecount(MessageCountEvent messageCountEvent) {
        if (adapter == null) return;
        String messageCount = messageCountEvent.getMessageCount();
        // An empty count or "0" clears the badge by passing null. Any other string is shown as it
        // is.
        if (TextUtils.isEmpty(messageCount) || messageCount.equals("0")) {
            adapter.setMessageCount(null);
        } else {
            adapter.setMessageCount(messageCount);
        }

    }


    /**
     * 30,000,000 ms is about 8.3 hours.
     */
    int MSG_WINDOW_PERIORD = 30000000; //更新消息的周期

    /**
     * 新消息监听
     **/
    Observer<List<IMMessage>> newChangeMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            //全局监听消息，如果没有登录，不处理
            if (!UserUtils.isUserLogin()) {
                return;
            }
            //间隔超过周期时显示新消息提示窗
            if (imMessages != null && imMessages.size() > 0) {
                // lastTime is updated on every non-empty batch, whether or not the banner shows.
                // So the banner appears only after a quiet gap longer than MSG_WINDOW_PERIORD
                // since the previous batch.
                long intervel = System.currentTimeMillis() - lastTime;
                lastTime = System.currentTimeMillis();
                if (intervel > MSG_WINDOW_PERIORD) {
                    //获取发送者信息
                    OkgoRequest.getUserInfo(imMessages.get(0).getSessionId(), new ResultGsonCallback<UserInfoBean>(UserInfoBean.class) {
                        @Override
                        public void onResultObject(UserInfoBean data) {
                            //显示更新窗口
                            msgActWindow.setVisibility(View.VISIBLE);
                            // The banner hides 6000 ms after it is shown. Each banner schedules
                            // its own hide timer.
                            HandlerManager.getInstance().postDelay(new Runnable() {
                                @Override
                                public void run() {
                                    msgActWindow.setVisibility(View.GONE);
                                }
                            }, 6000);
                            GlideUtil.loadImage(data.getIcon(), MainActivity.this, avatarImg);
                            msgNameTv.setText(data.getNickName());
                            AppLog.printDebug("sex__" + data.getSex());
                        }
                    });
                }
            }

            //更新未读消息数
            getMessageCount();

            //机器人视频插入
            if (PhoneCallStateObserver.getInstance().getPhoneCallState() == PhoneCallStateObserver.PhoneCallStateEnum.IDLE
                    && !AVChatProfile.getInstance().isAVChatting()
                    && AVChatManager.getInstance().getCurrentChatId() == 0) {
                // Robot video messages are parsed only when the phone is idle, no AV chat is
                // flagged and the current chat id is 0, so they cannot start during a call.
                IMDataParseUtils.Instance().parseRobotVideo(getSupportFragmentManager(), imMessages);
            }

            //收到礼物的全局提示
            if (imMessages != null) for (IMMessage msg : imMessages)
                IMDataParseUtils.Instance().parseGiftMessage(msg, new SendMessageEvent() {
                    @Override
                    public void onGiftMessage(int giftId) {
                        // Each gift message in the batch posts a GiftMessage carrying its sender's
                        // account.
                        EventBus.getDefault().post(new GiftMessage(msg.getFromAccount()));
                    }
                });
        }
    };

    /**
     * 全站广播（服务端推送的 JSON，type 为 gift 送礼播报、global 全服礼物、luck 幸运礼物）
     **/
    Observer<BroadcastMessage> broadcastObserver = new Observer<BroadcastMessage>() {
        @Override
        public void onEvent(BroadcastMessage message) {
            // The content is parsed twice: first into a Map to read type, then into the bean
            // chosen for that type, which is posted on EventBus. Any other type is dropped.
            Object type = GsonUtil.GsonToBean(message.getContent(), Map.class).get("type");
            Class<?> cls = "gift".equals(type) ? SendGiftBean.class : "global".equals(type) ? GloabalGfitMessage.class : "luck".equals(type) ? LuckGiftBean.class : null;
            if (cls != null) EventBus.getDefault().post(GsonUtil.GsonToBean(message.getContent(), cls));
        }
    };

    /**
     * 监听所接受到的消息。
     *
     * @param register
     */
    private void getMsgServiceObserve(boolean register) {
        // true registers both observers together and false unregisters both.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(newChangeMessageObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeBroadcastMessage(broadcastObserver, register);
    }

    /**
     * 最近联系人回调，刷新未读消息数
     *
     * @param recent
     */
    @Override
    public void showRecentContact(RecentContact recent) {
        super.showRecentContact(recent);
        // After the base handling, the badge is recalculated from the helper.
        getMessageCount();
    }


    /**
     * 获取未读消息数
     */
    private void getMessageCount() {
        // Skipped while logged out. Otherwise the count goes through updateMessagecount, so an
        // empty count or "0" clears the badge.
        if (!UserUtils.isUserLogin()) return;
        String messageCount = MessageCountHelper.getInstance().getMessageCount();
        updateMessagecount(new MessageCountEvent(messageCount));
    }

    private void checkUpdate() {
        UpdateUtils updateUtils = new UpdateUtils(this);
        // The forceupdate flag in SPUtils selects the forced update; otherwise diyUpdate runs with
        // true.
        if ((boolean) SPUtils.getParam("forceupdate", false)) {
            updateUtils.forceUpdate();//需要强更：
        } else {
            //可以手动更新
            updateUtils.diyUpdate(true);
        }
        //存储红包和礼物数据
        CatchDataUtils.Instance().saveRedPacketDis();
        // Red-packet and gift info are cached at startup whichever update path ran.
        CatchDataUtils.Instance().saveGiftInfo();
    }

    /***
     * 更新我的页面
     *
     * @param uptateVersione
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMine(UptateVersione uptateVersione) {
        // Only an event with isUptate true redraws the tab bar.
        if (uptateVersione.isUptate()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新用户信息数据库
     */
    private void updateUserInfoData() {
        OkgoRequest.getUserInfo((String) SPUtils.getParam("user_id", ""),
                new ResultGsonCallback<UserInfoBean>(UserInfoBean.class) {
                    @Override
                    public void onResultObject(UserInfoBean data) {
                        // The profile fetched for the stored user_id is written to the LitePal
                        // database with save().
                        data.save();
                    }
                });
    }

    /**
     * 初始化收藏数据
     */
    private void initcollectData() {
        List<CollectMessage> collectMessages = LitePal.findAll(CollectMessage.class);
        // The three default phrases are seeded only when the table is empty, so they come back
        // only after every saved phrase is removed.
        if (collectMessages == null || collectMessages.size() == 0) {
            new CollectMessage("长按聊天文字收藏使用回复术语~").save();
            new CollectMessage("空吗，要不要视频一下~").save();
            new CollectMessage("这个怎么玩，能教教我吗？").save();
        }
    }

    /**
     * 获取开关配置并保存到本地
     */
    private void initGiftActInfo() {
        ApiManager.getSwitchInfo(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty response keeps the previously stored record.
                if (TextUtils.isEmpty(result)) return;
                //获取之前的本地存储
                SwitchInfo switchInfo = ThirdPartManager.findFirstForLitePal(SwitchInfo.class);
                // The old record is deleted before parsing. So a response that fails to parse, or
                // whose isShowChat is not 1, leaves no SwitchInfo stored at all.
                if (switchInfo != null) {
                    //删除步骤
                    switchInfo.delete();
                }

                SwitchInfo info = GsonUtil.getInstance().fromJson(result, SwitchInfo.class);
                if (info == null) return;
                if (info.getIsShowChat() == 1) {
                    //保存具体信息
                    info.save();
                }
            }
        });
    }


    @Subscribe
    public void handleEvent(EventBusData data) {
        // Only type 0 is handled, and its payload is cast to String and shown as a toast. Other
        // types are ignored here.
        if (data.getType() == 0) {
            ToastUtils.showToast(MainActivity.this, (String) data.getEvent());
        }
    }
}
