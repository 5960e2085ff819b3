/*
 * Shows a user's profile screen and launches the chat, gift, follow, block and call actions for
 * that user. initData shows a loading state and asks the presenter for the user's full info. The
 * presenter answers through the view callbacks: updateUserInfo, refreshInfo, showError and
 * setConcern. Those callbacks fill the header, the cover banner, the tab pager and the bottom call
 * buttons from the bean that getPresenter().getUserInfoBean() returns. A tap on voice or video
 * first checks whether the target is a robot. It then chooses between the presenter's VIP check, a
 * direct call when a host calls a non-host, and the wallet and noble check in checkCallOrVideo.
 * State shared across these paths includes the audit flag, a free-card flag from a sticky event,
 * the voice playback toggle and the disposable of the repeating hi-image timer.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.MySubscriber;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultCallback;
import com.gartatix.ml.bean.GiftListInfo;
import com.gartatix.ml.bean.MyCoverBean;
import com.gartatix.ml.bean.PeUserInfoBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.common.CallPhoneUtils;
import com.gartatix.ml.common.CallPhoneUtils2;
import com.gartatix.ml.common.LubanUtils;
import com.gartatix.ml.contract.MyInfoContract;
import com.gartatix.ml.event.CardFreeEvent;
import com.gartatix.ml.helper.ApiHelper;
import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.helper.HttpCallback;
import com.gartatix.ml.helper.PopManager;
import com.gartatix.ml.im.IMInfoUtils;
import com.gartatix.ml.im.IMsendUtil;
import com.gartatix.ml.im.PlayVoiceUtils;
import com.gartatix.ml.presenter.MyInfoPresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.ui.fragment.HostProfileFragment;
import com.gartatix.ml.ui.fragment.PicFragment;
import com.gartatix.ml.ui.fragment.SendGiftFragment;
import com.gartatix.ml.ui.fragment.ToVipHintFragment;
import com.gartatix.ml.ui.fragment.VideoFragment;
import com.gartatix.ml.util.CommonUtil;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.KeyboardUtils;
import com.gartatix.ml.util.PermissionUtils;
import com.gartatix.ml.util.TextUtil;
import com.gartatix.ml.util.TimeCommonUtils;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.UMUtils;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.audio.MediaManager;
import com.gartatix.ml.util.glide.GlideUtil;
import com.gartatix.ml.util.log.Log;
import com.gartatix.ml.util.pictureselect.MultiImageSelectorActivity;
import com.gartatix.ml.util.tablayout.CustomSlidingTabLayout;
import com.gartatix.ml.util.tablayout.listener.OnTabSelectListener;
import com.gartatix.ml.view.HeaderView;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.banner.BaseSliderView;
import com.gartatix.ml.view.banner.DefaultSliderView;
import com.gartatix.ml.view.banner.UserInfo2Banner;
import com.gartatix.ml.view.dialog.BuyGoldDialog;
import com.gartatix.ml.view.dialog.MyConfirmDialog;
import com.gartatix.ml.view.dialog.NewActionItemDialog;
import com.gartatix.ml.view.dialog.WebViewDialog;

import butterknife.BindView;
import butterknife.OnClick;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 *
 */
public class MyInfoActivity extends MVPBaseActivity<MyInfoContract.IView, MyInfoPresenter> implements MyInfoContract.IView {


    @BindView(R.id.banner)
    UserInfo2Banner banner;
    @BindView(R.id.barHeaderview)
    HeaderView barHeaderview;
    @BindView(R.id.tv_bar_name)
    TextView tvBarName;

    @BindView(R.id.iv_concern)
    ImageView ivConcern;

    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;


