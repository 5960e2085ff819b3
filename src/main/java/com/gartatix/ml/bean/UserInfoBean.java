/*
 * Carries the profile, pricing, membership and wallet fields the app reads about a user, with
 * nested objects for the host grade, energy level, wallet and cover list. It extends
 * LitePalSupport, so it maps to a local table. Only the id, nick name, icon, signature, voice
 * signature and follow flag have setters, so local edits go through those. Int flags are
 * primitives, so a missing one reads 0, which is "no" under the 1 = yes rule. Strings and nested
 * objects stay null when absent.
 */
package com.gartatix.ml.bean;

import org.litepal.crud.LitePalSupport;

import java.util.List;

/**
 * A user as returned by the server; the signed-in user is also kept locally with LitePal.
 * Flags are 1 = yes. sex 1 male, 2 female; isLine 0..4 online state; chatPrice / videoPrice are
 * coins per minute as text; mGrade is the charm grade, mGradeSum / mNextGradeSum its progress.
 */
public class UserInfoBean extends LitePalSupport {

    /**
     * A string id here, while VideoListBean keeps userId as an int; convert when matching the two.
     */
    private String userId;
    private String nickName;
    private String phone;
    private String icon;
    /**
     * Reads 0 when absent, which is neither male nor female.
     */
    private int sex;
    private String birthday;
    private String signature;
    private String locationCity;
    private int positionSwitch;
    private String voiceSignature;
    private int voiceSignatureTime;
    private int isHost;
    private int isVip;
    private int isSvip;
    private int isPlatinumVip;
    private int vipLevel;
    private int vipDate;
    private int isNobel;
    private int nobelDate;
    private int star;
    private int isLine;
    private int isFollow;
    private int isCall;
    private int isVideo;
    private int callType;
    /**
     * Both prices are text and must be parsed before any arithmetic. For example, "10" is 10 coins
     * per minute, so a three-minute call costs 30.
     */
    private String chatPrice;
    private String videoPrice;
    /**
     * Progress is mGradeSum out of mNextGradeSum; for example, 30 of 120 is a quarter of the way.
     * Both read 0 when absent, so guard the divisor.
     */
    private String mGrade;
    private int mGradeSum;
    private int mNextGradeSum;
    private String userCoverUrl;
    private String picUrl;
    /**
     * Not initialized, so it is null when the server sends no covers.
     */
    private List<MyCoverBean> userCoverUrlList;
    /**
     * These nested objects are null when omitted, so check them before reading a badge, an energy
     * level or a balance.
     */
    private HostUserLevelVoBean hostUserLevelVo;
    private EnergyLevelBean energyLevel;
    private UserWalletBean userWallet;

    public String getUserId() {
        return userId;
    }

    /**
     * This and the other setters change only this object; a stored row changes only when it is
     * saved through LitePal.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public int getPositionSwitch() {
        return positionSwitch;
    }

    public String getVoiceSignature() {
        return voiceSignature;
    }

    public void setVoiceSignature(String voiceSignature) {
        this.voiceSignature = voiceSignature;
    }

    public int getVoiceSignatureTime() {
        return voiceSignatureTime;
    }

    public void setVoiceSignatureTime(int voiceSignatureTime) {
        this.voiceSignatureTime = voiceSignatureTime;
    }

    public int getIsHost() {
        return isHost;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getIsSvip() {
        return isSvip;
    }

    public int getIsPlatinumVip() {
        return isPlatinumVip;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getVipDate() {
        return vipDate;
    }

    public int getIsNobel() {
        return isNobel;
    }

    public int getNobelDate() {
        return nobelDate;
    }

    public int getStar() {
        return star;
    }

    public int getIsLine() {
        return isLine;
    }

    public int getIsFollow() {
        return isFollow;
    }

    /**
     * Lets a screen flip the follow state in place, 1 after following and 0 after unfollowing,
     * without fetching the user again.
     */
    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsCall() {
        return isCall;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public int getCallType() {
        return callType;
    }

    public String getChatPrice() {
        return chatPrice;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public String getmGrade() {
        return mGrade;
    }

    public int getmGradeSum() {
        return mGradeSum;
    }

    public int getmNextGradeSum() {
        return mNextGradeSum;
    }

    public String getUserCoverUrl() {
        return userCoverUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<MyCoverBean> getUserCoverUrlList() {
        return userCoverUrlList;
    }

    public HostUserLevelVoBean getHostUserLevelVo() {
        return hostUserLevelVo;
    }

    public EnergyLevelBean getEnergyLevel() {
        return energyLevel;
    }

    public UserWalletBean getUserWallet() {
        return userWallet;
    }

    public String getPhone() {
        return phone;
    }
}
