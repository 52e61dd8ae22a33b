// Stand-in for Android-PickerView's TimePickerView: a Dialog with NumberPicker columns for the fields setType
// asks for (year, month, day, hour, minute, second), kept inside the range; submit reports the Date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /** Shown value = field value + offset (months show 1-12). */
    private static final int[] OFFSET = {0, 1, 0, 0, 0, 0};

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private final PickerDialog.Style style = new PickerDialog.Style();
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date, start, end;
        private String[] labels = new String[6];

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            if (type == null || type.length != 6) throw new IllegalArgumentException("type needs 6 entries");
            this.type = type;
            return this;
        }

        public Builder setCancelText(String text) { style.cancelText = text; return this; }
        public Builder setSubmitText(String text) { style.submitText = text; return this; }
        public Builder setContentSize(int sp) { style.contentSize = sp; return this; }
        public Builder setTitleSize(int sp) { style.titleSize = sp; return this; }
        public Builder setOutSideCancelable(boolean cancelable) { style.outSideCancelable = cancelable; return this; }
        public Builder isCyclic(boolean cyclic) { style.cyclic = cyclic; return this; }
        public Builder setTitleColor(int color) { style.titleColor = color; return this; }
        public Builder setSubmitColor(int color) { style.submitColor = color; return this; }
        public Builder setCancelColor(int color) { style.cancelColor = color; return this; }
        public Builder setTitleBgColor(int color) { style.titleBgColor = color; return this; }
        public Builder setBgColor(int color) { style.bgColor = color; return this; }
        public Builder setDate(Calendar date) { this.date = date; return this; }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) { style.centerLabel = centerLabel; return this; }
        public Builder isDialog(boolean isDialog) { style.isDialog = isDialog; return this; }
        /** Stored only: the picker always shows as a Dialog. */
        public Builder setDecorView(ViewGroup decorView) { style.decorView = decorView; return this; }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder b;
    private final Calendar start, end;
    private Calendar sel;
    private PickerDialog frame;
    private final NumberPicker[] cols = new NumberPicker[6];

    private TimePickerView(Builder b) {
        this.b = b;
        start = b.start != null ? (Calendar) b.start.clone() : Calendar.getInstance();
        end = b.end != null ? (Calendar) b.end.clone() : Calendar.getInstance();
        if (b.start == null) start.set(1900, 0, 1, 0, 0, 0);
        if (b.end == null) end.set(2100, 11, 31, 23, 59, 59);
        sel = clamp(b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance());
    }

    public void show() {
        if (frame == null) create();
        refresh();
        frame.dialog.show();
    }

    public void dismiss() {
        if (frame != null) frame.dialog.dismiss();
    }

    public boolean isShowing() {
        return frame != null && frame.dialog.isShowing();
    }

    private void create() {
        frame = new PickerDialog(b.context, b.style);
        for (int k = 0; k < 6; k++) {
            if (!b.type[k]) continue;
            final int field = k;
            cols[k] = frame.addColumn(b.style, b.labels[k]);
            cols[k].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setField(field, newVal - OFFSET[field]);
                }
            });
        }
        frame.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frame.dialog.dismiss();
                if (b.listener != null) b.listener.onTimeSelect(sel.getTime(), null);
            }
        });
    }

    private void setField(int k, int value) {
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) v[i] = sel.get(FIELDS[i]);
        v[k] = value;
        Calendar c = (Calendar) sel.clone();
        c.set(v[0], v[1], 1, v[3], v[4], v[5]);
        c.set(Calendar.DAY_OF_MONTH, Math.min(v[2], c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        sel = clamp(c);
        refresh();
    }

    private Calendar clamp(Calendar c) {
        if (c.before(start)) return (Calendar) start.clone();
        if (c.after(end)) return (Calendar) end.clone();
        return c;
    }

    /** True when all fields before k equal those of the bound, so field k is limited by it. */
    private boolean prefixEquals(Calendar bound, int k) {
        for (int i = 0; i < k; i++) if (sel.get(FIELDS[i]) != bound.get(FIELDS[i])) return false;
        return true;
    }

    private void refresh() {
        for (int k = 0; k < 6; k++) {
            NumberPicker np = cols[k];
            if (np == null) continue;
            int f = FIELDS[k];
            int lo = prefixEquals(start, k) ? start.get(f) : sel.getActualMinimum(f);
            int hi = prefixEquals(end, k) ? end.get(f) : sel.getActualMaximum(f);
            np.setMinValue(0);
            np.setMaxValue(hi + OFFSET[k]);
            np.setMinValue(lo + OFFSET[k]);
            np.setValue(sel.get(f) + OFFSET[k]);
            np.setWrapSelectorWheel(b.style.cyclic);
        }
    }
}
