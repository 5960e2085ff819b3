/*
 * Message-event callbacks with empty default bodies, so a listener overrides only the events it
 * needs; IMDataParseUtils calls onGiftMessage and onRedPacketMessage.
 */
package com.gartatix.ml.event;

import com.gartatix.ml.bean.GiftListInfo;

public interface SendMessageEvent {

    default void onMessageEvent(boolean isSend) {
    }

    default void sendGiftSuccessful(GiftListInfo giftListInfo, int giftNumber) {
    }

    default void onGiftMessage(int giftId) {
    };

    default void onRedPacketMessage(int coin){};

    default void onFinishEvent() {
    }

    default void onFollowEvent(boolean isFollow){}

}
