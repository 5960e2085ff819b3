/*
 * Shows a DialogFragment at most once per class, by adding it to the given FragmentManager under a
 * tag made from its class name.
 */
package com.gartatix.ml.base;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 简述:DialogFragment 显示工具
 */
public class FragmentUtils {

    /**
     * Shows the dialog fragment under its class name. A dialog of the same class that is still
     * showing is kept and the new one is dropped, so a double tap opens only one. The commit allows
     * state loss, so a call after onSaveInstanceState does not throw.
     */
    public static void showStart(DialogFragment fragment, FragmentManager manager) {
        // A null fragment or manager makes the call return without doing anything.
        if (fragment == null || manager == null) return;
        String tag = fragment.getClass().getName();
        Fragment old = manager.findFragmentByTag(tag);
        // An old fragment that is already being removed does not block the new one, so the dialog
        // can be reopened right after it is dismissed.
        if (old != null && old.isAdded() && !old.isRemoving()) return;
        // add() is given no container id, so the fragment must show its content in its own dialog
        // window.
        fragment.setShowsDialog(true);
        manager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
    }
}
