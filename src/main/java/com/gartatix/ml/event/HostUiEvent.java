package com.gartatix.ml.event;

/**
 * Sticky event telling the screens that the signed-in user is a host.
 */
public class HostUiEvent {
}
