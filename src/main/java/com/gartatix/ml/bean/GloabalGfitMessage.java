package com.gartatix.ml.bean;

/**
 * EventBus message for a gift broadcast to everybody (shown by PopManager).
 */
public class GloabalGfitMessage {
}
