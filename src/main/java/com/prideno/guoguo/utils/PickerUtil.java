/*
 * Shows bottom wheel pickers built with the pickerview library: single-column option lists and
 * year, month and day date pickers. The option pickers preselect the entry matching a TextView's
 * current text and leave writing the choice to the caller's listener. The fixed-range date pickers
 * read a starting date from the TextView in yyyy-MM-dd form and write the chosen date back in the
 * same form, while the last overload takes its wheels, range, start date and listener from the
 * caller. Overloads taking a ViewGroup attach the picker to that ViewGroup.
 */
package com.prideno.guoguo.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.prideno.guoguo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickerUtil {

    /**
     * 普通选项选择器
     *
     * @param cxt      应用上下文
     * @param options  选项
     * @param text     展示所选项内容容器
     * @param listener 选择监听事件
     */
    public static void showOptionssPickerView(Context cxt, List<String> options,
                                              TextView text, OptionsPickerView.OnOptionsSelectListener listener) {
        // Index of the option equal to the TextView text; stays 0 when the text is empty, the list
        // is empty or nothing matches. Example: options A, B, C with text B gives 1.
        int currentPos = 0;
        if (!TextUtils.isEmpty(text.getText().toString()) && options.size() > 0) {
            for (int i = 0; i < options.size(); i++) {
                // Comparison is exact String.equals, so a trailing space or different case leaves
                // the first option selected.
                if (options.get(i).equals(text.getText().toString())) {
                    currentPos = i;
                    break;
                }
            }
        }
        OptionsPickerView pickerView = new OptionsPickerView.Builder(cxt, listener)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(18)
                .setDividerColor(cxt.getResources().getColor(R.color.line))
                .setSelectOptions(currentPos)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(cxt.getResources().getColor(R.color.colorPrimary))
                .setCancelColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setTextColorCenter(Color.BLACK)
                .isDialog(false)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000)
                .build();
        // Nothing here writes the choice into text; the listener passed in must do that.
        pickerView.setPicker(options);
        // Each call builds and shows a new picker; no instance is reused between calls.
        pickerView.show();
    }

    /**
     * 判断选择器的应用
     *
     * @param cxt        应用上下文
     * @param mViewGroup Activity的父控件，布局
     * @param options    选项
     * @param text       展示所选项内容容器
     * @param listener   选择监听事件
     */
    public static void showOptionssPickerView(Context cxt, ViewGroup mViewGroup,
                                              List<String> options, TextView text, OptionsPickerView.OnOptionsSelectListener listener) {
        // Same preselection rule as the overload above.
        int currentPos = 0;
        if (!TextUtils.isEmpty(text.getText().toString()) && options.size() > 0) {
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).equals(text.getText().toString())) {
                    currentPos = i;
                    break;
                }
            }
        }
        // Identical to the first option picker except for setDecorView, which places the picker
        // inside mViewGroup.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(cxt, listener)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(18)
                .setDividerColor(cxt.getResources().getColor(R.color.line))
                .setSelectOptions(currentPos)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(cxt.getResources().getColor(R.color.colorPrimary))
                .setCancelColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setTextColorCenter(Color.BLACK)
                .isDialog(false)
                .setDecorView(mViewGroup)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000)
                .build();

        pickerView.setPicker(options);
        pickerView.show();
    }


    /**
     * 时间选择器
     *
     * @param cxt  应用上下文
     * @param text 展示所选日期的容器
     */
    public static void showTimePickerView(Context cxt, TextView text) {
        // Starts at the current date when the TextView is empty.
        Calendar selectedDate = Calendar.getInstance();
        if (!TextUtils.isEmpty(text.getText().toString())) {
            // The text must hold three dash-separated integers, year, month and day, or parseInt
            // or the array index throws. Example: 2015-03-08 sets 8 March 2015, the month lowered
            // by 1 because Calendar months start at 0.
            String[] birthday = text.getText().toString().split("-");
            selectedDate.set(Integer.parseInt(birthday[0]),
                    Integer.parseInt(birthday[1]) - 1,
                    Integer.parseInt(birthday[2]));
        }
        // Both bounds start from now and then have only year, month and day replaced, so they keep
        // the current time of day.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(2013, 0, 1);
        // Month 11 is December, so the selectable range runs from 1 January 2013 to 31 December
        // 2020.
        endDate.set(2020, 11, 31);
        TimePickerView pvTime = new TimePickerView.Builder(cxt, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // Writes the choice in the same yyyy-MM-dd form the parsing above expects, so
                // reopening the picker starts on it.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                text.setText(sdf.format(date));

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false}) // 只显示年月日
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(18)
                .setTitleSize(20)
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.WHITE)//标题文字颜色
                .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                .setCancelColor(Color.WHITE)//取消按钮文字颜色
                .setTitleBgColor(cxt.getResources().getColor(R.color.colorPrimary))//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build();
        // The picker is not kept anywhere, so each call builds a new one.
        pvTime.show();
    }

    /**
     * 时间选择器
     *
     * @param cxt        应用上下文
     * @param mViewGroup Activity的父控件，布局
     * @param text       展示所选日期的容器
     */
    public static void showTimePickerView(Context cxt, ViewGroup mViewGroup, TextView text) {
        // Same parsing, range and write-back as the previous date picker; only the decor view
        // differs.
        Calendar selectedDate = Calendar.getInstance();
        if (!TextUtils.isEmpty(text.getText().toString())) {
            // Same precondition: text must be empty or year-month-day with integer parts.
            String[] birthday = text.getText().toString().split("-");
            selectedDate.set(Integer.parseInt(birthday[0]),
                    Integer.parseInt(birthday[1]) - 1,
                    Integer.parseInt(birthday[2]));
        }
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(2013, 0, 1);
        endDate.set(2020, 11, 31);
        TimePickerView pvTime = new TimePickerView.Builder(cxt, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Writes back in yyyy-MM-dd, matching the parse above.
                text.setText(sdf.format(date));

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false}) // 只显示年月日
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(18)
                .setTitleSize(20)
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.WHITE)//标题文字颜色
                .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                .setCancelColor(Color.WHITE)//取消按钮文字颜色
                .setTitleBgColor(cxt.getResources().getColor(R.color.colorPrimary))//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .setDecorView(mViewGroup)
                .build();
        pvTime.show();
    }


    /**
     * @param cxt
     * @param isYearPicker  是否展示年
     * @param isMonthPicker 是否展示月
     * @param isDayPicker   是否展示日
     * @param minDate       最小日期
     * @param maxDate       最大日期
     * @param currentDate   当前日期
     * @param listener      确定的回调
     */
    public static void showTimePickerView(Context cxt, boolean isYearPicker,
                                          boolean isMonthPicker, boolean isDayPicker, Calendar minDate, Calendar maxDate,
                                          Calendar currentDate, TimePickerView.OnTimeSelectListener listener) {
        // The three flags choose the year, month and day wheels in that order, matching the first
        // three labels, and the hour, minute and second wheels stay hidden. Unlike the fixed
        // pickers, nothing is read from or written to a TextView: the chosen date goes only to the
        // listener.
        TimePickerView pvTime = new TimePickerView.Builder(cxt, listener)
                .setType(new boolean[]{isYearPicker, isMonthPicker, isDayPicker, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.WHITE)//标题文字颜色
                .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                .setCancelColor(Color.WHITE)//取消按钮文字颜色
                .setTitleBgColor(cxt.getResources().getColor(R.color.colorPrimary))//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(currentDate)// 如果不设置的话，默认是系统时间
                .setRangDate(minDate, maxDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build();
        pvTime.show();
    }
}
