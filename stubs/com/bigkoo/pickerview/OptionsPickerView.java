// Stand-in for the Android-PickerView library (not served here): only the members this app calls, on the platform's own
// widgets. show() opens a dialog with a NumberPicker for each column, the second listing the options of the item picked
// in the first; 确定 hands the picked indexes to the select listener, 取消 closes it. With no options nothing opens.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder b;
    private List<T> items1;
    private List<List<T>> items2;

    private OptionsPickerView(Builder b) {
        this.b = b;
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) { this.title = title; return this; }
        /** The platform picker keeps its own text size. */
        public Builder setContentTextSize(int size) { return this; }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        items1 = options1;
        items2 = options2;
    }

    public void show() {
        if (items1 == null || items1.isEmpty()) return;
        LinearLayout columns = new LinearLayout(b.context);
        final NumberPicker first = new NumberPicker(b.context), second = new NumberPicker(b.context);
        columns.addView(first, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        columns.addView(second, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        fill(first, items1);
        fill(second, items2.get(0));
        first.setOnValueChangedListener((picker, before, now) -> fill(second, items2.get(now)));
        new AlertDialog.Builder(b.context).setTitle(b.title).setView(columns).setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> b.listener.onOptionsSelect(first.getValue(), second.getValue(), 0, columns))
                .show();
    }

    private static void fill(NumberPicker picker, List<?> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = String.valueOf(items.get(i));
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
    }
}
