/*
 * Builds the settings screen: initData loads the cache size, version name and three stored on/off
 * switches into the views, and onViewClicked handles each row tap by id. The voice, vibrate and
 * download switches each keep an in-memory field, the icon and a preference key in step, so a
 * later initData shows the same state. Cache clearing runs in MyAsyncTask off the main thread and
 * refreshes the size label afterwards. The version row is enabled only while an update is flagged,
 * first from StatusUtils and then from the getVersion reply.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartatix.ml.R;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultGsonCallback;
import com.gartatix.ml.bean.VersionUpdateInfo;
import com.gartatix.ml.common.StatusUtils;
import com.gartatix.ml.event.UserLogoutEvent;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.gartatix.ml.util.CommonUtil;
import com.gartatix.ml.util.Constant;
import com.gartatix.ml.util.GlideCacheUtil;
import com.gartatix.ml.util.PhoneUtils;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.TextUtil;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.VersionUtils;
import com.gartatix.ml.util.uptate.UpdateUtils;
import com.gartatix.ml.util.x5.X5WebViewActivity;
import com.gartatix.ml.view.dialog.MyConfirmDialog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {


    /**
     * These view fields are filled by SettingActivity_ViewBinding before initView and initData use
     * them, and are set to null again by its unbind.
     */
    ImageView layoutTopbarIvLeft;
    TextView layoutTopbarTvTitle;
    TextView tvLogout;
    TextView tvCache;
    LinearLayout llCache;
    LinearLayout llVocie;
    LinearLayout llVibrate;
    TextView tvVersion;
    ImageView ivVocie;
    ImageView ivVibrate;
    LinearLayout llSuggest;
    LinearLayout llBind;
    ImageView ivDownload;
    LinearLayout llDownload;
    TextView tvVersionShow;
    FrameLayout llVersion;
    TextView tvWx;
    LinearLayout llPurse;
    LinearLayout arg1Llt;
    LinearLayout arg2Llt;

    /**
     * Opened only by the no-argument onViewClicked, and only when TextUtil.notNull accepts it.
     */
    private String url_vip;
    //声音 0打开声音 1关闭声音
    private int voice = 0;
    //0打开震动 1关闭震动
    private int vibrate = 0;
    /**
     * Starts true to match the default read in initData, so the switch shows as on until a stored
     * false is found.
     */
    private boolean isDowmLoad = true;

    /**
     * Plain launch with no extras and no request code, so onActivityResult here never sees a
     * result from this call.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // statusBarView(R.id.topbar) ties the transparent status bar to the top bar view, and dark
        // status-bar text is requested.
        mImmersionBar
                .transparentStatusBar()
                .statusBarView(R.id.topbar)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData() {
        // The size is computed once here, so the label goes stale until MyAsyncTask rewrites it
        // after a clear.
        tvCache.setText("当前使用：" + GlideCacheUtil.getInstance().getCacheSize(this));
        tvVersion.setText("V" + VersionUtils.getVersionName(this));
        // The defaults match the field initialisers, so a fresh install shows every switch as
        // open; onViewClicked only ever stores 0 or 1 under these keys.
        voice = (int) SPUtils.getParam("setting_voice", 0);
        ivVocie.setImageResource(voice == 0 ? R.mipmap.slidebtn_open : R.mipmap.slidebtn_close);
        vibrate = (int) SPUtils.getParam("setting_vibrate", 0);
        ivVibrate.setImageResource(vibrate == 0 ? R.mipmap.slidebtn_open : R.mipmap.slidebtn_close);

        isDowmLoad = (boolean) SPUtils.getParam("setting_download", true);
        // The icon mapping is the reverse of the voice and vibrate rows: here true means open.
        ivDownload.setImageResource(!isDowmLoad ? R.mipmap.slidebtn_close : R.mipmap.slidebtn_open);
        //版本更新
        setTvVersion();
    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("个人设置");
        String channel = CommonUtil.getChannelName(this);
        // The two agreement rows are made visible only when the channel name is non-null and
        // contains "tent"; otherwise their visibility is whatever the layout sets.
        if (channel != null && channel.contains("tent")) {
            arg1Llt.setVisibility(View.VISIBLE);
            arg2Llt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives every bound row tap except ll_purse, which the binding routes to the no-argument
     * overload; ids not listed fall through with no effect.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.ll_cache:
                new MyAsyncTask(this).execute();
                break;
            case R.id.ll_vocie:
                // Each tap flips the state: for example 0 becomes 1, the icon turns to closed, 1
                // is stored and PhoneUtils.closeVoice runs; a second tap reverses all four steps.
                if (voice == 0) {
                    voice = 1;
                    ivVocie.setImageResource(R.mipmap.slidebtn_close);
                    SPUtils.setParam("setting_voice", 1);
                    PhoneUtils.closeVoice(this);
                } else {
                    voice = 0;
                    ivVocie.setImageResource(R.mipmap.slidebtn_open);
                    SPUtils.setParam("setting_voice", 0);
                    PhoneUtils.startVoice(this);
                }
                break;
            case R.id.ll_vibrate:
                if (vibrate == 0) {
                    vibrate = 1;
                    ivVibrate.setImageResource(R.mipmap.slidebtn_close);
                    SPUtils.setParam("setting_vibrate", 1);
                    PhoneUtils.closeVibrate(this);
                } else {
                    vibrate = 0;
                    ivVibrate.setImageResource(R.mipmap.slidebtn_open);
                    SPUtils.setParam("setting_vibrate", 0);
                    PhoneUtils.startVibrate(this);
                }

                break;
            case R.id.ll_suggest:
                SuggestActivity.start(this);
                break;
            case R.id.ll_bind:
                BindingPhoneActivity.start(this);
                break;
            case R.id.ll_download:
                // This switch only changes the icon and the stored flag; no other action is taken
                // here.
                if (isDowmLoad) {
                    isDowmLoad = false;
                    ivDownload.setImageResource(R.mipmap.slidebtn_close);
                    SPUtils.setParam("setting_download", false);
                } else {
                    isDowmLoad = true;
                    ivDownload.setImageResource(R.mipmap.slidebtn_open);
                    SPUtils.setParam("setting_download", true);
                }

                break;
            case R.id.tv_logout:

                // The dialog does not finish this activity or log out by itself; it posts a
                // UserLogoutEvent and leaves the rest to its receivers, while the negative button
                // has no listener.
                new MyConfirmDialog(this).builder()
                        .setTitle("是否退出登录")
                        .setPositive("退出登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new UserLogoutEvent(true));
                            }
                        }).setNegative("取消", null)
                        .show();


                break;
            case R.id.ll_argument1:
                Constant.gotoArgeementPage(this, "服务条款");
                break;
            case R.id.ll_argument2:
                Constant.gotoClausePage(this, "隐私政策");
                break;
            case R.id.ll_unregister:
                URegisterReasonActivity.start(this);
                break;

        }
    }

    public void onViewClicked() {
        if (TextUtil.notNull(url_vip)) {
            X5WebViewActivity.start(this, url_vip);
        }
    }

    /**
     * 版本更新点击功能
     */
    private UpdateUtils updateUtils;

    /**
     * Shows the cached StatusUtils flag at once so the row is correct before the network reply;
     * the getVersion callback then replaces it with the server's answer.
     */
    private void setTvVersion() {
        showVersion(StatusUtils.Instance().isHaveUpdating());
        updateUtils = new UpdateUtils(SettingActivity.this);
        llVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reachable while showVersion has enabled the row, because a disabled view
                // does not deliver clicks.
                updateUtils.diyUpdate(false);
            }
        });
        OkgoRequest.getVersion(new ResultGsonCallback<VersionUpdateInfo>(VersionUpdateInfo.class) {
            @Override
            public void onResultObject(VersionUpdateInfo result) {
                showVersion(result.isHaveUpdating());
            }
        });

    }

    private void showVersion(boolean isHaveUpdating) {
        if (isHaveUpdating) {
            tvVersionShow.setVisibility(View.VISIBLE);
            llVersion.setEnabled(true);
        } else {
            tvVersionShow.setVisibility(View.GONE);
            llVersion.setEnabled(false);
        }
    }

    /**
     * 请求码100返回成功时关闭本页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, or any request code other than 100, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    finish();
                    break;
            }
        }
    }

    /**
     * 清理缓存
     */
    private static class MyAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * A weak reference lets a finished activity be collected while the disk clear is still
         * running.
         */
        private WeakReference<SettingActivity> activityWeakReference;

        MyAsyncTask(SettingActivity activity) {
            activityWeakReference = new WeakReference<SettingActivity>(activity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Glide's disk cache clear does blocking file work, so it runs here on the background
            // thread rather than in onViewClicked.
            Glide.get(activityWeakReference.get()).clearDiskCache();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            SettingActivity activity = activityWeakReference.get();
            // Skips the toast and label update when the activity was collected or is finishing, so
            // no view of a dead screen is touched.
            if (activity != null && !activity.isFinishing()) {
                ToastUtils.showToast(activity, "清理成功");
                // Re-reads the size after clearing, so the label shows what remains rather than
                // the old figure.
                activity.tvCache.setText("当前使用：" + GlideCacheUtil.getInstance().getCacheSize(activity));
            }
        }
    }
}
