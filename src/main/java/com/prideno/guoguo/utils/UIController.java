package com.prideno.guoguo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's screens and the system pages it leads to.
 */
public class UIController {

    public static void toOtherActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /** Opens this app's page in the system settings (to grant permissions). */
    public static void toYingYSet(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
