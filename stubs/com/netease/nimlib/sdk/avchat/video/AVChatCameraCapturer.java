// Stand-in for the NetEase NIM SDK (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nimlib.sdk.avchat.video;

import android.hardware.Camera;

/** Camera source of a video call; no frames are captured here, only the chosen camera is kept. */
public class AVChatCameraCapturer {
    private boolean front = true;

    public static boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    /** Swaps front and back camera; returns 0. */
    public int switchCamera() {
        front = !front;
        return 0;
    }

    public boolean isFrontCamera() {
        return front;
    }
}
