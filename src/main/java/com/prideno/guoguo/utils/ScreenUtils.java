/*
 * Sets the status bar colour from a colour resource id.
 */
package com.prideno.guoguo.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Screen helpers.
 */
public class ScreenUtils {

    /** Colours the status bar (from Android 5; older systems keep theirs). */
    public static void setSystemBar(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar colour only shows once the window draws the system bar backgrounds,
            // so the flag is set first.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}
