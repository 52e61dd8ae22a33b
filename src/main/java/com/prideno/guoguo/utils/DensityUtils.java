/*
 * Converts lengths to this screen's pixels, either in proportion to a 750 px wide design or from
 * dp through the display density.
 */
package com.prideno.guoguo.utils;

import android.content.Context;

/**
 * Size conversions for this screen.
 */
public class DensityUtils {
    /** Width of the design drawings, in px. */
    private static final float DESIGN_WIDTH = 750f;

    /** px on this screen for a width of px on the design drawings (scaled to the screen width). */
    public static float piWPx(Context context, float px) {
        // On a 1080 px wide screen, 375 design px gives 375*1080/750 = 540 px.
        return px * context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }

    /** px on this screen for dp. */
    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5,
        // which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
