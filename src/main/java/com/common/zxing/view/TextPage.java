/*
 * Makes a read-only EditText whose touches select text. A press records an anchor offset in off,
 * and each move or release selects from that anchor to the character under the finger.
 * getDefaultEditable returns false, and the context menu override adds nothing.
 */
package com.common.zxing.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;

	public class TextPage extends EditText {

		    public int off;

		    public TextPage(Context context) {
		        super(context);
		        initialize();
		    }

		    /**
		     * 初始化
		     */
		    private void initialize() {
		        setGravity(Gravity.TOP);
		        setBackgroundColor(Color.WHITE);
		    }

		    @SuppressLint("ClickableViewAccessibility")
			@Override
		    public boolean onTouchEvent(MotionEvent event) {
		        // 得到动作
		        int action = event.getAction();
		        // 得到布局
		        Layout layout = this.getLayout();
		        // 动作分类
		        switch (action) {
		            // The touch Y is shifted by getScrollY, so the line lookup uses content
		            // coordinates; this still finds the right line after the text has scrolled.
		            case MotionEvent.ACTION_DOWN:
		                // 按下保存坐标值
		                off = layout.getOffsetForHorizontal(
		                        layout.getLineForVertical(getScrollY() + (int) event.getY()),
		                        (int) event.getX());
		                // 重置选中区域
		                Selection.setSelection(this.getEditableText(), off);
		                break;

		            // The anchor comes from the last ACTION_DOWN, so a move without a press
		            // extends from the previous anchor, or from 0 at first.
		            case MotionEvent.ACTION_UP:
		            case MotionEvent.ACTION_MOVE:
		                // 滑动设定选中区域
		                int curOff = layout.getOffsetForHorizontal(
		                        layout.getLineForVertical(getScrollY() + (int) event.getY()),
		                        (int) event.getX());
		                Selection.setSelection(this.getEditableText(),
		                        off, curOff);
		                break;
		        }

		        // Returning true consumes every event, so the superclass touch handling never
		        // runs.
		        return true;
		    }

		    /**
		     * 设定下编辑属性
		     */
		    @Override
		    public boolean getDefaultEditable() {
		        return false;
		    }

			/**
			 * Left empty, so nothing is added to the menu when one is built.
			 */
			@Override
			public void onCreateContextMenu(ContextMenu menu) {
			}

		
	
	}
