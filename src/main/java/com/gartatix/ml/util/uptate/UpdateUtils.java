/*
 * Runs an UpdateAppManager check against BASE_URL + "version/check", sending the version name and
 * device id. UpdateAppHttpUtil is the transport, and parse turns the reply into an UpdateAppBean.
 * When a new version exists, it stores the force flag, marks StatusUtils and posts an
 * UptateVersione event, then chooses the forced or optional dialog. Either dialog leads to
 * download, which drives a ProgressDialog from the manager's callbacks and then starts the package
 * installer.
 */
package com.gartatix.ml.util.uptate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;

import com.gartatix.ml.bean.UptateVersione;
import com.gartatix.ml.common.StatusUtils;
import com.gartatix.ml.util.Constant;
import com.gartatix.ml.util.DeviceInfo;
import com.gartatix.ml.util.SPUtils;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.VersionUtils;
import com.gartatix.ml.view.dialog.ForceUpdateDialog;
import com.gartatix.ml.view.dialog.UpdateDialog;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新：向服务器的 version/check 查询新版本，强制更新时弹出不可关闭的更新框，否则弹出可忽略的更新框；
 * 点击更新后下载安装包并交给系统安装
 */
public class UpdateUtils {

    /**
     * Used for dialogs, toasts and request parameters; the callbacks check isFinishing because
     * they arrive after the request completes.
     */
    private final Activity activity;

    public UpdateUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 只处理强制更新：服务器要求强制更新时弹框
     */
    public void forceUpdate() {
        // onlyForce true suppresses the optional dialog, and silent true suppresses the "latest
        // version" toast.
        check(true, true);
    }

    /**
     * 检查更新，有新版本即弹框
     *
     * @param isAuto 自动检查时，没有新版本不提示
     */
    public void diyUpdate(boolean isAuto) {
        // A manual check, diyUpdate(false), shows the optional dialog when an update exists and
        // shows the up-to-date toast when none does.
        check(false, isAuto);
    }

    private void check(final boolean onlyForce, final boolean silent) {
        Map<String, String> params = new HashMap<>();
        params.put("version", VersionUtils.getVersionName(activity));
        params.put("device", DeviceInfo.getDeviceID(activity));
        new UpdateAppManager.Builder()
                .setActivity(activity)
                .setHttpManager(new UpdateAppHttpUtil())
                .setUpdateUrl(Constant.BASE_URL + "version/check")
                .setParams(params)
                .build()
                .checkNewApp(new UpdateCallback() {
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        return parse(json);
                    }

                    @Override
                    protected void hasNewApp(UpdateAppBean bean, UpdateAppManager manager) {
                        // Stored before the isFinishing check, so the flag, status and event reach
                        // the rest of the app even when no dialog can be shown.
                        SPUtils.setParam("forceupdate", bean.isConstraint());
                        StatusUtils.Instance().setHaveUpdating(true);
                        EventBus.getDefault().post(new UptateVersione(true));
                        if (activity.isFinishing()) return;
                        // A forced update always gets its dialog; an optional update is shown only
                        // when the caller did not ask for forced updates alone.
                        if (bean.isConstraint()) showForceDialog(bean, manager);
                        else if (!onlyForce) showUpdateDialog(bean, manager);
                    }

                    @Override
                    protected void noNewApp(String error) {
                        // Clears a force flag left over from an earlier check.
                        SPUtils.setParam("forceupdate", false);
                        if (!silent && !activity.isFinishing()) ToastUtils.showToast(activity, "已经是最新版本");
                    }
                });
    }

    /**
     * 服务器应答 {"code":200,"data":{version, haveUpdating, forceUpdate, content, downloadUrl}}
     */
    static UpdateAppBean parse(String json) {
        // Starts as "No", so a non-200 code or a data field that is not an object returns a bean
        // that reports no update.
        UpdateAppBean bean = new UpdateAppBean().setUpdate("No");
        // Malformed JSON throws in the JSONObject constructor before any field is set, so the
        // catch returns the "No" bean.
        try {
            JSONObject o = new JSONObject(json);
            // A reply without a code counts as 200.
            if (o.optInt("code", 200) != 200) return bean;
            // Without a "data" key the fields are read from the top-level object; a "data" value
            // that is not an object makes optJSONObject return null.
            JSONObject data = o.has("data") ? o.optJSONObject("data") : o;
            if (data == null) return bean;
            // Missing keys read as false or as an empty string, so a sparse reply still yields a
            // bean, just without an update or a force flag.
            bean.setUpdate(data.optBoolean("haveUpdating") ? "Yes" : "No")
                    .setNewVersion(data.optString("version"))
                    .setUpdateLog(data.optString("content"))
                    .setApkFileUrl(data.optString("downloadUrl"))
                    .setConstraint(data.optBoolean("forceUpdate"));
        } catch (Exception ignored) {
        }
        return bean;
    }

    private void showForceDialog(UpdateAppBean bean, final UpdateAppManager manager) {
        ForceUpdateDialog dialog = new ForceUpdateDialog(activity, bean.getUpdateLog(), bean.getNewVersion()) {
            @Override
            public void onClickUpdate() {
                download(manager);
            }
        };
        dialog.onCreateDialog(Gravity.CENTER, false);
        // Not cancelable, and onClickUpdate does not dismiss it, so the forced dialog stays on
        // screen during and after the download.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showUpdateDialog(UpdateAppBean bean, final UpdateAppManager manager) {
        // The one-element array lets the override reach the dialog instance through a final local
        // that is assigned after construction.
        final UpdateDialog[] holder = new UpdateDialog[1];
        holder[0] = new UpdateDialog(activity, bean.getUpdateLog(), bean.getNewVersion()) {
            @Override
            public void onClickUpdate() {
                holder[0].dismiss();
                download(manager);
            }
        };
        holder[0].getCenterDialog().show();
    }

    private void download(UpdateAppManager manager) {
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMessage("正在下载新版本");
        progress.setCancelable(false);
        // A maximum of 100 matches the percentage computed in onProgress.
        progress.setMax(100);
        manager.download(new UpdateAppManager.DownloadCallback() {
            @Override
            public void onStart() {
                // The progress dialog is shown only while the activity is still alive.
                if (!activity.isFinishing()) progress.show();
            }

            @Override
            public void onProgress(float p, long totalSize) {
                // The fraction is truncated to a whole percent: 0.375 becomes 37.
                progress.setProgress((int) (p * 100));
            }

            @Override
            public void onFinish(File file) {
                // The isShowing guard covers a start that was skipped because the activity was
                // finishing.
                if (progress.isShowing()) progress.dismiss();
                install(file);
            }

            @Override
            public void onError(String msg) {
                if (progress.isShowing()) progress.dismiss();
                ToastUtils.showToast(activity, msg);
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK and read-URI permission are set on the install intent before it is handed to
        // the system.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // If starting the installer throws, the user is told the file's path instead of losing
            // the download.
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(activity, "安装包已下载：" + apk.getAbsolutePath());
        }
    }
}
