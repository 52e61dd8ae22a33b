// Stand-in for Android-PickerView's OptionsPickerView: a Dialog with one to three linked NumberPicker columns;
// submit reports the chosen indexes to OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private final PickerDialog.Style style = new PickerDialog.Style();
        private int option1;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCancelText(String text) { style.cancelText = text; return this; }
        public Builder setSubmitText(String text) { style.submitText = text; return this; }
        public Builder setContentTextSize(int sp) { style.contentSize = sp; return this; }
        public Builder setDividerColor(int color) { style.dividerColor = color; return this; }
        public Builder setSelectOptions(int option1) { this.option1 = option1; return this; }
        public Builder setBgColor(int color) { style.bgColor = color; return this; }
        public Builder setTitleBgColor(int color) { style.titleBgColor = color; return this; }
        public Builder setCancelColor(int color) { style.cancelColor = color; return this; }
        public Builder setSubmitColor(int color) { style.submitColor = color; return this; }
        public Builder setTextColorCenter(int color) { style.textColorCenter = color; return this; }
        public Builder isDialog(boolean isDialog) { style.isDialog = isDialog; return this; }
        public Builder isCenterLabel(boolean centerLabel) { style.centerLabel = centerLabel; return this; }
        /** Colour of the shade behind the picker (its alpha sets the dim amount). */
        public Builder setBackgroundId(int color) { style.backgroundColor = color; return this; }
        /** Stored only: the picker always shows as a Dialog. */
        public Builder setDecorView(ViewGroup decorView) { style.decorView = decorView; return this; }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder b;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private PickerDialog frame;
    private NumberPicker col1, col2, col3;

    private OptionsPickerView(Builder b) {
        this.b = b;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        frame = null;
    }

    public void show() {
        if (frame == null) create();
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
        col1 = frame.addColumn(b.style, null);
        col2 = items2 != null ? frame.addColumn(b.style, null) : null;
        col3 = items3 != null ? frame.addColumn(b.style, null) : null;
        fill(col1, items1, b.option1);
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                link(picker == col1);
            }
        };
        col1.setOnValueChangedListener(relink);
        if (col2 != null) col2.setOnValueChangedListener(relink);
        link(true);
        frame.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frame.dialog.dismiss();
                if (b.listener != null) b.listener.onOptionsSelect(index(col1), index(col2), index(col3), null);
            }
        });
    }

    /** Refills the dependent columns after column 1 (and then column 2) changed. */
    private void link(boolean fromFirst) {
        int i1 = index(col1);
        if (col2 != null && fromFirst) fill(col2, i1 < items2.size() ? items2.get(i1) : null, 0);
        if (col3 != null) {
            List<List<T>> second = i1 < items3.size() ? items3.get(i1) : null;
            int i2 = index(col2);
            fill(col3, second != null && i2 < second.size() ? second.get(i2) : null, 0);
        }
    }

    private static int index(NumberPicker np) {
        return np == null || np.getVisibility() != View.VISIBLE ? 0 : np.getValue();
    }

    private void fill(NumberPicker np, List<?> items, int selected) {
        if (items == null || items.isEmpty()) {
            np.setVisibility(View.GONE);
            return;
        }
        np.setVisibility(View.VISIBLE);
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        np.setDisplayedValues(null);
        np.setMinValue(0);
        np.setMaxValue(labels.length - 1);
        np.setDisplayedValues(labels);
        np.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
        np.setWrapSelectorWheel(b.style.cyclic);
    }
}
