// Stand-in for the Sobot customer-service SDK (not served here): the visitor profile handed to a chat.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class Information implements Serializable {
    private String uid, uname, realname, face, visitTitle, appkey;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUname() { return uname; }
    public void setUname(String uname) { this.uname = uname; }
    public String getRealname() { return realname; }
    public void setRealname(String realname) { this.realname = realname; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public String getVisitTitle() { return visitTitle; }
    public void setVisitTitle(String visitTitle) { this.visitTitle = visitTitle; }
    public String getAppkey() { return appkey; }
    public void setAppkey(String appkey) { this.appkey = appkey; }
}
