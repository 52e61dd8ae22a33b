// Stand-in for Android-PickerView's OptionsPickerView: a Dialog with a NumberPicker column of the options;
// submit reports the chosen index to OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Shows a single column; options2 and options3 always arrive as 0, whereas the library can link up
 * to three columns.
 */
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
        /**
         * Here it colours the line under the button bar, not the wheel dividers as in the library.
         */
        public Builder setDividerColor(int color) { style.dividerColor = color; return this; }
        public Builder setSelectOptions(int option1) { this.option1 = option1; return this; }
        public Builder setBgColor(int color) { style.bgColor = color; return this; }
        public Builder setTitleBgColor(int color) { style.titleBgColor = color; return this; }
        public Builder setCancelColor(int color) { style.cancelColor = color; return this; }
        public Builder setSubmitColor(int color) { style.submitColor = color; return this; }
        public Builder setTextColorCenter(int color) { style.textColorCenter = color; return this; }
        public Builder isDialog(boolean isDialog) { style.isDialog = isDialog; return this; }
        /**
         * Stored only: nothing here reads centerLabel.
         */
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
    private List<T> items;

    private OptionsPickerView(Builder b) {
        this.b = b;
    }

    public void setPicker(List<T> options) {
        items = options;
    }

    /** Shows the list with the preselected entry; "确定" reports the chosen index. */
    public void show() {
        final PickerDialog frame = new PickerDialog(b.context, b.style);
        final NumberPicker column = frame.addColumn(b.style, null);
        if (items != null && !items.isEmpty()) {
            String[] labels = new String[items.size()];
            for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
            column.setMinValue(0);
            column.setMaxValue(labels.length - 1);
            column.setDisplayedValues(labels);
            column.setValue(Math.max(0, Math.min(b.option1, labels.length - 1)));
            column.setWrapSelectorWheel(false);
        }
        frame.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frame.dialog.dismiss();
                if (items != null && !items.isEmpty()) b.listener.onOptionsSelect(column.getValue(), 0, 0, v);
            }
        });
        frame.dialog.show();
    }
}
