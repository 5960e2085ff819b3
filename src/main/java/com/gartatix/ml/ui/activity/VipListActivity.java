/*
 * Shows the VIP membership screen: the signed-in user's avatar, name and three membership badges,
 * a list of cards to choose from, and a line of recent purchases that changes every three seconds.
 * initData reads the stored user and passes the grid, the user id and two load requests to a
 * lazily created presenter, which later calls back showContent and showVipRecord. Tapping a card
 * stores it in vipInfo, tapping a pay view sends that card to the presenter's payment request, and
 * a PayResultEvent reloads the VIP info. The purchase ticker shares recordList, index and the
 * cached animation between showVipRecord, the timer and setQueueText.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.base.WCGravityDiaLog2;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.VipInfoBean;
import com.gartatix.ml.bean.VipRecord;
import com.gartatix.ml.contract.VipListContract;
import com.gartatix.ml.event.PayResultEvent;
import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.presenter.VipListPresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.PayUtils;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.MultiItemTypeAdapter;
import com.gartatix.ml.util.glide.GlideUtil;
import com.gartatix.ml.view.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class VipListActivity extends MVPBaseActivity<VipListContract.IView, VipListPresenter> implements VipListContract.IView {

    RecyclerView recycler_view;

    ImageView backImg;
    CircleImageView avatarImg;
    TextView nickNameTv;
    ImageView vipZImg;
    ImageView vipBImg;
    ImageView vipImg;
    TextView vipRecordTv;
    GridLayout itemGl;


    private VipInfoBean vipInfo;
    CommonAdapter<VipInfoBean> commonAdapter;
    List<VipRecord> recordList;
    /**
     * Position of the purchase record currently shown; the timer increments it and setQueueText
     * wraps it back to 0.
     */
    int index;
    Animation scrollAnim;
    /**
     * Subscription of the three-second ticker, disposed in onDestroy so the timer stops calling
     * into the destroyed activity.
     */
    Disposable timerDisposable;
    /**
     * Intent extra key; when true, opening the screen and finishing a payment are also reported
     * through ApiManager.robotStatistics.
     */
    public static final String IS_ROBOT = "is_robot";
    boolean isRobot;
    String userId;

    VipListPresenter vipListPresenter;

    public static void startActivity(Context context) {
        startActivity(context, false);
    }

    /**
     * The one-argument overload passes false, so only callers that opt in mark the visit as a
     * robot one.
     */
    public static void startActivity(Context context, boolean isRobot) {
        Intent intent = new Intent(context, VipListActivity.class);
        intent.putExtra(IS_ROBOT, isRobot);
        context.startActivity(intent);
    }


    @Override
    public int setLayoutId() {
        return R.layout.activiiyt_vip_center_new;
    }


    @Override
    public void initData() {
        isRobot = getIntent().getBooleanExtra(IS_ROBOT, false);
        UserInfoBean userInfo = UserUtils.getUserInfo();
        if (null != userInfo) {
            userId = userInfo.getUserId();
            GlideUtil.loadUserHeaderImage(userInfo.getIcon(), this, avatarImg);
            nickNameTv.setText(userInfo.getNickName()); // 用户昵称
            // Each badge shows its colored image when the matching flag equals 1 and the gray
            // image for any other value.
            vipImg.setImageResource(userInfo.getIsVip() == 1 ? R.mipmap.vip : R.mipmap.vip_gray);  // 普通会员
            vipZImg.setImageResource(userInfo.getIsSvip() == 1 ? R.mipmap.vip_z : R.mipmap.vip_z_gray); //至尊会员
            vipBImg.setImageResource(userInfo.getIsPlatinumVip() == 1 ? R.mipmap.vip_b : R.mipmap.vip_b_gray);//铂金
        }
        // Calls go through getPresenter, which creates the presenter on first use, so initData
        // does not need it to exist beforehand.
        getPresenter().setGridLayout(itemGl);
        try {
            getPresenter().setUserId(Integer.parseInt(userId));
        } catch (NumberFormatException e) {
            // No user info, or an id that is not numeric: the presenter keeps its default user id.
            AppLog.printDebug("invalid user id: " + userId);
        }
        getPresenter().getVipInfo();
        getPresenter().getVipRecord();

        // The statistic with code 6 is sent only for screens opened with IS_ROBOT true; userId is
        // still null here when no user info was stored.
        if (isRobot) {
            ApiManager.robotStatistics(6, userId);
        }

    }

    /**
     * Card selection: the clicked view's tag must hold its VipInfoBean, which becomes the card
     * paid for in onViewClicked.
     */
    private MultiItemTypeAdapter.OnItemClickListener cardItemClickLi = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            vipInfo = (VipInfoBean) view.getTag();
            int childCount = recycler_view.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View childA = recycler_view.getChildAt(i);
                    // Marks only the clicked child as selected by comparing the child index with
                    // the adapter position; the two line up only while the list cannot scroll,
                    // which the layout manager set in initView ensures.
                    childA.setSelected(i == position);
                }
            }
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    };


    @Override
    public void initView() {
        commonAdapter = getPresenter().initAdapter(this);
        commonAdapter.setOnItemClickListener(cardItemClickLi);
        recycler_view.setAdapter(commonAdapter);
        backImg.setOnClickListener(view -> finish());

        // Vertical scrolling is turned off, which keeps child indexes equal to adapter positions
        // for the selection loop in the click listener.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycler_view.setLayoutManager(layoutManager);
    }

    /**
     * Lazily creates the presenter; every later call returns the same object.
     */
    @Override
    protected VipListPresenter getPresenter() {
        if (vipListPresenter == null) {
            vipListPresenter = new VipListPresenter();
        }
        return vipListPresenter;
    }

    /**
     * 弹出加载框
     */
    @Override
    public void showLoadingDialog() {
        showLoadingDialog("加载中");
    }

    @Override
    public void showContent() {
        commonAdapter.notifyDataSetChanged();

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void dissmissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showError() {

    }


    @Override
    public void showVipRecord(List<VipRecord> recordList) {
        // Stores the list and shows its current entry at once, then advances it every three
        // seconds, observed on the main thread so onNext can update the views.
        this.recordList = recordList;
        setQueueText();
        //轮询显示（3s一次)
        Observable.interval(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        index++;
                        setQueueText();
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
     * Shows the record at index with a slide-in; a null or empty list leaves the text unchanged.
     * With three records index runs 0, 1, 2, and the tick that raises it to 3 resets it to 0
     * before the lookup.
     */
    private void setQueueText() {
        if (recordList == null || recordList.isEmpty()) {
            return;
        }
        int maxIndex = recordList.size() - 1;
        if (index > maxIndex) {
            index = 0;
        }

        VipRecord record = recordList.get(index);

        // The nickname and the record description are inserted as HTML, each in its own font
        // color.
        vipRecordTv.setText(Html.fromHtml("<font color='#FBC046'>" + record.getNickName() + "</font>已购买<font color='#FD417C'>" + record.getShowDesc() + "<font>"));
        vipRecordTv.startAnimation(getScrollAnimation());
    }

    /**
     * Built once and cached: the text slides up 50 pixels into its translation over 100 ms, for
     * example from 50 to 0 when translationY is 0; translation changes after the first call are
     * not picked up.
     */
    public Animation getScrollAnimation() {
        if (scrollAnim == null) {
            float translationY = vipRecordTv.getTranslationY();
            scrollAnim = new TranslateAnimation(0, 0, translationY + 50, translationY);
            scrollAnim.setDuration(100);
            scrollAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        return scrollAnim;
    }

    @Override
    protected void onDestroy() {
        //取消轮询
        super.onDestroy();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    public void onViewClicked(View view) {
        // Payment needs a card chosen through the list click listener first.
        if (vipInfo == null) {
            ToastUtils.showToast(this, "VIP卡信息不能为空");
            return;
        }
        int method = PayUtils.PAY_WECHAT;
        int vipClass = 2;
        // Maps the card classification to the class sent with the order: 1 gives 2, 2 gives 3, and
        // any other value gives 4.
        if (vipInfo.getVipClassification() == 1) {
            vipClass = 2;
        } else if (vipInfo.getVipClassification() == 2) {
            vipClass = 3;
        } else {
            vipClass = 4;
        }

        // Only the two pay views change the method; any other id keeps PAY_WECHAT.
        switch (view.getId()) {
            case R.id.vc_wx_pay:
                method = PayUtils.PAY_WECHAT;
                break;
            case R.id.vc_ali_pay:
                method = PayUtils.PAY_ALIPAY;
                break;
        }
        // The card's gift list is posted as a sticky event before the order request, so a
        // subscriber that registers later still receives the latest one.
        EventBus.getDefault().postSticky(vipInfo.getPayGiveBeans());
        getPresenter().getPayInfo(this, vipClass, 1, method, vipInfo.getVipId());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the view fields and the pay-view click handlers from the current layout through
        // the generated binding class.
        ButterKnife.bind(this);
    }


    //------------------------------------------战报tips-----------------------------------//


    public static class VipReportTipsDialog extends WCGravityDiaLog2 {

        /**
         * Activity given at construction; cleared when the cancel view is tapped.
         */
        private Activity activity;

        public VipReportTipsDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        public VipReportTipsDialog(Activity activity, int theme) {
            super(activity, theme);
            this.activity = activity;
        }


        @Override
        public View setLayout() {
            return LayoutInflater.from(getContext()).inflate(R.layout.dialog_vip_repot_tips, null);
        }

        public Activity getActivity() {
            return activity;
        }

        @Override
        public void init(View v, Dialog dialog) {
            // The cast below requires the view to already have FrameLayout params, so init works
            // only once the view sits in a FrameLayout parent.
            v.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
            v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    activity = null;
                }
            });

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            //然后适着屏幕的宽度修改 v的宽度
            int widthPixels = v.getContext().getResources().getDisplayMetrics().widthPixels;
            // The dialog takes 80 percent of the screen width, centered; on a 1080-pixel-wide
            // screen that is 864 pixels.
            layoutParams.width = (int) (0.8 * widthPixels);
        }

        @Override
        public void initLayoutParams(WindowManager.LayoutParams layoutParams) {
            super.initLayoutParams(layoutParams);
            // The window fills the screen height, so the centered content sits in the middle of
            // it.
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
    }


    /**
     * Runs on the main thread when a payment result arrives and reloads the VIP info; robot visits
     * also send statistic code 7.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        //支付完成后
        AppLog.printDebug("pay finish__");
        getPresenter().getVipInfo();
        if (isRobot) {
            AppLog.printDebug("irobot__");
            ApiManager.robotStatistics(7, userId);
        }
    }
}
