/*
 * User card from the list response. Only isFollow and userCoverUrl have setters. A screen can flip
 * the follow state after a follow call, and it can store on the row the cover it picked from
 * userCoverUrlList, so the same cover shows when the row is drawn again.
 */
package com.gartatix.ml.bean;

import java.util.List;

/**
 * A user card of the square / search lists. userCoverUrl is the cover shown, picked from
 * userCoverUrlList. isFollow 1 = followed, 2 = not.
 */
public class FindHotBean {

    private String userId;
    private String icon;
    private String nickName;
    private String signature;
    private int isLine;
    private int isHost;
    /**
     * A missing value reads 0, which is neither 1 nor 2, so test for 1 when deciding whether the
     * user is followed.
     */
    private int isFollow;
    private String userCoverUrl;
    private List<MyCoverBean> userCoverUrlList;

    public String getUserId() {
        return userId;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public int getIsLine() {
        return isLine;
    }

    public int getIsHost() {
        return isHost;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getUserCoverUrl() {
        return userCoverUrl;
    }

    public void setUserCoverUrl(String userCoverUrl) {
        this.userCoverUrl = userCoverUrl;
    }

    public List<MyCoverBean> getUserCoverUrlList() {
        return userCoverUrlList;
    }
}
