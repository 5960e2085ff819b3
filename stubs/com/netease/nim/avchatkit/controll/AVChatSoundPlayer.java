// Stand-in for the NetEase AVChatKit UI module (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nim.avchatkit.controll;

/** Call ring tones; no sound here, the tone being played is only remembered. */
public class AVChatSoundPlayer {
    public enum RingerTypeEnum {
        CONNECTING, NO_RESPONSE, PEER_BUSY, PEER_REJECT, RING
    }

    private static final AVChatSoundPlayer INSTANCE = new AVChatSoundPlayer();
    private RingerTypeEnum playing;

    public static AVChatSoundPlayer instance() {
        return INSTANCE;
    }

    public synchronized void play(RingerTypeEnum type) {
        playing = type;
    }

    public synchronized void stop() {
        playing = null;
    }

    /** The tone being played, or null. */
    public synchronized RingerTypeEnum getPlaying() {
        return playing;
    }
}
