/*
 * Carries a single public, mutable isFreeCard flag set by the constructor.
 */
package com.gartatix.ml.event;

/**
 * Sticky event: whether the user holds a free call card.
 */
public class CardFreeEvent {

    public boolean isFreeCard;

    public CardFreeEvent(boolean isFreeCard) {
        this.isFreeCard = isFreeCard;
    }
}
