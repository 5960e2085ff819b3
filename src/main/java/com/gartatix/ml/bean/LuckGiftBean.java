package com.gartatix.ml.bean;

/**
 * EventBus message for a lucky gift win (shown by PopManager).
 */
public class LuckGiftBean {

    /** 幸运礼物中奖播报的文字（PopManager 经 Gson 读取） */
    private String content;
}
