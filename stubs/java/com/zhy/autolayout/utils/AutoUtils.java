// Stand-in for AutoLayout's AutoUtils: no design size is configured, so views keep their sizes.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {
    private AutoUtils() {
    }

    /**
     * AutoLayout's auto() rescales the view's size, margins and padding; here the view is left as
     * it is.
     */
    public static void auto(View view) {
        // Nothing to scale: without a design width/height the scale factor is 1.
    }
}
