/*
 * Returns true when either the GPS or the network location provider is enabled, so a network-only
 * location setting also counts as on.
 */
package com.prideno.guoguo.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location switch state.
 */
public class GPSUtil {

    /** True when GPS or network location is switched on. */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
