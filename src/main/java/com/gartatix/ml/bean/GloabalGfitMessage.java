package com.gartatix.ml.bean;

/**
 * EventBus message for a gift broadcast to everybody (shown by PopManager).
 */
public class GloabalGfitMessage {

    /** 全服礼物播报的文字（PopManager 经 Gson 读取） */
    private String content;
}
