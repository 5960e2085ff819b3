// Stand-in for the Android-PickerView library (not served here): only the members this app calls. There is no wheel
// to turn, so the picker's choice is its current date (setDate, else now, kept within the range); show() hands that
// choice to the select listener at once, as a confirm tap would, and so does returnData().
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder b;
    private Calendar date;
    private boolean showing;

    private TimePickerView(Builder b) {
        this.b = b;
        this.date = b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date, start, end;
        private boolean[] type = {true, true, true, true, true, true};
        private String title;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDate(Calendar date) { this.date = date; return this; }
        public Builder setRangDate(Calendar start, Calendar end) { this.start = start; this.end = end; return this; }
        public Builder setType(boolean[] type) { if (type != null && type.length == 6) this.type = type; return this; }
        public Builder isCenterLabel(boolean centerLabel) { return this; }
        public Builder setTitleText(String title) { this.title = title; return this; }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    public void setDate(Calendar date) {
        if (date != null) this.date = (Calendar) date.clone();
    }

    public void show() {
        showing = true;
        returnData();
    }

    public boolean isShowing() { return showing; }

    public void dismiss() { showing = false; }

    /** The chosen date: fields not shown by setType are zeroed, and the date is kept within the range. */
    public void returnData() {
        Calendar c = (Calendar) date.clone();
        if (b.start != null && c.before(b.start)) c = (Calendar) b.start.clone();
        if (b.end != null && c.after(b.end)) c = (Calendar) b.end.clone();
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
        for (int i = 3; i < 6; i++) if (!b.type[i]) c.set(fields[i], 0);
        c.set(Calendar.MILLISECOND, 0);
        dismiss();
        if (b.listener != null) b.listener.onTimeSelect(c.getTime(), new View(b.context));
    }
}
