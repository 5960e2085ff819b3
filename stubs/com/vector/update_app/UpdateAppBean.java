// Stand-in for the update-app library (not served here): the description of a new version.
package com.vector.update_app;

import java.io.Serializable;

public class UpdateAppBean implements Serializable {
    private String update;
    private String new_version;
    private String apk_file_url;
    private String update_log;
    private String target_size;
    private String new_md5;
    private boolean constraint;
    private String targetPath;
    private HttpManager httpManager;

    public boolean isUpdate() { return "Yes".equalsIgnoreCase(update); }
    public String getUpdate() { return update; }
    public UpdateAppBean setUpdate(String update) { this.update = update; return this; }
    public String getNewVersion() { return new_version; }
    public UpdateAppBean setNewVersion(String v) { this.new_version = v; return this; }
    public String getApkFileUrl() { return apk_file_url; }
    public UpdateAppBean setApkFileUrl(String url) { this.apk_file_url = url; return this; }
    public String getUpdateLog() { return update_log; }
    public UpdateAppBean setUpdateLog(String log) { this.update_log = log; return this; }
    public String getTargetSize() { return target_size; }
    public UpdateAppBean setTargetSize(String size) { this.target_size = size; return this; }
    public String getNewMd5() { return new_md5; }
    public UpdateAppBean setNewMd5(String md5) { this.new_md5 = md5; return this; }
    public boolean isConstraint() { return constraint; }
    public UpdateAppBean setConstraint(boolean constraint) { this.constraint = constraint; return this; }
    public String getTargetPath() { return targetPath; }
    public void setTargetPath(String targetPath) { this.targetPath = targetPath; }
    public HttpManager getHttpManager() { return httpManager; }
    public void setHttpManager(HttpManager httpManager) { this.httpManager = httpManager; }
}
