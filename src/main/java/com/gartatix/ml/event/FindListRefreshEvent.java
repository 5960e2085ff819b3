package com.gartatix.ml.event;

/**
 * Asks the find screen to reload its current list (the tab was tapped again).
 */
public class FindListRefreshEvent {
}
