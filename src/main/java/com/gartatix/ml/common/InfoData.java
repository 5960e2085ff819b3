/*
 * Looks up a gift in the gift list cached by CatchDataUtils and returns its effect address. A null
 * list, an id with no match and a null effect all give an empty string, so callers test for
 * emptiness rather than null.
 */
package com.gartatix.ml.common;

import com.gartatix.ml.bean.GiftListInfo;

import java.util.List;

/**
 * 从缓存的礼物列表里查礼物信息
 */
public class InfoData {

    private static final InfoData instance = new InfoData();

    public static InfoData Instance() {
        return instance;
    }

    /**
     * 红包礼物的动画地址；没有缓存该礼物时为空串
     */
    public String getRedPacketImg(int giftId) {
        List<GiftListInfo> list = CatchDataUtils.Instance().getGiftInfo();
        if (list == null) return "";
        for (GiftListInfo info : list) {
            // Skips null entries and stops at the first matching id, so a duplicate id later in
            // the list is never reached.
            if (info != null && info.getGiftId() == giftId) {
                return info.getEffect() == null ? "" : info.getEffect();
            }
        }
        return "";
    }
}
