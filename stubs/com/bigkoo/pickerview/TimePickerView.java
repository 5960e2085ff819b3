// Stand-in for the Android-PickerView library (not served here): only the members this app calls, on the platform's own
// widgets. show() opens a dialog with a DatePicker that starts at the given date and keeps within the range; 确定 hands
// the picked day to the select listener (the fields that setType leaves out are zero), 取消 closes it.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder b;

    private TimePickerView(Builder b) {
        this.b = b;
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date = Calendar.getInstance(), start, end;
        private boolean[] type = {true, true, true, true, true, true};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDate(Calendar date) { this.date = date; return this; }
        public Builder setRangDate(Calendar start, Calendar end) { this.start = start; this.end = end; return this; }
        /** Year, month, day, hour, minute, second: which fields the picker shows. */
        public Builder setType(boolean[] type) { this.type = type; return this; }
        /** Where the unit labels sit: the platform picker has none. */
        public Builder isCenterLabel(boolean centerLabel) { return this; }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    public void show() {
        // Only a date is shown here. Unlike the library's wheels, year, month and day can't be
        // hidden, and hour, minute and second can't be picked; a true entry for a time field in
        // type keeps that field from the setDate calendar.
        final DatePicker picker = new DatePicker(b.context);
        if (b.start != null) picker.setMinDate(b.start.getTimeInMillis());
        if (b.end != null) picker.setMaxDate(b.end.getTimeInMillis());
        picker.updateDate(b.date.get(Calendar.YEAR), b.date.get(Calendar.MONTH), b.date.get(Calendar.DAY_OF_MONTH));
        new AlertDialog.Builder(b.context).setView(picker).setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    Calendar c = (Calendar) b.date.clone();
                    c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    int[] time = {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
                    for (int i = 0; i < 3; i++) if (!b.type[i + 3]) c.set(time[i], 0);
                    c.set(Calendar.MILLISECOND, 0);
                    b.listener.onTimeSelect(c.getTime(), picker);
                }).show();
    }
}
