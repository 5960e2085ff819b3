/*
 * Builds, shows and returns a popup with two icon rows under an anchor view. Each call creates new
 * views and a new PopupWindow, so calls share nothing. A row tap gives the row's callback first
 * and onDismiss after it. An outside tap or back gives only onDismiss. The returned PopupWindow
 * lets the caller close the popup early, which also ends in onDismiss.
 */
package com.gartatix.ml.view.popupwindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartatix.ml.R;

/**
 * 锚点下方弹出的两项选择菜单（图标 + 文字）。
 */
public class SelectedPopupWindow {

    /**
     * Shows the menu under anchor. A tap on a row reports the row and then closes the menu;
     * onDismiss is called however the menu closes (row tap, outside tap or back).
     */
    public static PopupWindow showTipPopupWindow(final View anchor, int icon1, String text1, int icon2, String text2,
                                                 final onPopSelected listener) {
        View contentView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup_selected, null);
        ((ImageView) contentView.findViewById(R.id.iv_pop_item1)).setImageResource(icon1);
        ((TextView) contentView.findViewById(R.id.tv_pop_item1)).setText(text1);
        ((ImageView) contentView.findViewById(R.id.iv_pop_item2)).setImageResource(icon2);
        ((TextView) contentView.findViewById(R.id.tv_pop_item2)).setText(text2);

        // The last argument makes the popup focusable, so the back key closes it.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background is set together with outside-touchable so that taps outside dismiss the
        // popup. The transparent colour keeps the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // With a null listener, the popup still closes; nothing is reported.
                if (listener != null) listener.onDismiss();
            }
        });
        contentView.findViewById(R.id.ll_pop_item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reported while the row is still attached, so callers may post on it.
                if (listener != null) listener.onseleted(v);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.ll_pop_item2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reported while the row is still attached, so callers may post on it.
                if (listener != null) listener.onseleted2(v);
                popupWindow.dismiss();
            }
        });
        // showAsDropDown places the popup's top-left corner at the anchor's bottom-left corner.
        // The platform may move it when there is no room below.
        popupWindow.showAsDropDown(anchor);
        return popupWindow;
    }

    /**
     * Implementations must provide all three methods: one per row and one for closing.
     */
    public interface onPopSelected {
        void onseleted(View view);

        void onseleted2(View view);

        void onDismiss();
    }
}
