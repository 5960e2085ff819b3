package com.gartatix.ml.bean;

/**
 * The user info of a profile page (MyInfoActivity).
 */
public class PeUserInfoBean extends UserInfoBean {
}
