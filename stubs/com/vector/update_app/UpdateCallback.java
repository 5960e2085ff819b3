// Stand-in for the update-app library (not served here): the caller's hooks around a version check.
package com.vector.update_app;

import org.json.JSONObject;

public class UpdateCallback {
    /** Turns the server's answer into an UpdateAppBean; callers override this for their own format. */
    protected UpdateAppBean parseJson(String json) {
        UpdateAppBean bean = new UpdateAppBean();
        try {
            JSONObject o = new JSONObject(json);
            bean.setUpdate(o.optString("update")).setNewVersion(o.optString("new_version"))
                    .setApkFileUrl(o.optString("apk_file_url")).setUpdateLog(o.optString("update_log"))
                    .setTargetSize(o.optString("target_size")).setNewMd5(o.optString("new_md5"))
                    .setConstraint(o.optBoolean("constraint"));
        } catch (Exception e) {
            bean.setUpdate("No");
        }
        return bean;
    }

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    protected void onBefore() {
    }

    protected void onAfter() {
    }

    protected void noNewApp(String error) {
    }
}
