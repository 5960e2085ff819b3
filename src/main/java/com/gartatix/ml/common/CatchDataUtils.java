/*
 * Keeps small app data in an MMKV store with the id CatchDataUtils: a gift list JSON, flags, an
 * update file location and version, per-user message counts, a red packet value fetched from the
 * server and a gift info JSON. The store is opened once, in the private constructor of the shared
 * instance. If opening throws, mmkv stays null and each method that uses it returns early or
 * returns a default. Expiring entries keep a companion timestamp under the key plus "time";
 * saveTime writes it, and compareTime deletes the entry and its timestamp once they are older than
 * SAVETIME.
 */
package com.gartatix.ml.common;

import android.app.Activity;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultCallback;
import com.gartatix.ml.api.ResultGsonCallback;
import com.gartatix.ml.bean.GiftListInfo;
import com.gartatix.ml.bean.RedPacketDis;
import com.gartatix.ml.util.GsonUtil;
import com.orhanobut.logger.Logger;
import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * 存储常用的数据
 */
public class CatchDataUtils {
    private static CatchDataUtils            instance;
    private static MMKV mmkv;
    //只缓存30分钟
    private final int    SAVETIME=1000*60*30;
    private final String JSONGIFTLIST = "jsonGiftList";
    private final String PILLOWTALK  =" PillowTalk";
    private final String APKFILE     ="apkFile";
    private final String VERSIONCODE ="VersionCode";
    private       String MESSAGENUMER="MessageNumer";
    private final String REDPACKETDIS="RedPacketDis";
    /**
     * Used when the red packet value is missing or can't be parsed as an int.
     */
    private final int defaultValue=588;
    private final String GIFTINFO="giftInfo";

    private CatchDataUtils() {
        try {
            MMKV.initialize(MyApplication.getContext());
            mmkv = MMKV.mmkvWithID("CatchDataUtils");
        }catch (Exception e){
            return;
        }

    }

    public static CatchDataUtils Instance() {
        if (instance == null)
            instance = new CatchDataUtils();
        return instance;
    }
    /**
     * Builds per-user keys; for example, getAppend("MessageNumer", "42") gives "MessageNumer42".
     */
    public String getAppend(String s,String append){
        StringBuilder stringBuilder = new StringBuilder(50);
        stringBuilder.append(s).append(append);
        return stringBuilder.toString();
    }


    /*
    清除全部缓存
     */
    public void ClearData(){
        if (mmkv==null){
            return;
        }
        mmkv.clearAll();
    }

    /**
     * 根据key删除本地缓存，并删除本地缓存的时间
     */
    public void removeData(String key){
        if (mmkv==null){
            return;
        }
        // Removes the value and then its timestamp, for example jsonGiftList and jsonGiftListtime.
        mmkv.remove(key);
        StringBuilder stringBuilder = new StringBuilder(50);
        stringBuilder.append(key).append("time");
        mmkv.remove(stringBuilder.toString());
    }

    public void saveTime(String key){
        if (mmkv==null){
            return;
        }
        StringBuilder stringBuilder = new StringBuilder(50);
        stringBuilder.append(key).append("time");
        mmkv.putLong(stringBuilder.toString(),System.currentTimeMillis());
    }

    /**
     * Returns -1 when no timestamp was saved or the store is unavailable.
     */
    public long getTime(String key){
        if (mmkv==null)
            return -1;
        StringBuilder stringBuilder = new StringBuilder(50);
        stringBuilder.append(key).append("time");
        return mmkv.getLong(stringBuilder.toString(), -1);
    }

    /**
     * 判断是否超时
     * @param key
     */
    public void compareTime(String key){
        long time = getTime(key);
        // Keys without a timestamp never expire.
        if (time==-1)
            return;
        // SAVETIME is 1000*60*30 = 1,800,000 ms, so an entry saved 31 minutes ago is 1,860,000 ms
        // old, past the limit, and is removed.
        if (System.currentTimeMillis()-time>SAVETIME){
            removeData(key);
        }
    }

