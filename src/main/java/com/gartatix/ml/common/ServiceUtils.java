/*
 * Opens the Sobot customer-service chat for the signed-in user. init must register the SDK with
 * the app key before start. start builds the current user's details afresh on each call and passes
 * them to the chat screen.
 */
package com.gartatix.ml.common;

import android.app.Activity;
import android.content.Context;

import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.util.UserUtils;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

public class ServiceUtils {
	private ServiceUtils() {
	}

	public static ServiceUtils serviceUtils;

	public static ServiceUtils getInstance() {
		if (serviceUtils == null) {
			serviceUtils = new ServiceUtils();
		}
		return serviceUtils;
	}

	public static String appKey = "YOUR_SOBOT_APP_KEY";

	public void init(Context context) {
		SobotApi.initSobotSDK(context, appKey, "");
	}

	public void start(Activity activity) {
		// A missing or finishing activity is skipped, so the chat is never launched from a screen
		// that is closing.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		SobotApi.startSobotChat(activity, Information());
	}


	/**
	 * Reads the profile from UserUtils on each call; the user id fills both the uid and the
	 * realname fields.
	 */
	private Information Information() {
		UserInfoBean userInfo = UserUtils.getUserInfo();
		Information info = new Information();
		//当前用户唯一ID
		info.setUid(userInfo.getUserId());
		//当前用户昵称
		info.setUname(userInfo.getNickName());
		//当前用户真实姓名
		info.setRealname(userInfo.getUserId());
		//用户头像地址
		info.setFace(userInfo.getIcon());
		info.setVisitTitle("我的客服");
		info.setAppkey(appKey);
		info.setVisitTitle("xbccz");
		return info;
	}
}
