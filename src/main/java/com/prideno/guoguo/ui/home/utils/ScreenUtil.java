/*
 * Reads the current screen width in pixels from the Context's display metrics.
 */
package com.prideno.guoguo.ui.home.utils;

import android.content.Context;

public class ScreenUtil {

    /** Screen width in px. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
