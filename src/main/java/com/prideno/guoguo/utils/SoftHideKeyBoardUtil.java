/*
 * Attaches one global-layout listener to the first child of the window's content FrameLayout. On
 * each layout pass it compares the visible window height with the last one handled and rewrites
 * the height in the child's existing params. The instance lives only through that listener.
 */
package com.prideno.guoguo.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Keeps a screen's content above the soft keyboard: the content view is shortened to the part of
 * the window the keyboard leaves visible, and restored when the keyboard goes.
 */
public class SoftHideKeyBoardUtil {
    private final View child;
    private final FrameLayout.LayoutParams params;
    private int lastHeight;

    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        params = (FrameLayout.LayoutParams) child.getLayoutParams();
        child.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
    }

    private void resize() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        int visible = r.bottom - r.top;
        // Without this check, requestLayout would start another layout pass and another call,
        // looping forever; an unchanged height stops it.
        if (visible == lastHeight || visible <= 0) {
            return;
        }
        int full = child.getRootView().getHeight();
        // A keyboard takes more than a quarter of the screen; anything less is the system bars.
        params.height = full - r.bottom > full / 4 ? visible : FrameLayout.LayoutParams.MATCH_PARENT;
        child.requestLayout();
        lastHeight = visible;
    }
}
