/*
 * Pairs the profile editor view and presenter. submitUserInfo sends a field map, setAddress takes
 * province and city, and uploadHeader takes the avatar file. The photo wall grows through addPic
 * or addPics and shrinks through removePic. The view answers with per-field show calls, list
 * notifications, a loading view and toasts.
 */
package com.gartatix.ml.contract;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 编辑资料：生日、性别、地区、头像与照片墙。
 */
public interface EditUserInfoContract {

    interface IView {

        void showToast(String content);

        void notifyDataSetChanged();

        void notifyItemRemoved(int position);

        //照片墙未满时显示“添加”格子
        void setFooterShow(boolean show);

        void hideLoadView();

        void showLoadView(String message);

        void updateHeader(String icon);

        //"1" 男，其他为女
        void showSex(String sex);

        void showBirthday(String birthday);

        void showAddress(String address);
    }

    interface IPresenter {

        void submitUserInfo(Map<String, String> params);

        void setAddress(String province, String city);

        void uploadHeader(File file);

        void addPic(String path);

        void addPics(List<String> paths);

        void removePic(int position);
    }
}
