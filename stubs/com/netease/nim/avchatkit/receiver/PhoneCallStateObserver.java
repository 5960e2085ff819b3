// Stand-in for the NetEase AVChatKit UI module (not served here): only the members this app calls, doing the work its callers expect.
package com.netease.nim.avchatkit.receiver;

import android.telephony.TelephonyManager;

/** The phone (GSM) call state, fed by onCallStateChanged with TelephonyManager.EXTRA_STATE_* values. */
public class PhoneCallStateObserver {
    public enum PhoneCallStateEnum {
        IDLE, INCOMING_CALL, DIALING_OUT, DIALING_IN
    }

    private static final PhoneCallStateObserver INSTANCE = new PhoneCallStateObserver();
    private PhoneCallStateEnum state = PhoneCallStateEnum.IDLE;

    public static PhoneCallStateObserver getInstance() {
        return INSTANCE;
    }

    public synchronized void onCallStateChanged(String extraState) {
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(extraState)) state = PhoneCallStateEnum.INCOMING_CALL;
        else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(extraState))
            state = state == PhoneCallStateEnum.INCOMING_CALL ? PhoneCallStateEnum.DIALING_IN : PhoneCallStateEnum.DIALING_OUT;
        else state = PhoneCallStateEnum.IDLE;
    }

    public synchronized PhoneCallStateEnum getPhoneCallState() {
        return state;
    }
}
