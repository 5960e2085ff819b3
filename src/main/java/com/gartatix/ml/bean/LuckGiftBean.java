package com.gartatix.ml.bean;

/**
 * EventBus message for a lucky gift win (shown by PopManager).
 */
public class LuckGiftBean {
}
