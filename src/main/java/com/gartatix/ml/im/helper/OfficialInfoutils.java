package com.gartatix.ml.im.helper;

import android.text.TextUtils;

import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.AppKeyBean;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.SPUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 官方账号（客服、小助手等）。账号列表是服务端配置项 OFFICIAL_KEY 的值（逗号分隔的用户ID），
 * 取到后存入本地，下次启动在请求返回前也能判断。
 */
public class OfficialInfoutils {

    public static final String OFFICIAL_KEY = "officialUser";
    private static final String SP_KEY = "official_user_ids";

    private static OfficialInfoutils instance;
    private final Set<String> officialUsers = new HashSet<>();

    private OfficialInfoutils() {
        setUsers((String) SPUtils.getParam(SP_KEY, ""));
    }

    public static OfficialInfoutils getInstance() {
        if (instance == null) {
            instance = new OfficialInfoutils();
        }
        return instance;
    }

    /**
     * 获取官方账号。A failed request keeps the list that is already known.
     */
    public void getOfficialUser() {
        ApiManager.getAppKey1(OFFICIAL_KEY, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                AppKeyBean bean = GsonUtil.GsonToBean(data, AppKeyBean.class);
                if (bean == null || bean.getValue() == null) return;
                SPUtils.setParam(SP_KEY, bean.getValue());
                setUsers(bean.getValue());
            }
        });
    }

    public boolean isOfficialUser(String userId) {
        return !TextUtils.isEmpty(userId) && officialUsers.contains(userId);
    }

    private synchronized void setUsers(String ids) {
        officialUsers.clear();
        if (TextUtils.isEmpty(ids)) return;
        for (String id : ids.split(",")) {
            if (!TextUtils.isEmpty(id.trim())) officialUsers.add(id.trim());
        }
    }
}
