package com.gartatix.ml.presenter;

import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.MyCoverBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.common.OssUtils;
import com.gartatix.ml.contract.EditUserInfoContract;
import com.gartatix.ml.event.OnPostFileListener;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.EditUserInfoActivity;
import com.gartatix.ml.ui.adapter.PicsWallAdapter;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.OssManager;
import com.gartatix.ml.util.UserUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑资料。照片墙就是用户的封面（最多 5 张，第一张是主页背景），改动都先交给服务器，成功后再更新页面和本地资料。
 */
public class EditUserInfoPresenter extends BasePresenter<EditUserInfoContract.IView> implements EditUserInfoContract.IPresenter {

    private final EditUserInfoActivity activity;
    /** 照片墙的图片地址，PicsWallAdapter 直接显示这个列表 */
    private final List<String> pics = new ArrayList<>();

    public EditUserInfoPresenter(EditUserInfoActivity activity) {
        this.activity = activity;
        attachView(activity);
    }

    public PicsWallAdapter initAdapter() {
        PicsWallAdapter adapter = new PicsWallAdapter(activity, pics);
        ApiManager.getCoverList(UserUtils.getUserId(), new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                setPics(data);
            }
        });
        return adapter;
    }

    @Override
    public void removePic(final int position) {
        if (position < 0 || position >= pics.size()) return;
        final String url = pics.get(position);
        ApiManager.deleteCover(url, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                int index = pics.indexOf(url);
                if (index < 0) return;
                pics.remove(index);
                if (getView() == null) return;
                getView().notifyItemRemoved(index);
                getView().setFooterShow(pics.size() < MyCoverPresenter.MAX_COVERS);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null) getView().showToast(msg);
            }
        });
    }

    /**
     * 上传头像并设为当前头像；页面已显示“保存中”。
     */
    @Override
    public void uploadHeader(File file) {
        OssManager.getInstance().upload(activity, "miliao/img/", file.getPath(), new OssManager.UploadListener() {
            @Override
            public void onSuccess(final String url) {
                ApiManager.changeHeader(2, 0, url, new SimpleCallback() {
                    @Override
                    public void onSuccess(String data) {
                        UserInfoBean me = UserUtils.getUserInfo();
                        if (me != null) {
                            me.setIcon(url);
                            UserUtils.saveUserInfo(me);
                        }
                        if (getView() != null) getView().updateHeader(url);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView() != null) getView().showToast(msg);
                    }

                    @Override
                    public void onAfter() {
                        if (getView() != null) getView().hideLoadView();
                    }
                });
            }

            @Override
            public void onFailed() {
                if (getView() == null) return;
                getView().hideLoadView();
                getView().showToast("头像设置失败，请重试");
            }

            @Override
            public void onFinish(String url) {
            }
        });
    }

    @Override
    public void addPic(String path) {
        addPics(Collections.singletonList(path));
    }

    /**
     * 上传照片并加入照片墙；页面已显示“保存中”，结束时关闭。
     */
    @Override
    public void addPics(List<String> paths) {
        final List<String> urls = new ArrayList<>();
        OssUtils.getInstance().postImg(activity, paths, "miliao/img/", new OnPostFileListener() {
            @Override
            public void onSuccess(String url) {
                urls.add(url);
            }

            @Override
            public void onFinish() {
                if (urls.isEmpty()) {
                    onFailed();
                    return;
                }
                ApiManager.addCovers(urls, false, new SimpleCallback() {
                    @Override
                    public void onSuccess(String data) {
                        setPics(data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (getView() != null) getView().showToast(msg);
                    }

                    @Override
                    public void onAfter() {
                        if (getView() != null) getView().hideLoadView();
                    }
                });
            }

            @Override
            public void onFailed() {
                if (getView() == null) return;
                getView().hideLoadView();
                getView().showToast("保存失败");
            }
        });
    }

    /**
     * 修改生日（yyyy-MM-dd）或性别（"1" 男 "2" 女）。
     */
    @Override
    public void submitUserInfo(final Map<String, String> params) {
        update(params, new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return;
                if (params.containsKey("birthday")) getView().showBirthday(params.get("birthday"));
                if (params.containsKey("sex")) getView().showSex(params.get("sex"));
            }
        });
    }

    @Override
    public void setAddress(String province, final String city) {
        Map<String, String> params = new HashMap<>();
        params.put("province", province);
        params.put("locationCity", city);
        update(params, new Runnable() {
            @Override
            public void run() {
                if (getView() != null) getView().showAddress(city);
            }
        });
    }

    private void update(Map<String, String> params, final Runnable done) {
        ApiManager.updateUserInfo(UserUtils.getUserId(), params, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                // 服务器答复新的资料，存为本地的一份
                UserInfoBean bean = GsonUtil.GsonToBean(data, UserInfoBean.class);
                if (bean != null) UserUtils.saveUserInfo(bean);
                done.run();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null) getView().showToast(msg);
            }
        });
    }

    private void setPics(String data) {
        pics.clear();
        for (MyCoverBean cover : GsonUtil.GsonToList(data, MyCoverBean.class)) pics.add(cover.getCoverUrl());
        if (getView() == null) return;
        getView().notifyDataSetChanged();
        getView().setFooterShow(pics.size() < MyCoverPresenter.MAX_COVERS);
    }
}
