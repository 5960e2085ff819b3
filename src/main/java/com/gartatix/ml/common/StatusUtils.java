/*
 * Keeps small app status flags, counters and ids in a named MMKV store. The store is opened once
 * in the private constructor, which is reached through Instance(). If opening throws, mmkv stays
 * null: each getter then returns its default and each setter does nothing.
 */
package com.gartatix.ml.common;

import com.gartatix.ml.MyApplication;
import com.tencent.mmkv.MMKV;

public class StatusUtils {
	private StatusUtils() {
		try {

			MMKV.initialize(MyApplication.getContext());
			// Opens the store named by STATUSUTILS, which is kept apart from MMKV's default store.
			mmkv = MMKV.mmkvWithID(STATUSUTILS);
		} catch (Exception e) {
		}
	}

	private static StatusUtils statusUtils;
	public final String STATUSUTILS = "StatusUtils";
	public final String PUSHSTATUS = "pushstatus";
	public final String FALSENEWSSTATUS = "falseNewsStatus";
	public final String VIDEOROBOTNUMBER = "videorobotnumber";
	public final String VIDEOROBOTCOUNT = "VideoRobotCount";
	private final String ROBOTCOUNT = "RobotCount";
	private final String HUNGUP = "HungUp";
	private final String USERID = "userid";
	private final String OTHERUSERID = "otherUserid";
	private final String HAVEUPDATING = "haveUpdating";
	private static MMKV mmkv;

	public static StatusUtils Instance() {
		if (statusUtils == null)
			statusUtils = new StatusUtils();
		return statusUtils;
	}

	/**
	 * Wipes every key in this store, including robot user ids stored under their own names.
	 */
	public void ClearData() {
		if (mmkv == null)
			return;
		mmkv.clearAll();
	}

	public void setCanPush(boolean canPush) {
		if (mmkv == null) {
			return;
		}
		mmkv.putBoolean(PUSHSTATUS, canPush);
	}

	/**
	 * Push defaults to allowed when nothing was saved or the store is unavailable.
	 */
	public boolean isCanPush() {
		if (mmkv == null) {
			return true;
		}
		return mmkv.getBoolean(PUSHSTATUS, true);
	}

	public void putRobotCount(int count) {
		if (mmkv == null) {
			return;
		}
		mmkv.putInt(ROBOTCOUNT, count);
	}

	public int getRobotCount() {
		if (mmkv == null) {
			return 0;
		}
		return mmkv.getInt(ROBOTCOUNT, 0);
	}

	/**
	 * The id is both key and value, so getRobotUserId returns the id if it was stored and null
	 * otherwise. For example, storing "42" makes getRobotUserId("42") return "42". These keys
	 * share the store with the fixed status keys.
	 */
	public void putRobotUserId(String user) {
		if (mmkv == null) {
			return;
		}
		mmkv.putString(user, user);
	}


	public String getRobotUserId(String usreId) {
		if (mmkv == null) {
			return null;
		}
		return mmkv.getString(usreId, null);
	}

	public void putVideoRobotCount(int count) {
		if (mmkv == null)
			return;
		mmkv.putInt(VIDEOROBOTCOUNT, count);
	}

	public int getVideoRobotCount() {
		if (mmkv == null) {
			return 0;
		}
		return mmkv.getInt(VIDEOROBOTCOUNT, 0);
	}


	public void putVideoRobotNumber(int number) {
		if (mmkv == null)
			return;
		mmkv.putInt(VIDEOROBOTNUMBER, number);
	}

	/**
	 * Reads the single VIDEOROBOTNUMBER entry; anchorId does not change the key, so every anchor
	 * gets the same value.
	 */
	public int getVideoRobotNumber(String anchorId) {
		if (mmkv == null) {
			return 0;
		}
		return mmkv.getInt(VIDEOROBOTNUMBER, 0);
	}

	public void putHungUp(boolean hungUp) {
		if (mmkv == null) {
			return;
		}
		mmkv.putBoolean(HUNGUP, hungUp);
	}

	public boolean getHungUp() {
		if (mmkv == null) {
			return false;
		}
		return mmkv.getBoolean(HUNGUP, false);
	}

	public void putUserId(String userId) {
		if (mmkv == null)
			return;
		mmkv.putString(USERID, userId);
	}

	public String getUserId() {
		if (mmkv == null) {
			return "";
		}
		return mmkv.getString(USERID, "");
	}


	public void saveOtherUserId(String userId) {
		if (mmkv == null)
			return;
		mmkv.putString(OTHERUSERID, userId);
	}

	public String getOtherUserId() {
		if (mmkv == null) {
			return "";
		}
		return mmkv.getString(OTHERUSERID, "");
	}

	public void setHaveUpdating(boolean have) {
		if (mmkv == null) {
			return;
		}
		mmkv.putBoolean(HAVEUPDATING, have);
	}

	public boolean isHaveUpdating() {
		if (mmkv == null) {
			return false;
		}
		return mmkv.getBoolean(HAVEUPDATING, false);
	}

}
