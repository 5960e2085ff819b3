// Stand-in for the Android-PickerView library (not served here): only the members this app calls. There is no wheel
// to turn, so the choice is the selected options (setSelectOptions, else the first of each list); show() hands it
// to the select listener at once, as a confirm tap would, and so does returnData(). With no options there is no choice.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.List;

public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder b;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private int o1, o2, o3;
    private boolean showing;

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
        public Builder setContentTextSize(int size) { return this; }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    public void setPicker(List<T> options1) { setPicker(options1, null, null); }

    public void setPicker(List<T> options1, List<List<T>> options2) { setPicker(options1, options2, null); }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
    }

    public void setSelectOptions(int option1) { setSelectOptions(option1, 0, 0); }

    public void setSelectOptions(int option1, int option2) { setSelectOptions(option1, option2, 0); }

    public void setSelectOptions(int option1, int option2, int option3) {
        o1 = option1;
        o2 = option2;
        o3 = option3;
    }

    public void show() {
        showing = true;
        returnData();
    }

    public boolean isShowing() { return showing; }

    public void dismiss() { showing = false; }

    public void returnData() {
        dismiss();
        if (items1 == null || items1.isEmpty() || b.listener == null) return;
        int i1 = clamp(o1, items1.size());
        int i2 = items2 != null && i1 < items2.size() && items2.get(i1) != null ? clamp(o2, items2.get(i1).size()) : 0;
        int i3 = 0;
        if (items3 != null && i1 < items3.size() && items3.get(i1) != null && i2 < items3.get(i1).size() && items3.get(i1).get(i2) != null)
            i3 = clamp(o3, items3.get(i1).get(i2).size());
        b.listener.onOptionsSelect(i1, i2, i3, new View(b.context));
    }

    private static int clamp(int i, int size) {
        return size <= 0 ? 0 : Math.max(0, Math.min(i, size - 1));
    }
}
