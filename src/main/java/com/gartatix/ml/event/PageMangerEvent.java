/*
 * Callback interface whose every method has an empty default body, so an implementer overrides
 * only the page actions it handles.
 */
package com.gartatix.ml.event;

public interface PageMangerEvent {

    default void openUserMain(String userId){};

    default void onSendPriceImg(String price){};

    default void OnSendGift(){};

    default void OnCallPhone(String userId){};

    default void OnCallVideo(String userId){};

}
