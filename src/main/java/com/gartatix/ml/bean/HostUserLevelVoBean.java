/*
 * Exposes a single picture value, reached through UserInfoBean.getHostUserLevelVo.
 */
package com.gartatix.ml.bean;

/**
 * A host's grade with its badge picture.
 */
public class HostUserLevelVoBean {

    private String hostUserGradePic;

    public String getHostUserGradePic() {
        return hostUserGradePic;
    }
}
