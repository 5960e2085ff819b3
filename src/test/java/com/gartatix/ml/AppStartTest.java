/*
 * Drives a cold start through AppTestBase's launcher path and checks that the login screen comes
 * up with the privacy-policy dialog showing. The printed screen name and text lists only help when
 * reading a failure; the assertions are made on the latest dialog.
 */
package com.gartatix.ml;

import android.app.Dialog;

import com.gartatix.ml.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** The README's start: the launcher opens the splash, which reaches the login screen without a saved user. */
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherReachesLoginWithPolicyDialog() {
        launch();
        LoginActivity login = next(LoginActivity.class);
        // The latest dialog is read as soon as next() returns, so the policy dialog must be the
        // newest one. If any other dialog opens after it, this test fails.
        Dialog policy = ShadowDialog.getLatestDialog();
        List<String> dialogTexts = texts(policy.getWindow().getDecorView());
        System.out.println("screen: " + login.getClass().getSimpleName());
        System.out.println("texts: " + texts(login.getWindow().getDecorView()));
        System.out.println("dialog: " + dialogTexts);
        assertTrue(policy.isShowing());
        assertTrue(dialogTexts.contains("用户隐私政策概要"));
    }
}
