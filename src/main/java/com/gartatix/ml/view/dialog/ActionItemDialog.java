/*
 * Bottom action sheet. builder() must run before setTitle, setCancelable,
 * setCanceledOnTouchOutside and show(), because it inflates the layout, finds the title, content
 * and cancel views and creates the Dialog they all use. addSheetItem only appends to a list.
 * show() rebuilds the rows from that list every time, then shows the dialog. Tapping the cancel
 * row or any item row closes the dialog.
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gartatix.ml.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的操作菜单（actionsheet）：若干条目加一个"取消"。
 * 条目可以在 builder() 之前或之后添加，show() 时才生成。
 */
public class ActionItemDialog {
    /**
     * Used for inflating, for creating the Dialog and for resource lookups. show() also checks it
     * for an Activity that is finishing.
     */
    protected Context context;
    protected Dialog dialog;
    private TextView txt_title;
    private ScrollView sLayout_content;
    private LinearLayout lLayout_content;
    /**
     * Kept across show() calls, so an item added after one show appears as a row on the next show.
     */
    private final List<SheetItem> sheetItemList = new ArrayList<>();

    public ActionItemDialog(Context context) {
        this.context = context;
    }

    public ActionItemDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_item_new, null);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Giving the view a minimum width equal to the screen width, together with the
        // MATCH_PARENT window width below, stretches the sheet from edge to edge.
        view.setMinimumWidth(screenWidth);
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txt_title = (TextView) view.findViewById(R.id.tv_title);
        txt_title.setVisibility(View.GONE);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Bottom-left gravity with zero offsets anchors the window to the bottom edge of the
            // screen.
            lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
            lp.x = 0;
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionItemDialog setTitle(String title) {
        txt_title.setText(title);
        // The title row stays hidden, as builder() leaves it, unless a title is set here.
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionItemDialog setCancelable(boolean cancel) {
        // Passes straight to the Dialog created in builder(), so builder() has to have run first.
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionItemDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem 条目名称
     * @param color   条目文字颜色，null 为黑色
     */
    public ActionItemDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * Rows are numbered from 1 in the order they were added; a click runs the row's listener (if
     * any) and then closes the menu.
     */
    private void setSheetItems() {
        // Clearing first lets show() be called again without duplicating rows.
        lLayout_content.removeAllViews();
        int size = sheetItemList.size();
        // With no items, only the title and the cancel row appear.
        if (size == 0) return;
        float density = context.getResources().getDisplayMetrics().density;
        if (size >= 7) {
            // 条目较多时限制高度，其余滚动
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content.getLayoutParams();
            // From seven rows up, the scroll area is capped at half the screen height, 960 px on a
            // 1920 px screen. Any further rows scroll.
            params.height = context.getResources().getDisplayMetrics().heightPixels / 2;
            sLayout_content.setLayoutParams(params);
        }
        for (int i = 1; i <= size; i++) {
            // The 1-based index captured for the listener: the third item added reports which = 3.
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);
            // A 1 px divider goes before every row except the first.
            if (i != 1) {
                View line = new View(context);
                line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_E5));
                lLayout_content.addView(line);
            }
            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setGravity(Gravity.CENTER);
            SheetItemColor color = sheetItem.color == null ? SheetItemColor.Black : sheetItem.color;
            // getName returns the hex string that Color.parseColor turns into the text colour.
            textView.setTextColor(Color.parseColor(color.getName()));
            // Rows are 50 dp tall, which is 100 px at density 2.
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * density)));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so the dialog is still showing while it
                    // runs.
                    if (sheetItem.itemClickListener != null) sheetItem.itemClickListener.onClick(index);
                    dialog.dismiss();
                }
            });
            lLayout_content.addView(textView);
        }
    }

    public void show() {
        // Nothing is built or shown when the hosting Activity is already finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        setSheetItems();
        dialog.show();
    }

    public void dismiss() {
        // The null check lets dismiss() be called even if builder() never ran.
        if (dialog != null) dialog.dismiss();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Holds one row's label, colour and listener until setSheetItems turns it into a TextView.
     */
    public static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        public SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FF4E4E"), Black("#333333");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
