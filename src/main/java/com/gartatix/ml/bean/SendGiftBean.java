package com.gartatix.ml.bean;

/**
 * EventBus message for a gift sent in a chat, shown by GiftMessageShowUtils.
 */
public class SendGiftBean {
}
