/*
 * Converts density-independent pixels to whole screen pixels.
 */
package com.brivovan.phonenumer.utils;

import android.content.Context;

/**
 * Unit helpers of the scanner module.
 */
public class Tools {

    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest: 14 dp at density 2.625 is 36.75, plus 0.5
        // gives 37.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