    public void saveGiftList(String giftListJson){
        // The timestamp is refreshed on every save, so the 30-minute window starts again.
        saveTime(JSONGIFTLIST);
        if (mmkv==null){
            return;
        }
        mmkv.putString(JSONGIFTLIST, giftListJson);
    }
    public String getGiftList(){
       // Expiry runs first, so a stale list is deleted and the read falls back to the empty
       // default.
       compareTime(JSONGIFTLIST);
       if (mmkv==null){
           return "";
       }
        return mmkv.getString(JSONGIFTLIST, "");
    }

    public void savePillowTalktFirst(){
        if (mmkv==null){
            return;
        }
        mmkv.putBoolean(PILLOWTALK,true);
    }
    public boolean getPillowTalkFirst(){
        if (mmkv==null){
            return false;
        }
        return mmkv.getBoolean(PILLOWTALK, false);
    }
//    根据key存储礼物消息的状态
    public void saveGifMessage(String states){
        if (mmkv==null){
            return;
        }
        // The given string is itself the key, so each gift message state is a separate boolean
        // entry.
        mmkv.putBoolean(states,true);
    }

    public boolean getGiftMessage(String states){
        if (mmkv==null){
            return false;
        }
        return mmkv.getBoolean(states, false);
    }

    public void removeGiftMessage(String states){
        if (mmkv==null){
            return;
        }
        mmkv.remove(states);
    }

    public void saveApkFile(Activity activity,String versionCode,String url){
        if (mmkv==null){
            return;
        }
        mmkv.putString(VERSIONCODE,versionCode);
        mmkv.putString(APKFILE,url);
    }
    public String getApkFile(){
        if (mmkv==null){
            // Unlike getApkVersion, this returns null instead of an empty string when the store is
            // unavailable.
            return null;
        }
        return mmkv.getString(APKFILE, "");
    }

    public void removeApkFile(){
        if (mmkv==null){
            return;
        }
        mmkv.remove(APKFILE);
    }

    public String getApkVersion(){
        if (mmkv==null){
            return "";
        }
        return mmkv.getString(VERSIONCODE,"");
    }

    /**
     * 保存本地的消息数量
     * @param userId
     * @param number
     */
    public void saveMessageNumer(String userId,int number){
        if (mmkv==null){
            return;
        }
        mmkv.putInt(getAppend(MESSAGENUMER, userId), number);
    }

    public int getMessageNumer(String userId){
        if (mmkv==null){
            return 0;
        }
        return mmkv.getInt(getAppend(MESSAGENUMER, userId), 0);
    }

    public void addMessageNumer(String userId){
        if (mmkv==null){
            return;
        }
        // Reads, increments and writes back the same per-user key, starting from 0 when none
        // exists.
        int num = getMessageNumer(userId);
        num++;
        Logger.i("okgo"+"  MessageNumer :"+num);
        mmkv.putInt(getAppend(MESSAGENUMER,userId),num);
    }

    public void saveRedPacketDis(){
        OkgoRequest.getRedPacketDis(new ResultGsonCallback<RedPacketDis>(RedPacketDis.class) {
            @Override
            public void onResultObject(RedPacketDis bean) {
                if (mmkv==null){
                    return;
                }
                String value = bean.getValue();
               int limit=defaultValue;
                try {
                    // Integer.valueOf throws on null or non-numeric text, which leaves limit at
                    // defaultValue.
                    limit = Integer.valueOf(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
               mmkv.putInt(REDPACKETDIS,limit);
            }
        });
    }

    public int getRedPacketValue(){
        if (mmkv==null){
            return defaultValue;
        }
        return mmkv.getInt(REDPACKETDIS,defaultValue);
    }

    /**
     * 保存礼物列表
     */
    public void saveGiftInfo(){
       if (mmkv==null){
           return;
       }
        // Stores the raw response text unparsed; getGiftInfo converts it when it is read.
        OkgoRequest.getGiftList(true, new ResultCallback() {
            @Override
            public void onResult(String jsonResult) {
                mmkv.putString(GIFTINFO,jsonResult);
            }
        });
    }

    /**
     * 获取用户的礼物列表
     * @return
     */
    public List<GiftListInfo> getGiftInfo(){
        if (mmkv==null){
            return null;
        }
        String giftinfo = mmkv.getString(GIFTINFO, "");
        List<GiftListInfo> list = null;
        try {
            // Parse errors are caught, so callers get null for an unavailable store or a failed
            // parse and must handle it.
            list = GsonUtil.GsonToList(giftinfo, GiftListInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
