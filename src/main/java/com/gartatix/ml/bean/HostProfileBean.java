/*
 * Holds the profile data shown to one viewer about one host, as plain fields with getters only.
 * Basic data such as age, height and weight arrive as text rather than numbers. Gifts reuse
 * HostInfoBean.UserGiftListBean, so a gift count can come under the key giftNum or num. None of
 * the lists is initialized, so each may be null.
 */
package com.gartatix.ml.bean;

import java.util.List;

/**
 * A host's profile page ("资料"): contact numbers (only the ones the viewer unlocked), basic data,
 * received gifts, labels, closest friends and the intimacy between the viewer and the host.
 */
public class HostProfileBean {

    private String wxNum;
    private String qqNum;
    private String icon;
    private String age;
    private String height;
    private String weight;
    private String occupation;
    private String location;
    private String constellation;
    private String marriage;
    //与我相识的日期、相伴天数、亲密度
    private String acquaintanceTime;
    /**
     * companionDay and intimacy are primitives, so a missing value reads 0 rather than null.
     */
    private int companionDay;
    private int intimacy;
    private List<HostInfoBean.UserGiftListBean> giftList;
    /**
     * Labels here are bare strings, unlike the LabelListBean objects that HostInfoBean uses.
     */
    private List<String> labelList;
    private List<UserInfoBean> intimateList;

    public String getWxNum() {
        return wxNum;
    }

    public String getQqNum() {
        return qqNum;
    }

    public String getIcon() {
        return icon;
    }

    public String getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getLocation() {
        return location;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getMarriage() {
        return marriage;
    }

    public String getAcquaintanceTime() {
        return acquaintanceTime;
    }

    public int getCompanionDay() {
        return companionDay;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public List<HostInfoBean.UserGiftListBean> getGiftList() {
        return giftList;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public List<UserInfoBean> getIntimateList() {
        return intimateList;
    }
}
