/*
 * Shows the current user's profile page: avatar, name, ID, level, noble and VIP status, wallet
 * balances, contact values, and a horizontal row of liked hosts. The presenter loads the data and
 * feeds it back through the show* callbacks. User info is reloaded on every onResume and whenever
 * the fragment becomes visible again. EventBus is registered in onCreateView and unregistered in
 * onDestroyView, and in between it delivers payment results, a sticky bonus coin count and the
 * invite entry's visibility. On the first host list of a fresh install the list is revealed in
 * stages: five hosts at once, then one more every 30 seconds from an Rx interval, which is
 * cancelled whenever the list is replaced or the view is destroyed.
 */
package com.gartatix.ml.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.HostItemBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.contract.Mine4Contract;
import com.gartatix.ml.event.InviteActEvent;
import com.gartatix.ml.event.PayResultEvent;
import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.helper.PopManager;
import com.gartatix.ml.presenter.Mine4Presenter;
import com.gartatix.ml.ui.activity.BindingPhoneActivity;
import com.gartatix.ml.ui.activity.CarCenterActivity;
import com.gartatix.ml.ui.activity.EditUserInfoActivity;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.activity.MyPurseActivity2;
import com.gartatix.ml.ui.activity.MyXunDouActivity;
import com.gartatix.ml.ui.activity.SettingActivity;
import com.gartatix.ml.ui.activity.VipListActivity;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.gartatix.ml.util.CommonUtil;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.TextUtil;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.UMUtils;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.glide.GlideUtil;
import com.gartatix.ml.util.x5.X5WebViewActivity;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.dialog.MyConfirmDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Mine4Fragment extends BaseMVPFragment<Mine4Contract.IView, Mine4Presenter> implements Mine4Contract.IView{
    @BindView(R.id.tv_car)
    TextView tvCar;
    Unbinder unbinder;
    @BindView(R.id.civ_header)
    CircleImageView civHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_gongzhong)
    TextView tvGongzhong;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.tv_xunbi)
    TextView tvXunbi;
    @BindView(R.id.tv_xundou)
    TextView tvXundou;
    @BindView(R.id.iv_nole_stroke)
    ImageView noleStroke;
    @BindView(R.id.like_empty_llt)
    LinearLayout likeEmptyLLt;
    @BindView(R.id.like_rv)
    RecyclerView likeRLV;
    @BindView(R.id.item_vip_tv)
    TextView itemVipTv;
    @BindView(R.id.item_nole_tv)
    TextView itemNoleTv;
    @BindView(R.id.me_item_parent1)
    ViewGroup noleGetItem;
    @BindView(R.id.me_item_parent2)
    ViewGroup vipItem;
    @BindView(R.id.me_item_parent8)
    ViewGroup xbbItem;
    @BindView(R.id.item_like_number)
    TextView likeNumTv;
    @BindView(R.id.me_item_invite_act)
    ViewGroup inviteActView;

    /**
     * Cached presenter, created on the first getPresenter call and reused after that.
     */
    private Mine4Presenter minePresenter;

    /**
     * True when any of the three VIP flags equals 1; the host row's click listener reads it to
     * choose between opening a profile and showing the VIP prompt.
     */
    boolean isVip;
    /**
     * Cleared the first time the staged reveal runs, so that reveal happens at most once per
     * fragment instance.
     */
    boolean isFirstData = true;

    private HostLikeAdapter mHostAdpater;

    /**
     * Number of entries of mHostItems already moved into mCurItems, which is also the index of the
     * next one the timer inserts.
     */
    int index;

    /**
     * Full reversed host list that the timer draws from in staged mode.
     */
    List<HostItemBean> mHostItems;

    int fontSize;

    /**
     * Handle of the 30-second interval, captured in onSubscribe so cancelItemTimer can stop it.
     */
    Disposable timerDisposable;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Status bar icons are switched to the dark style; init applies the configuration, so it
        // must come last in the chain.
        mImmersionBar.statusBarDarkFont(true).init();
    }

    @Override
    protected Mine4Presenter getPresenter() {
        if (minePresenter == null) {
            minePresenter = new Mine4Presenter(mActivity);
        }
        return minePresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated and bound before registering, because sticky subscribers such as
        // showInviteAct run during register and touch bound views.
        View view = inflater.inflate(R.layout.fragment_mine4, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initData() {
        getPresenter().getKey();
    }

    @Override
    public void initView() {
        // While CommonUtil.isAduit() is true, the noble, VIP and item 8 entries are hidden;
        // nothing here shows them again.
        if (CommonUtil.isAduit()) {
            noleGetItem.setVisibility(View.GONE);
            vipItem.setVisibility(View.GONE);
            xbbItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUserInfo() {
        // Profile data comes from the cached UserUtils info, not from a parameter;
        // getEnergyLevel() is dereferenced without a check, so it must be non-null.
        UserInfoBean userInfo = UserUtils.getUserInfo();
        GlideUtil.loadUserHeaderImage(userInfo.getIcon(),getContext(),civHeader);
        tvName.setText(userInfo.getNickName());
        tvId.setText("ID:" + userInfo.getUserId());
        // For example isVip=0, isSvip=1, isPlatinumVip=0 gives true, because one matching flag is
        // enough.
        isVip = userInfo.getIsVip() == 1 || userInfo.getIsSvip() == 1 || userInfo.getIsPlatinumVip() ==1;
        Glide.with(mContext).load(userInfo.getEnergyLevel().getLevelPic()).into(ivLevel);
        tvLevel.setText(userInfo.getEnergyLevel().getLevelName());
        tvCar.setText(userInfo.getEnergyLevel().getVehicleName());

        // 贵族信息
        if (userInfo.getIsNobel() == 1) {
            noleStroke.setVisibility(View.VISIBLE);
            int nobelDate = userInfo.getNobelDate();
            // A nobelDate of -1 means permanent ("永久"); any other value shows the days left, so 7
            // gives "剩余7天".
            itemNoleTv.setText(nobelDate == -1 ? "永久" : "剩余"+String.valueOf(nobelDate) +"天");
        } else {
            noleStroke.setVisibility(View.GONE);
            itemNoleTv.setText("点击领取");
        }

        // Checks the same three flags as isVip; with none equal to 1 the entry shows the claim
        // prompt, otherwise a vipDate of -1 shows lifetime VIP and 30 shows "剩余30天".
        if (userInfo.getIsVip() != 1 && userInfo.getIsSvip() != 1 && userInfo.getIsPlatinumVip() != 1) {
            itemVipTv.setText("点击领取");
        } else {
            int vipDate = userInfo.getVipDate();;
            itemVipTv.setText(vipDate == -1 ? "终生VIP" : "剩余"+String.valueOf(vipDate) +"天");
        }
        dismissLoadingDialog();
    }

    @Override
    public void showPurse(UserWalletBean bean) {
        tvXunbi.setText(String.valueOf(bean.getDeposit()));
        tvXundou.setText(String.valueOf(bean.getBeans()));
    }

    @Override
    public void showPhone(String phone) {
        // Only a phone accepted by TextUtil.notNull overwrites the label; otherwise the previous
        // text stays.
        if (TextUtil.notNull(phone) ) {
            tvPhone.setText(phone);
        }
    }

    @Override
    public void showWx(String wx) {
        tvGongzhong.setText(wx);
    }

    @Override
    public void showQQ(String qq) {
        tvQq.setText(qq);
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog("加载中");
    }

    @Override
    public void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    /**
     * The list the adapter currently holds; in staged mode the timer inserts into this same
     * object, so the adapter sees each insertion.
     */
    List<HostItemBean> mCurItems;

    @Override
    public void showLikeHost(List<HostItemBean> hostItems) {
        // Any running timer is stopped first, so an old interval cannot keep inserting into a list
        // that is being replaced.
        cancelItemTimer();
        int count = 0;
        // Staged mode needs both the "firstradom" preference and the first call on this instance;
        // the preference is then written false, so later launches skip it.
        if((Boolean) SPUtils.getParam("firstradom", false) && isFirstData){
            isFirstData = false;
            SPUtils.setParam("firstradom", false);
            // Reversing happens in place on the caller's list. Example with 8 hosts a..h: reversed
            // h..a, the first five h,g,f,e,d are shown with index 5, then c, b and a are added at
            // the top 30 s apart.
            Collections.reverse(hostItems);
            mHostItems = hostItems;
            // The sublist is copied into a new ArrayList because a subList view is backed by its
            // parent, and the timer's inserts would otherwise grow mHostItems too.
            mCurItems = new ArrayList<>(hostItems.subList(0, Math.min(5, hostItems.size())));
            index = mCurItems.size();
            startItemTimer();
        }else {
            // Outside staged mode the incoming list is shown directly and no timer runs.
            mCurItems = hostItems;
        }

        if(mCurItems != null && mCurItems.size() > 0){
            count = mCurItems.size();
            likeEmptyLLt.setVisibility(View.GONE);
            likeRLV.setVisibility(View.VISIBLE);
            // The adapter and horizontal layout manager are set up only once; later lists are
            // swapped in through updateItems.
            if (mHostAdpater == null) {
                mHostAdpater = new HostLikeAdapter(mCurItems);
                likeRLV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                likeRLV.setAdapter(mHostAdpater);
            } else {
                mHostAdpater.updateItems(mCurItems);
            }
        }else {
            likeEmptyLLt.setVisibility(View.VISIBLE);
            likeRLV.setVisibility(View.GONE);
        }
        // The count shows the visible list size, for example "(5)" at the start of staged mode;
        // the timer keeps it current.
        likeNumTv.setText("("+count+")");

    }

    private void startItemTimer() {
        // interval emits first after 30 seconds on RxJava's computation scheduler; observeOn moves
        // each tick to the main thread so the views can be updated.
        Observable.interval(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each tick moves one host from mHostItems to the top of mCurItems; once
                        // index reaches the full size, the timer disposes itself.
                        if(mHostItems != null && mHostItems.size() > index){
                            mCurItems.add(0, mHostItems.get(index));
                            if (mHostAdpater != null) {
                                // Only the inserted row is announced rather than the whole set,
                                // and the list scrolls to position 0 so the new host is visible.
                                mHostAdpater.notifyItemInserted(0);
                                likeRLV.scrollToPosition(0);
                            }
                            index++;
                            // In staged mode index equals the size of mCurItems, so the count
                            // matches what is shown; with 8 hosts it goes 6, 7, 8.
                            likeNumTv.setText("("+index+")");
                        }else {
                            cancelItemTimer();
                        }
                    }

                    // Errors are swallowed, and the interval simply stops.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }


                });
    }

    private void cancelItemTimer() {
        // The guard covers a timer that never started (null) and one already disposed, so this can
        // be called repeatedly.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.printDebug("mine fragment onResume");
        // User info is refreshed on every resume so changes made in other screens appear here.
        getPresenter().getUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments shown and hidden through a transaction get no onResume, so the refresh also
        // runs each time this one becomes visible.
        if (!hidden) {
            getPresenter().getUserInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer stops before the views go away. The adapter is dropped so a recreated view
        // builds a new one attached to its new RecyclerView.
        cancelItemTimer();
        mHostAdpater = null;
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Cancels again in case a timer outlives the view; the guard in cancelItemTimer makes the
        // repeat harmless.
        cancelItemTimer();
        super.onDestroy();
    }

    @OnClick({R.id.civ_header,
            R.id.ll_xunbi,
            R.id.ll_xundou,
            R.id.me_item_parent2,
            R.id.me_item_parent1,
            R.id.me_item_parent3,
            R.id.me_item_parent4,
            R.id.me_item_parent6,
            R.id.me_item_parent7,
            R.id.me_item_parent8,
            R.id.me_item_parent5,
            R.id.me_item_parent9,
            R.id.iv_level})
    public void onViewClicked(View view) {
        // Most branches log a UMUtils event and then open a screen or web page; web URLs are read
        // from SPUtils with an empty default.
        switch (view.getId()) {
            case R.id.iv_level:
                UMUtils.onEvent(mContext, "mine_chenghao");
                X5WebViewActivity.start(mActivity, (String) SPUtils.getParam("userLevel", ""),false);
                break;
            case R.id.civ_header:
                UMUtils.onEvent(mContext, "mine_ziliao");
                EditUserInfoActivity.start(mActivity);
                break;
            case R.id.ll_xunbi:
                UMUtils.onEvent(mContext, "mine_xunbi");
                MyPurseActivity2.start(1,mActivity);
                break;

            case R.id.ll_xundou:
                // Tapping the bean balance does nothing unless the "isGameHall" preference is
                // true.
                if ((Boolean)SPUtils.getParam("isGameHall", false)) {
                    MyXunDouActivity.start(getActivity());
                }
                break;
            case R.id.me_item_parent2:
                VipListActivity.startActivity(mActivity);
                break;
            case R.id.me_item_parent1:
                PopManager.showNoleUpdate(getActivity());
                break;
            case R.id.me_item_parent3:
                UMUtils.onEvent(mContext, "mine_gongzhonghao");

                // Copies the presenter's stored wx value, which may differ from the label if
                // showWx was never called.
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(getPresenter().getWx());
                ToastUtils.showToast(mActivity, "复制成功");
                break;
            case R.id.me_item_parent4:
                UMUtils.onEvent(mContext, "mine_qqqun");

                ClipboardManager cm3 = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm3.setText(getPresenter().getQq());
                ToastUtils.showToast(mActivity, "复制成功");
                break;
            case R.id.me_item_parent5:
                // Opens phone binding only when the presenter has no phone; otherwise it shows a
                // toast saying a phone is already bound.
                if (TextUtil.isNull(getPresenter().getPhone())) {
                    UMUtils.onEvent(mContext, "mine_phone");
                    BindingPhoneActivity.start(mActivity);
                } else {
                    ToastUtils.showToast(mContext, "已绑定手机号");
                }
                break;

            case R.id.me_item_parent6:
                UMUtils.onEvent(mContext, "mine_zuojia");
                CarCenterActivity.startActivity(getActivity());
                break;
            case R.id.me_item_parent7:
                UMUtils.onEvent(mContext, "mine_setting");
                SettingActivity.start(mActivity);
                break;
            case R.id.me_item_parent8:
                X5WebViewActivity.start(mActivity, (String) SPUtils.getParam("xunxunBaby", ""));
                break;

            case R.id.me_item_parent9:
                // Casting to MainActivity requires this fragment to be hosted there; inviteStatus
                // 1 opens the share URL, and any other value shows a maintenance toast.
                MainActivity activity = (MainActivity) mActivity;
                if (activity.inviteStatus == 1) {
                    X5WebViewActivity.start(mActivity, activity.inviteShareUrl, false);
                } else {
                    ToastUtils.showToast(mActivity, "活动正在维护中～");
                }

                break;
        }
    }

    /**
     * The coin amount shown comes from corn, which holds the last sticky Integer accepted by
     * updateGivieCorn before this event.
     */
    @Subscribe
    public void payResult(PayResultEvent event) {
        if (event.isSuccess()) {
            // Only successful payments show the dialog. The positive button opens the purse page,
            // and the negative button only closes the dialog.
            new MyConfirmDialog(getActivity()).builder()
                    .setTitle("恭喜您成功获得贵族权益！")
                    .setMsg(Html.fromHtml("并且成功获赠<font color='#FFA422'>" + corn + "</font>寻币！"))
                    .setNegative("继续浏览", null)
                    .setPositive("前去查看", view -> MyPurseActivity2.start(1, mActivity))
                    .show();
        }
    }

    /**
     * Bonus coin count of the latest purchase, null until a matching sticky Integer arrives.
     */
    private Integer corn;

    /**
     * As a sticky subscriber it receives the last posted Integer as soon as register runs, and
     * every later post too.
     */
    @Subscribe(sticky = true)
    public void updateGivieCorn(Integer event) {
        // Only the sticky bonus count of a purchase; a plain Integer is a tab index (MainActivity.showTab).
        if (event != EventBus.getDefault().getStickyEvent(Integer.class)) return;
        corn = event;
    }

    @Subscribe(sticky = true)
    public void showInviteAct(InviteActEvent event) {
        AppLog.printDebug("show invite actiivty___" + event.isShow);
        // Sticky delivery means the latest state is applied as soon as the fragment registers,
        // even if the event was posted earlier.
        inviteActView.setVisibility(event.isShow ? View.VISIBLE : View.GONE);
    }


    /*  喜欢最多的主播 */
    class HostLikeAdapter extends RecyclerView.Adapter<HostLikeHolder> {
        /**
         * Refreshed on each view creation; binding reads it to give Glide a context.
         */
        SoftReference<Context> mContextRef;
        List<HostItemBean> mItems;

        private HostLikeAdapter(List<HostItemBean> hostItems) {
            mItems = hostItems;
        }

        /**
         * The whole list reference is swapped and everything is redrawn; timer insertions use
         * notifyItemInserted instead.
         */
        private void updateItems(List<HostItemBean> items) {
            mItems = items;
            notifyDataSetChanged();
        }

        @Override
        public HostLikeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item is built in code as a circular image 40dp square with a 12dp right margin,
            // with both sizes converted by DensityUtil.dip2px.
            mContextRef = new SoftReference<>(parent.getContext());
            CircleImageView imageView = new CircleImageView(mContextRef.get());
            int width = DensityUtil.dip2px(40f, mContextRef.get());
            int margin = DensityUtil.dip2px(12f, mContextRef.get());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, width);
            layoutParams.rightMargin = margin;
            imageView.setLayoutParams(layoutParams);
            return new HostLikeHolder(imageView);
        }

        @Override
        public void onBindViewHolder(HostLikeHolder holder, int position) {
            final HostItemBean bean = mItems.get(position);
            // A null entry returns early, so a recycled holder keeps the image and click listener
            // from its previous binding.
            if (bean == null) {
                return;
            }

            GlideUtil.loadImage(bean.getIcon(), mContextRef.get(), (ImageView) holder.itemView);

            // isVip is read at click time, not at bind time, so a later user info refresh takes
            // effect without rebinding.
            holder.itemView.setOnClickListener(view -> {
                if (isVip) {
                    MyInfoActivity.start(bean.getUserId(), getActivity());
                } else {
                    // Non-VIP users get an HTML prompt whose button opens the VIP list.
                    PopManager.showDialogPop(getActivity(),
                            "VIP可获取对方信息，还可获得<br>查看<font size='" + fontSize + "px' color='#FDAC3E'>联系方式</font>等特权",
                            "充值查看谁喜欢我",
                            view1 -> VipListActivity.startActivity(getActivity()));
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list is reported as zero items.
            return mItems != null ? mItems.size() : 0;
        }
    }

    /**
     * Plain holder: the item view is the CircleImageView itself, so binding casts itemView
     * directly.
     */
    private static class HostLikeHolder extends RecyclerView.ViewHolder {

        private HostLikeHolder(View itemView) {
            super(itemView);
        }
    }
}