    @BindView(R.id.tv_vocie)
    TextView tvVocie;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.avatar_img)
    ImageView avatarImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_status)
    ImageView ivState;
    @BindView(R.id.iv_barLevel)
    ImageView ivBarLevel;


    @BindView(R.id.video_price_tv)
    TextView videoPriceTv;

    @BindView(R.id.id_container)
    ViewGroup idContainer;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.collapsingtoolbarlayout)
    CollapsingToolbarLayout collapsingtoolbarlayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.stl)
    CustomSlidingTabLayout stl;
    @BindView(R.id.vp_container)
    ViewPager vpContainer;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.voice_img_big)
    ImageView voiceImgBig;
    @BindView(R.id.video_img_big)
    ImageView videoImgBig;
    @BindView(R.id.info_expr_img)
    ImageView exprImg;

    @BindView(R.id.info_hi_img)
    ImageView hiToastImg;

    @BindView(R.id.v_bigContainer)
    ViewGroup vvBigContainer;
    @BindView(R.id.v_smallContainer)
    ViewGroup vvSmallContainer;

    @BindView(R.id.ll_bar_info)
    LinearLayout llBarInfo;
    @BindView(R.id.iv_editpic)
    ImageView ivEditpic;

    @BindView(R.id.ll_host)
    LinearLayout llHost;

    @BindView(R.id.ll_voice)
    LinearLayout llVoice;
    @BindView(R.id.emptylayout)
    LoadingEmptyLayout emptylayout;
    /**
     * Tab titles for the pager. Their order matches FindAdapter.getItem positions 0 to 2 and the
     * analytics events fired in onPageSelected.
     */
    private final String[] mTitles = {
            "资料", "相册", "视频"
    };


    /**
     * True until the first onResume, which only flips it. Only later resumes, such as returning
     * from the edit or cover screens, call refreshUserInfo, because initData has already requested
     * the full info.
     */
    boolean isFirst = true;

    /**
     * Read once from CommonUtil.isAduit() in initData. When true, the tab strip and its parent are
     * hidden, FindAdapter reports a single page, and isVip shows a do-not-disturb dialog instead
     * of the VIP hint.
     */
    private boolean isAduit;
    /**
     * Disposable of the pending hi-image timer. Each restart of the timer overwrites it, so
     * cancelHiTimer disposes whichever tick is currently scheduled.
     */
    private Disposable mHiDisposable;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(R.id.topbar)
                .statusBarDarkFont(true).init();    //所传view跟随状态栏一起着色
    }

    /**
     * The target id travels as the "userId" extra of the intent, and initView passes that intent
     * to the presenter's initExtra.
     */
    public static void start(String userId, Activity activity) {
        Intent intent = new Intent(activity, MyInfoActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    private MyInfoPresenter myInfoPresenter;

    /**
     * Creates the presenter on first use and then reuses it. Every callback in this activity
     * therefore reads the same loaded user bean and user id.
     */
    @Override
    protected MyInfoPresenter getPresenter() {
        if (myInfoPresenter == null) {
            myInfoPresenter = new MyInfoPresenter(this);
        }
        return myInfoPresenter;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    public void initData() {
        isAduit = CommonUtil.isAduit();
        // The loading state stays until the presenter reports back through updateUserInfo or
        // showError.
        emptylayout.showLoading();
        getPresenter().getUserAllInfo();
        startHiTimer();
    }

    /**
     * Schedules one 3-second tick on the main thread that toggles the hi image. Starting hidden,
     * it appears at 3 s, the timer restarts, and it hides at 6 s with no further restart. If the
     * image is already visible at the first tick, it is simply hidden and the timer stops.
     */
    private void startHiTimer() {
        Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mHiDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (hiToastImg.getVisibility() == View.VISIBLE) {
                            showHiToast(0, 1, View.GONE);
                        } else {
                            showHiToast(1, 0, View.VISIBLE);
                            // The timer restarts only after showing the image, so the hide that
                            // follows ends the cycle.
                            startHiTimer();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * fromY and toY are vertical deltas in pixels for TranslateAnimation. The visibility is set right
     * after the animation starts, so a GONE view stops drawing without waiting for the slide.
     */
    private void showHiToast(int fromY, int toY, int visibility) {
        // The duration is in milliseconds, so the slide lasts 3 ms. For example, showHiToast(1, 0,
        // VISIBLE) moves the image from 1 px below its place back to it.
        TranslateAnimation mHiToastAnimation = new TranslateAnimation(0, 0, fromY, toY);
        mHiToastAnimation.setDuration(3);
        hiToastImg.startAnimation(mHiToastAnimation);
        hiToastImg.setVisibility(visibility);
    }


    @Override
    public void initView() {
        // The presenter reads the target user from the launch intent here.
        getPresenter().initExtra(getIntent());
        appbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Two thirds of the banner height is the collapse threshold. For example, a 600 px
            // banner gives 400.
            float bannerHieght = banner.getHeight() / 1.5F;
            float offset = bannerHieght - Math.abs(verticalOffset);
            // offset is how far the bar still is from the threshold. With a 400 threshold and
            // verticalOffset -300, offset is 100 and alpa is 100/300 ≈ 0.33. That is below 1, so
            // it becomes ≈ 0.067. At verticalOffset -100, alpa is 3, so full opacity is used. At
            // 0, the float division gives Infinity, which also falls to full opacity.
            if (offset > 0) {
                float alpa = offset / (Math.abs(verticalOffset));
                AppLog.printDebug("ALIPAH___" + alpa);

                if (alpa < 1) {
                    alpa = alpa / 5;
                    avatarImg.setAlpha(alpa);
                    tvId.setAlpha(alpa);
                } else {
                    avatarImg.setAlpha(1f);
                    tvId.setAlpha(1f);
                }

            }

            AppLog.printDebug("verticalOffset__" + verticalOffset + " , bannerHieght:-" + bannerHieght);

            // Past the threshold the header is treated as collapsed. Both margins go to 0, the id
            // row is hidden, the icons switch to grey variants and the small bar header and name
            // appear. Below it, the parent of llHost is pulled up by 59 dp and llHost is pushed
            // down by 39 dp, which restores the expanded layout with white icons. The casts assume
            // llHost's parent sits in a LinearLayout and llHost itself sits in a FrameLayout; any
            // other layout type throws ClassCastException here.
            if (verticalOffset <= -bannerHieght) {
                ViewGroup.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ((ViewGroup) llHost.getParent()).getLayoutParams();
                ((LinearLayout.LayoutParams) layoutParams2).topMargin = 0;
                ViewGroup.LayoutParams layoutParams = llHost.getLayoutParams();
                ((FrameLayout.LayoutParams) layoutParams).topMargin = 0;
                idContainer.setVisibility(View.GONE);
                ivClose.setImageResource(R.mipmap.arrow_left_grey);
                ivEdit.setImageResource(R.mipmap.info_edit2);
                ivMore.setImageResource(R.mipmap.more_gray);
                barHeaderview.setVisibility(View.VISIBLE);
                llBarInfo.setVisibility(View.VISIBLE);
            } else {
                ViewGroup.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ((ViewGroup) llHost.getParent()).getLayoutParams();
                ((LinearLayout.LayoutParams) layoutParams2).topMargin = -DensityUtil.dip2px(59, this);
                ViewGroup.LayoutParams layoutParams = llHost.getLayoutParams();

                ((FrameLayout.LayoutParams) layoutParams).topMargin = DensityUtil.dip2px(39, this);
                idContainer.setVisibility(View.VISIBLE);
                ivClose.setImageResource(R.mipmap.arrow_left_white);
                ivEdit.setImageResource(R.mipmap.info_edit);
                ivMore.setImageResource(R.mipmap.more);
                barHeaderview.setVisibility(View.GONE);
                llBarInfo.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Chooses the bottom button layout from the target's call and video flags. In audit mode both
     * containers are hidden. If both flags are 1, the small container with separate buttons is
     * shown. Otherwise the big container shows a single button: for example, isCall 1 and isVideo
     * 0 shows the big voice image and hides the big video image. When neither flag is 1, the big
     * images keep whatever visibility they already had.
     */
    private void initBottomButton(UserInfoBean userInfoBean) {
        if (CommonUtil.isAduit()) {
            vvSmallContainer.setVisibility(View.GONE);
            vvBigContainer.setVisibility(View.GONE);
        } else {
            if (userInfoBean.getIsCall() == 1 && userInfoBean.getIsVideo() == 1) {
                vvSmallContainer.setVisibility(View.VISIBLE);
                vvBigContainer.setVisibility(View.GONE);
            } else {
                vvSmallContainer.setVisibility(View.GONE);
                vvBigContainer.setVisibility(View.VISIBLE);

                if (userInfoBean.getIsCall() == 1) {
                    voiceImgBig.setVisibility(View.VISIBLE);
                    videoImgBig.setVisibility(View.GONE);
                }
                if (userInfoBean.getIsVideo() == 1) {
                    voiceImgBig.setVisibility(View.GONE);
                    videoImgBig.setVisibility(View.VISIBLE);
                }

            }
        }

        // The free-card indicator is set up for any call-enabled target, independent of the audit
        // branch above.
        if (userInfoBean.getIsCall() == 1)
            CommonUtil.initFreeCard(exprImg);
    }

    /**
     * Set from the sticky CardFreeEvent. checkFreeCard clears it before requesting a card, so one
     * event covers at most one voice call attempt.
     */
    private boolean isCardFree;

    /**
     * Because the subscription is sticky, the last posted CardFreeEvent is delivered as soon as
     * this activity is registered, not only events posted later.
     */
    @Subscribe(sticky = true)
    public void isCardFree(CardFreeEvent event) {
        isCardFree = event.isFreeCard;
    }


    @Override
    public void setBackPic(String url) {
    }

    @Override
    public void showError() {
        if (emptylayout == null) return;
        // The retry action shows loading again and repeats the same full-info request that
        // initData makes.
        emptylayout.showError("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptylayout.showLoading();
                getPresenter().getUserAllInfo();
            }
        });
    }

    @Override
    public void showContent() {
        emptylayout.showContent();

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void updateUserInfo() {
        // Header fields are filled first, then a new pager adapter is built. The adapter's pages
        // receive the bean as it is at this call.
        refreshInfo();
        UserInfoBean userInfoBean = getPresenter().getUserInfoBean();
        // Both the tab strip and its parent container are hidden, because in audit mode the pager
        // holds only the profile page.
        if (isAduit) {
            stl.setVisibility(View.GONE);
            ((ViewGroup) stl.getParent()).setVisibility(View.GONE);
        }
        FindAdapter findAdapter = new FindAdapter(getSupportFragmentManager(), userInfoBean);
        vpContainer.setAdapter(findAdapter);
        if (!isAduit) {
            stl.setViewPager(vpContainer, mTitles);
            stl.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {

                }

                @Override
                public void onTabReselect(int position) {

                }

            });

            vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Positions map to the same three pages as FindAdapter and mTitles; each
                    // selection logs its own analytics event.
                    switch (position) {
                        case 0:
                            UMUtils.onEvent(MyInfoActivity.this, "host_info");
                            break;
                        case 1:
                            UMUtils.onEvent(MyInfoActivity.this, "host_photo");
                            break;
                        case 2:
                            UMUtils.onEvent(MyInfoActivity.this, "host_video");
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        emptylayout.showContent();
        // The bottom buttons use the same bean snapshot as the pager pages.
        initBottomButton(userInfoBean);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the first resume, which follows initData's own request, and refreshes on every
        // later one.
        if (!isFirst)
            getPresenter().refreshUserInfo();
        else
            isFirst = !isFirst;
    }


    @Override
    public void refreshInfo() {
        barHeaderview.setHeader(getPresenter().getUserInfoBean().getIcon());
        barHeaderview.setPadding(DensityUtil.dip2px(2, this));
        // Hosts always get level 0. A non-host VIP gets their VIP level, and everyone else gets 0.
        // For example, isHost 0, isVip 1 and vipLevel 3 gives 3.
        barHeaderview.setLevel(getPresenter().getUserInfoBean().getIsHost() == 1 ? 0 : getPresenter().getUserInfoBean().getIsVip() == 1 ? getPresenter().getUserInfoBean().getVipLevel() : 0);
        updateImageSlider();
        // The voice signature row is hidden when there is no voice URL. Otherwise it shows the
        // length with an "s" suffix, e.g. 12 becomes "12s".
        if (TextUtil.isNull(getPresenter().getUserInfoBean().getVoiceSignature())) {
            llVoice.setVisibility(View.GONE);
        } else {
            llVoice.setVisibility(View.VISIBLE);
            tvVocie.setText(getPresenter().getUserInfoBean().getVoiceSignatureTime() + "s");
        }
        tvName.setText(getPresenter().getUserInfoBean().getNickName());
        tvBarName.setText(getPresenter().getUserInfoBean().getNickName());
        String signature = getPresenter().getUserInfoBean().getSignature();
        // The presenter's bean must actually be a PeUserInfoBean; any other subclass throws
        // ClassCastException here. The video price label is built from it.
        PeUserInfoBean userInfoBean = (PeUserInfoBean) getPresenter().getUserInfoBean();
        videoPriceTv.setText("贵族：" + userInfoBean.getVideoPrice() + "寻币/分钟");
        GlideUtil.loadImage(userInfoBean.getIcon(), this, avatarImg);

        // The same host grade picture is loaded into both the expanded level icon and the
        // collapsed bar icon.
        Glide.with(this).load(getPresenter().getUserInfoBean().getHostUserLevelVo().getHostUserGradePic()).into(ivLevel);
        Glide.with(this).load(getPresenter().getUserInfoBean().getHostUserLevelVo().getHostUserGradePic()).into(ivBarLevel);
        tvId.setText("ID:" + getPresenter().getUserInfoBean().getUserId());
        if (userInfoBean != null)
            ApiHelper.showStatus(ivState, userInfoBean.getIsLine(), null);
        // Uses the same two follow icons that setConcern switches between after a follow or
        // unfollow.
        if (getPresenter().getUserInfoBean().getIsFollow() == 1) {
            ivConcern.setImageResource(R.mipmap.info_concern2);
        } else {
            ivConcern.setImageResource(R.mipmap.info_concern);

        }

        isMyUi();
        isHostUi();
    }

    private void isMyUi() {
        // The profile counts as one's own when the presenter's target id equals the logged-in
        // user's id. Own profiles get the edit and cover-edit buttons; other profiles get the more
        // menu and the follow button.
        if (getPresenter().getUserId().equals(UserUtils.getUserInfo().getUserId())) {
            ivMore.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
            ivConcern.setVisibility(View.GONE);
            ivEditpic.setVisibility(View.VISIBLE);
        } else {
            ivMore.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.GONE);
            ivConcern.setVisibility(View.VISIBLE);
            ivEditpic.setVisibility(View.GONE);
        }
    }

    private void isHostUi() {
        getPresenter().getUserInfoBean().getIsHost();
    }


    private void updateImageSlider() {
        // The banner always holds exactly one slide. It uses the first cover URL when the list is
        // non-empty and its first entry is non-null, and otherwise falls back to the user's icon.
        // For example, an empty cover list shows the icon.
        List<BaseSliderView> sliderViews = new ArrayList<>();
        DefaultSliderView sliderView = new DefaultSliderView(this);
        List<MyCoverBean> userCoverList = getPresenter().getUserInfoBean().getUserCoverUrlList();
        String coverUrl = getPresenter().getUserInfoBean().getIcon();
        if (userCoverList != null && userCoverList.size() > 0) {
            MyCoverBean coverBean = userCoverList.get(0);
            if (coverBean != null) {
                coverUrl = coverBean.getCoverUrl();
            }
        }
        // The default banner image covers both the loading and the failed-load states. The slide
        // has no click listener and is index 0.
        sliderView.image(coverUrl)
                .empty(R.mipmap.defualt_banner)
                .error(R.mipmap.defualt_banner)
                .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                .setOnSliderClickListener(null)
                .setAdIndex(0);
        sliderViews.add(sliderView);
        banner.start(sliderViews);
    }


    @OnClick({R.id.iv_edit
            , R.id.iv_concern
            , R.id.iv_more
            , R.id.voice_img_big
            , R.id.video_img_big
            , R.id.info_voice_img
            , R.id.info_video_img
            , R.id.info_hi_img
            , R.id.info_chat_img
            , R.id.info_gift_img
            , R.id.iv_editpic
            , R.id.ll_voice
            , R.id.info_video_img1
            , R.id.info_voice_img1
            , R.id.info_hi_toast
            , R.id.info_expr_img
            , R.id.iv_close})
    public void onViewClicked(View view) {
        // Each video and voice action is reachable from two view ids, one in each bottom
        // container, and both ids share one handler.
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.info_video_img1:
            case R.id.info_video_img:
                // An isVideo value of 2 means the target refuses video. Otherwise the robot check
                // decides the route. A robot target goes through the presenter's VIP check, whose
                // result arrives in isVip. A host calling a non-host calls directly. Anyone else
                // goes through the wallet and noble check with the video price.
                if (getPresenter().getUserInfoBean().getIsVideo() == 2) {
                    showToast("对方拒绝接受视频");
                    return;
                }

                IMInfoUtils.Instance().getIsRobot(getPresenter().getUserInfoBean().getUserId(), new IMInfoUtils.Robotallback() {
                    @Override
                    public void onSuccess(boolean isRobot) {
                        Log.e(isRobot);
                        if (isRobot) {
                            getPresenter().getIsVip(false);
                        } else {
                            if (isHostToUser()) {
                                CallPhoneUtils2.Instance().callPhone(MyInfoActivity.this, getPresenter().getUserInfoBean().getUserId(), false, null);
                            } else {
                                checkCallOrVideo("视频通话", getPresenter().getUserInfoBean().getVideoPrice(), false, null);
                            }
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                break;

            case R.id.info_voice_img1:
            case R.id.info_voice_img:
                // Mirrors the video branch for voice. An isCall value of 2 refuses, and the
                // non-host path first tries a free card through checkFreeCard.
                if (getPresenter().getUserInfoBean().getIsCall() == 2) {
                    showToast("对方拒绝接受语音");
                    return;
                }

                IMInfoUtils.Instance().getIsRobot(getPresenter().getUserInfoBean().getUserId(), new IMInfoUtils.Robotallback() {
                    @Override
                    public void onSuccess(boolean isRobot) {
                        Log.e(isRobot);
                        if (isRobot) {
                            getPresenter().getIsVip(true);
                        } else {
                            if (isHostToUser()) {
                                CallPhoneUtils2.Instance().callPhone(MyInfoActivity.this, getPresenter().getUserInfoBean().getUserId(), true, null);
                            } else
                                checkFreeCard();
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                break;
            case R.id.iv_concern:
                concern();
                break;
            case R.id.iv_more:
                more();
                break;
            case R.id.iv_edit:
                EditUserInfoActivity.start(this);
                break;

            case R.id.iv_editpic:
                // Cover editing is open to hosts and VIPs. Everyone else gets a dialog whose
                // positive button opens the VIP center.
                if (UserUtils.getUserInfo().getIsHost() == 1 || UserUtils.getUserInfo().getIsVip() == 1) {
                    MyCoverActivity.start(this);
                } else {
                    new MyConfirmDialog(this).builder()
                            .setMsg("您当前为非VIP用户，暂时无法修改封面")
                            .setNegative("稍后开通", null)
                            .setPositive("开通VIP", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    VipCenterActivity.start(MyInfoActivity.this);
                                }
                            })
                            .show();
                }

                break;
            case R.id.info_chat_img:
                // Chat opens only when the target id is non-empty, and the id is passed under the
                // "userId" extra.
                String userid = getPresenter().getUserInfoBean().getUserId();
                if (TextUtils.isEmpty(userid)) {
                    return;
                }
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("userId", userid);
                startActivity(intent);
                UMUtils.onEvent(this, "host_chat");
                break;

            case R.id.info_gift_img:
                sendGift(view);
                UMUtils.onEvent(this, "host_gift");

                break;

            case R.id.info_hi_img:
                sayHi();
                break;

            case R.id.info_hi_toast:
                // Cancelling the timer stops a pending tick from toggling the hi image again after
                // the user dismissed the toast view.
                cancelHiTimer();
                view.setVisibility(View.GONE);
                break;
            case R.id.ll_voice:
                playVoice();
                break;
            case R.id.info_expr_img:
                // The free-card indicator is hidden on tap and stays hidden for this screen.
                view.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * With a free card pending, the flag is cleared before the request, so a second tap falls back
     * to the paid path. The card id is requested for the logged-in user and read from matchCardId.
     * If the response is not valid JSON, only a stack trace is printed and no call is started.
     */
    private void checkFreeCard(){
        if (isCardFree) {
            isCardFree = false;
            ApiManager.request(ApiManager.getService().getCardId(1, UserUtils.getUserInfo().getUserId()), new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String cardId = object.optString("matchCardId");
                        checkCallOrVideo("语音通话", getPresenter().getUserInfoBean().getChatPrice(), true, cardId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            checkCallOrVideo("语音通话", getPresenter().getUserInfoBean().getChatPrice(), true, null);
        }
    }


    /**
     * A voice call with a card id goes straight to VAChatActivity.outgoingCall and skips the
     * wallet entirely. Every other case fetches the logged-in user's wallet first. consume must
     * parse as an integer, otherwise parseInt throws inside the callback.
     */
    private void checkCallOrVideo(String msg, String consume, boolean isCall, String cardId) {

        if (isCall && !TextUtil.isNull(cardId)) {
            VAChatActivity.outgoingCall(MyApplication.getContext(), getPresenter().getUserInfoBean().getUserId(), cardId);
            return;
        }


        UserInfoBean bean = UserUtils.getUserInfo();
        OkgoRequest.getUserWallet(bean.getUserId(), new ResultCallback() {
            @Override
            public void onResult(String result) {
                UserWalletBean walletBean = GsonUtil.GsonToBean(result, UserWalletBean.class);
                // Only getIsNobel() == 1 counts as noble. Nobles call immediately without any
                // balance check.
                int isNoble = bean.getIsNobel() == 1 ? 1 : 0;
                // The required balance is the per-minute price plus 100. For example, a price of
                // "50" needs a deposit of at least 150 before "继续通话" places the call; otherwise
                // the buy-gold dialog opens.
                int needMoney = Integer.parseInt(consume) + 100;
                if (isNoble == 0) {
                    new MyConfirmDialog(MyInfoActivity.this).builder().setTitle("贵族用户享受通话折扣！")
                            .setMsg(CommonUtil.getHightLightText("领取贵族还", "免费", "得大量寻币！"))
                            .setNegative("继续通话", view -> {
                                if (walletBean.getDeposit() < needMoney) {
                                    new BuyGoldDialog(MyInfoActivity.this).builder().setCanceledOnTouchOutside(false).show();
                                } else {
                                    showCall();

                                }
                            })
                            .setPositive("华丽升级", view -> PopManager.showNoleUpdate(MyInfoActivity.this)).show();
                } else {
                    showCall();
                }

            }

            // Shared by the noble path and the "continue" button. No card id is passed here.
            private void showCall() {
                CallPhoneUtils2.Instance().callPhone(MyInfoActivity.this, getPresenter().getUserInfoBean().getUserId(), isCall, null);
            }
        });

    }

    private void sayHi() {
        // Sends a greeting to the target and toasts either a fixed success text or the server's
        // failure message.
        ApiManager.greetHi(getPresenter().getUserId(), new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showToast(MyInfoActivity.this, "打招呼成功，请静候佳音");
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showToast(MyInfoActivity.this, msg);
            }
        });
    }

    //发送礼物
    public void sendGift(View view) {
        // Opens the gift sheet for the target user. On send, the gift is pushed as an IM message,
        // and the success toast and keyboard hiding happen immediately without waiting for the IM
        // callback.
        SendGiftFragment.start(getSupportFragmentManager(), getPresenter().getUserId(), getPresenter().getUserInfoBean().getNickName(), new SendGiftFragment.SendGifInfo() {
            @Override
            public void sendGift(GiftListInfo info, int count) {
                // The gift id is captured here so the send callback can pass it to showGift
                // together with the message UUID.
                int gifId = info.getGiftId();
                // The gift animation runs in the send callback whatever isSuccess reports.
                IMsendUtil.Instance().getgiftChatInfoTo(getPresenter().getUserId(), info.getEffect(), info.getIcon(), info.getGiftName(), String.valueOf(count), String.valueOf(info.getGiftId()), info.getAppearanceStyle(),
                        (message, isSuccess) -> showGift(gifId, message.getUuid()));

                KeyboardUtils.hideKeyboard(view);
                showToast("赠送成功");
            }

            @Override
            public void onShowRedPakcet() {

            }

            @Override
            public void onCloseRedPakcet() {

            }

        });
    }


    private void help() {
        if (TimeCommonUtils.isFastDoubleClick())
            return;

        ApiManager.newHelp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<String>(new MySubscriber.MyCallback<String>() {
                    @Override
                    public void onBefore(Disposable d) {
                    }

                    @Override
                    public void onAfter() {
                    }

                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.has("helpNovice")) {
                                String url = object.getString("helpNovice");
                                new WebViewDialog(MyInfoActivity.this, url).builder().show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }
                }));
    }

    private void more() {

        // The menu has a report entry and a block toggle. The label and the code sent both come
        // from isLaHei(): 2 when the target is already blocked, 1 when it is not.
        new NewActionItemDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("举报", NewActionItemDialog.SheetItemColor.Blue,
                        new NewActionItemDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                JuBaoActivity.start(getPresenter().getUserId(), MyInfoActivity.this);
                            }
                        })
                .addSheetItem(getPresenter().isLaHei() ? "取消拉黑" : "拉黑", NewActionItemDialog.SheetItemColor.Blue,
                        new NewActionItemDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                getPresenter().setLaHei(getPresenter().getUserInfoBean().getUserId(), getPresenter().isLaHei() ? 2 : 1);
                            }
                        }).show();

    }

    private void concern() {
        // Toggles the follow state from the bean's isFollow flag. The icon itself changes only
        // when the presenter calls setConcern.
        if (getPresenter().getUserInfoBean().getIsFollow() == 1) {
            getPresenter().deleteConcern();
        } else {
            getPresenter().addConcern();
        }
    }

    @Override
    public void setConcern(boolean isConcern) {
        if (isConcern) {
            ivConcern.setImageResource(R.mipmap.info_concern2);
        } else {
            ivConcern.setImageResource(R.mipmap.info_concern);
        }
    }

    @Override
    public void call(String userId) {
        // The shared CallPhoneUtils instance is switched to voice mode before dialing. A null or
        // empty id calls getUserCall; otherwise the given user's info is fetched for the call.
        CallPhoneUtils utils = CallPhoneUtils.Instance();
        utils.setCallVoice(true);
        if (TextUtil.isNull(userId)) {
            utils.getUserCall(this);
        } else {
            utils.getUserInfo(userId, this);
        }
    }

    @Override
    public void video(String userId) {
        // Same as call, but with voice mode off for a video call.
        CallPhoneUtils utils = CallPhoneUtils.Instance();
        utils.setCallVoice(false);
        if (TextUtil.isNull(userId)) {
            utils.getUserCall(this);
        } else {
            utils.getUserInfo(userId, this);
        }
    }

    @Override
    public void isVip(boolean isVip, boolean isCall) {
        // Result of the VIP check used for robot targets. VIPs start a call or video with no
        // specific user id. Non-VIPs see the do-not-disturb dialog in audit mode and the VIP hint
        // otherwise.
        if (isVip) {
            if (isCall) {
                call(null);
            } else {
                video(null);
            }
        } else if (isAduit) {
            CommonUtil.showDialog(this, null, "该主播开启了勿扰模式", "知道了", null);
        } else {
            ToVipHintFragment.start(getSupportFragmentManager());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Request 0 comes from the image selector started in
        // onRequestSucess, and only its first selected path is used. Request 1 reads the last
        // photo path stored in default shared preferences, which is null when nothing was stored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    if (list != null && list.size() > 0) {
                        comparse(list.get(0));
                    }
                    break;
                case 1:
                    String path = PreferenceManager.getDefaultSharedPreferences(this).getString("pl.aprilapps.easyphotopicker.last_photo", null);
                    comparse(path);

                    break;
            }
        }
    }

    private void comparse(String path) {
        // The "正在保存" dialog is shown before compressing. On a compression error this method
        // dismisses it and shows a retry toast; on success the compressed file's path goes to the
        // presenter's uploadPic.
        showLoadingDialog("正在保存");
        LubanUtils.Instance().LoadPath(path, new LubanUtils.OnFileCompressListener() {
            @Override
            public void onSuccess(File file) {
                getPresenter().uploadPic(file.getAbsolutePath());

            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.showToast(MyInfoActivity.this, "封面设置失败，请重试");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen dispatches the result to the methods annotated for the matching request
        // code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestSucess() {
        // Opens the selector without a camera entry, limited to a single image, with request code
        // 0, which onActivityResult handles.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍照
        intent.putExtra("show_camera", false);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 1);
        // 选择模式
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, 0);
    }

    @PermissionFail(requestCode = PermissionUtils.CODE_CAMERA)
    public void onRequestFail() {
        // When the camera permission is refused, a dialog explains that the permission is needed.
        PermissionUtils.needPermissonDialog(this, PermissionUtils.CODE_CAMERA);
    }

    /**
     * Tracks whether the voice signature is playing, so one tap on the voice row plays and the
     * next one stops.
     */
    private boolean isPlayer = false;

    private void playVoice() {
        if (!isPlayer) {
            isPlayer = true;
            // Starts the playing animation on the voice icon. The completion listener resets the
            // toggle and stops the animation when playback ends on its own.
            PlayVoiceUtils.Instance().play(ivVoice, 3);
            MediaManager.playSound(getPresenter().getUserInfoBean().getVoiceSignature(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlayer = false;
                    PlayVoiceUtils.Instance().stop(ivVoice, 3);

                }
            });
        } else {
            // A second tap stops the animation and pauses the media player.
            isPlayer = false;
            PlayVoiceUtils.Instance().stop(ivVoice, 3);
            MediaManager.pause();
        }


    }


    private boolean isMoneyEnough(boolean istoChat) {
        boolean isEnough = false;
        int money = getPresenter().getUserWalletBean().getDeposit();
        if (isHostToUser())
            return true;

        if (istoChat) {
            if (money < Integer.parseInt(getPresenter().getUserInfoBean().getChatPrice())) {
                isEnough = false;
            } else {
                isEnough = true;
            }
        } else {
            if (money < Integer.parseInt(getPresenter().getUserInfoBean().getVideoPrice())) {
                isEnough = false;
            } else {
                isEnough = true;
            }
        }
        return isEnough;
    }


    /**
     * True only when the logged-in user is a host and the profile's user is not. In that case
     * calls bypass the free-card and wallet checks.
     */
    private boolean isHostToUser() {
        UserInfoBean myInfo = UserUtils.getUserInfo();
        return myInfo.getIsHost() == 1 && getPresenter().getUserInfoBean().getIsHost() != 1;
    }


    @Override
    protected void onDestroy() {
        // The timer is cancelled before the rest of teardown, so a pending 3-second tick cannot
        // toggle the image of a destroyed screen. The media player is released after
        // super.onDestroy.
        cancelHiTimer();
        super.onDestroy();
        MediaManager.release();
    }

    private void cancelHiTimer() {
        if (mHiDisposable != null && !mHiDisposable.isDisposed())
            mHiDisposable.dispose();
    }


    /**
     * Builds the profile, photo and video pages from the bean given at construction. In audit mode
     * it reports one page, so only the profile page exists.
     */
    class FindAdapter extends FragmentPagerAdapter {
        private UserInfoBean mInfo;

        public FindAdapter(FragmentManager fm, UserInfoBean info) {
            super(fm);
            mInfo = info;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // The profile page gets the signature and both prices from the captured bean.
                    // The photo and video pages get only the target id and a true flag.
                    fragment = HostProfileFragment.newInstance(getPresenter().getUserId(), mInfo.getSignature(), mInfo.getChatPrice(), mInfo.getVideoPrice());
                    break;
                case 1:
                    fragment = PicFragment.newInstance(getPresenter().getUserId(), true);
                    break;
                case 2:
                    fragment = VideoFragment.newInstance(getPresenter().getUserId(), true);
                    break;

            }
            // Positions outside 0 to 2 return null, and getCount never exceeds 3, so those
            // positions are not requested.
            return fragment;
        }

        @Override
        public int getCount() {
            return isAduit ? 1 : 3;
        }
    }
}
