/*
 * Shows the user's name, avatar, three membership badges and bean count, with links to a detail
 * list, two web pages and the VIP list. The data comes from the user info cached in UserUtils.
 * Only when that info has no wallet does the screen ask UserUtils to refresh, and it then fills in
 * the count from the callback. Every click wired by the binding class arrives at onClick, which
 * dispatches on the view id.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.contract.XunDouInfoContract;
import com.gartatix.ml.presenter.MyXunDouInfoPresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.glide.GlideUtil;
import com.gartatix.ml.util.x5.X5WebViewActivity;

public class MyXunDouActivity extends MVPBaseActivity<XunDouInfoContract.IView, MyXunDouInfoPresenter> implements XunDouInfoContract.IView{

    MyXunDouInfoPresenter presenter;

    TextView layout_topbar_tv_title;
    View layout_topbar_tv_right;
    TextView tv_name;
    ImageView civ_header;
    TextView tv_xunDou_num;
    ImageView vip,svip,ivSsvip;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyXunDouActivity.class));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).statusBarView(R.id.viewbar).init();
    }

    @Override
    protected MyXunDouInfoPresenter getPresenter() {
        // Creates the presenter on first request and reuses it afterwards.
        if (presenter == null) {
            presenter = new MyXunDouInfoPresenter();
        }
        return presenter;
    }

    /**
     * Single entry point for all six clickable views bound by MyXunDouActivity_ViewBinding; any
     * unmatched id does nothing.
     */
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.layout_topbar_tv_right:
                EnergyDetailedActivity.startActivity(this, 1);
                break;
            case R.id.fl_game_1:
                // The address is read from SPUtils under this key, with "" as the default when
                // nothing was stored; this entry also finishes the screen, while the second game
                // entry leaves it open.
                String gameHall2 = (String) SPUtils.getParam("gameHall2", "");
                X5WebViewActivity.start(this, gameHall2);
                finish();
                break;
            case R.id.fl_game_2:
                String luckDrawPrize = (String) SPUtils.getParam("luckDrawPrize", "");
                X5WebViewActivity.start(this, luckDrawPrize, false);
                break;
            // The VIP row and the start-VIP text lead to the same list screen.
            case R.id.ll_vip:
            case R.id.tv_start_vip:
                VipListActivity.startActivity(this);
                break;
        }
    }

    @Override
    public void initData() {
        UserInfoBean userInfo = UserUtils.getUserInfo();
        tv_name.setText(userInfo.getNickName());
        GlideUtil.loadImage(userInfo.getIcon(), this, civ_header);
        // Each badge shows the coloured image only when its flag equals exactly 1; any other
        // value, such as 0 or 2, shows the gray image.
        vip.setImageResource(userInfo.getIsVip() == 1 ? R.mipmap.vip : R.mipmap.vip_gray);
        svip.setImageResource(userInfo.getIsSvip() == 1 ? R.mipmap.vip_z : R.mipmap.vip_z_gray);
        ivSsvip.setImageResource(userInfo.getIsPlatinumVip() == 1 ? R.mipmap.vip_b : R.mipmap.vip_b_gray);
        UserWalletBean userWallet = userInfo.getUserWallet();
        if(userWallet != null){
            // Concatenating with "" turns the count into a String whatever type getBeans returns,
            // so setText shows the number as text.
            tv_xunDou_num.setText(userWallet.getBeans() + "");
        }else {
            // The cached info lacks a wallet, so it is refreshed; the count is filled in only if
            // the refreshed info has a wallet, and otherwise stays as laid out.
            UserUtils.updateUserInfo(new UserUtils.UserInfoListener() {
                @Override
                public void onSucess(UserInfoBean userInfoBean) {
                    UserWalletBean userWallet = userInfoBean.getUserWallet();
                    if(userWallet != null){
                        tv_xunDou_num.setText(userWallet.getBeans() + "");
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    // A failed refresh shows the returned message as a toast and leaves the count
                    // unchanged.
                    ToastUtils.showToast(MyXunDouActivity.this,message);
                }
            });
        }

    }

    @Override
    public void initView() {
        layout_topbar_tv_title.setText("我的寻豆");
        // The right top-bar control is visible only on this screen; its click opens the detail
        // list with argument 1 in onClick.
        layout_topbar_tv_right.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind looks views up in the window's decor view, so it must run after the
        // layout exists; a missing view makes it throw.
        ButterKnife.bind(this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_my_xundou;
    }

    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showContent() {

    }
}
