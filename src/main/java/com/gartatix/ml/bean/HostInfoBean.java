/*
 * Holds a host profile response as nested plain objects: the host user, the guard list, gifts, and
 * comments that each carry their own labels. The classes have only getters, so the lists are
 * filled reflectively, as by the Gson parser whose annotation appears below. userGuardList and
 * labelList start as empty lists, so a response that omits them reads as empty rather than null.
 * userGiftList and userAssessList have no initializer and stay null in that case.
 */
package com.gartatix.ml.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A host's profile page: the user, the guard (亲密) list, received gifts and comments.
 */
public class HostInfoBean {

    private UserInfoBean user;
    private List<UserInfoBean> userGuardList = new ArrayList<>();
    /**
     * No initializer, unlike userGuardList, so callers must null-check this and userAssessList.
     */
    private List<UserGiftListBean> userGiftList;
    private List<UserAssessListBean> userAssessList;

    public UserInfoBean getUser() {
        return user;
    }

    public List<UserInfoBean> getUserGuardList() {
        return userGuardList;
    }

    public List<UserGiftListBean> getUserGiftList() {
        return userGiftList;
    }

    public List<UserAssessListBean> getUserAssessList() {
        return userAssessList;
    }

    /**
     * A received gift.
     */
    public static class UserGiftListBean {

        /**
         * UserGiftListBean is reused by HostProfileBean, so its JSON key rules apply to both
         * screens.
         */
        private String icon;
        private String giftName;
        //收到的数量（hostInfo 里名为 num）
        @com.google.gson.annotations.SerializedName(value = "giftNum", alternate = {"num"})
        private int giftNum;

        public String getIcon() {
            return icon;
        }

        public String getGiftName() {
            return giftName;
        }

        /**
         * Gson fills the count from the key giftNum or the key num. If both keys appear, the one
         * read last wins. If neither appears, the count is 0.
         */
        public int getGiftNum() {
            return giftNum;
        }
    }

    /**
     * A comment (impression) left by a user, with its labels.
     */
    public static class UserAssessListBean {

        private String userId;
        private String userName;
        private String icon;
        /**
         * Starts as an empty list, so a comment without labels can be iterated without a null
         * check.
         */
        private List<LabelListBean> labelList = new ArrayList<>();

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getIcon() {
            return icon;
        }

        public List<LabelListBean> getLabelList() {
            return labelList;
        }
    }

    /**
     * An impression label.
     */
    public static class LabelListBean {

        /**
         * labelId is a primitive and reads 0 when absent.
         */
        private int labelId;
        private String labelName;

        public int getLabelId() {
            return labelId;
        }

        public String getLabelName() {
            return labelName;
        }
    }
}
