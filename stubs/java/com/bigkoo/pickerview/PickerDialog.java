// Part of the Android-PickerView stand-in: the shared style and the Dialog frame (cancel / title / submit bar
// above a row of android.widget.NumberPicker columns) used by OptionsPickerView and TimePickerView.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Built on the platform NumberPicker, not the library's wheel view.
 */
class PickerDialog {
    /** Values the builders' style setters store. */
    static class Style {
        /**
         * No builder here sets titleText, so the title stays empty, whereas the library offers
         * setTitleText.
         */
        String cancelText = "取消", submitText = "确定", titleText = "";
        int contentSize = 18, titleSize = 18, subSize = 16;
        int titleColor = Color.BLACK, cancelColor = 0xFF057DFF, submitColor = 0xFF057DFF;
        int titleBgColor = 0xFFF5F5F5, bgColor = Color.WHITE, textColorCenter = Color.BLACK, dividerColor = 0xFFD5D5D5;
        int backgroundColor = 0x66000000;
        boolean outSideCancelable = true, cyclic, isDialog, centerLabel;
        ViewGroup decorView;
    }

    final Dialog dialog;
    final LinearLayout columns;
    final TextView submit;

    PickerDialog(Context context, Style s) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(s.bgColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(s.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(context, s.cancelText, s.subSize, s.cancelColor);
        TextView title = text(context, s.titleText, s.titleSize, s.titleColor);
        title.setGravity(Gravity.CENTER);
        submit = text(context, s.submitText, s.subSize, s.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        View divider = new View(context);
        divider.setBackgroundColor(s.dividerColor);
        columns = new LinearLayout(context);
        columns.setGravity(Gravity.CENTER);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 44)));
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(s.outSideCancelable);

        Window w = dialog.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(s.bgColor));
            w.setLayout(s.isDialog ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!s.isDialog) w.setGravity(Gravity.BOTTOM);
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Only the alpha of backgroundColor is used, as the dim amount, and its RGB is
            // ignored, where the library paints that colour; the default 0x66 gives 102/255 = 0.4.
            w.setDimAmount(Color.alpha(s.backgroundColor) / 255f);
        }
    }

    NumberPicker addColumn(Style s, String label) {
        Context c = columns.getContext();
        NumberPicker np = new NumberPicker(c);
        np.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker.setTextSize and setTextColor exist only from API 29, so on older devices
        // contentSize and textColorCenter have no effect.
        if (Build.VERSION.SDK_INT >= 29) {
            np.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, s.contentSize, c.getResources().getDisplayMetrics()));
            np.setTextColor(s.textColorCenter);
        }
        columns.addView(np, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (label != null && !label.isEmpty()) columns.addView(text(c, label, s.contentSize, s.textColorCenter));
        return np;
    }

    private static TextView text(Context c, String s, int sp, int color) {
        TextView tv = new TextView(c);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setPadding(dp(c, 12), 0, dp(c, 12), 0);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private static int dp(Context c, int dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }
}
