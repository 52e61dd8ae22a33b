/*
 * Reads and writes the server base address in the private "config" file, falling back to a
 * constant when none is saved. getSharedPreferences simply opens any named file in the given mode.
 */
package com.prideno.guoguo.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.prideno.guoguo.net.HttpCode;

/**
 * Access to the app's preference files.
 */
public class SharedPreferencesUtils {
    private static final String CONFIG = "config";
    private static final String SERVICE = "service_url";

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    /** Saves the server base address the requests go to. */
    public static void saveServiceData(Context context, String url) {
        // commit writes synchronously, so a following getServiceData sees the new address.
        context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit().putString(SERVICE, url).commit();
    }

    /** The saved server base address, or the first of HttpCode.BASE_ONE_STR. */
    public static String getServiceData(Context context) {
        // The default applies only while no address has been saved.
        return context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE)
                .getString(SERVICE, HttpCode.BASE_ONE_STR[0]);
    }
}
