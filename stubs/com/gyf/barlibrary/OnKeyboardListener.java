// Stand-in for the ImmersionBar library (not served here): only the members this app calls, doing the work its callers expect.
package com.gyf.barlibrary;

/** Told when the soft keyboard shows or hides (see ImmersionBar.keyboardEnable). */
public interface OnKeyboardListener {
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
