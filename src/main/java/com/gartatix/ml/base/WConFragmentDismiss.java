/*
 * A single-method listener that a dialog fragment calls when it closes or is confirmed.
 */
package com.gartatix.ml.base;

/**
 * 简述:对话框Fragment关闭（确认）回调
 */
public interface WConFragmentDismiss {
    void onDismissListener();
}
