/*
 * A LinearLayout that can swallow every touch. While touch is false it intercepts each event and
 * consumes it itself, so no child ever sees it. While touch is true it behaves as a plain
 * LinearLayout.
 */
package com.prideno.guoguo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The app's LinearLayout, used in its layouts.
 */
public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts true, so touches pass until setTouch(false) is called.
     */
    private boolean touch = true;

    /** false: the layout and its children take no touches (they are swallowed here). */
    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true steals the gesture from the children, including the rest of a gesture
        // already in progress.
        return !touch || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !touch || super.onTouchEvent(event);
    }
}
