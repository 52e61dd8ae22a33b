package com.prideno.guoguo.base;

import android.os.Environment;

import java.io.File;

/**
 * App-wide constants.
 */
public class MobileConstants {
    /** The advertising picture AdvertisingService.downloadFile writes. */
    public static String ADVERTISINGFILE = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "com.prideno.guoguo" + File.separator + "Advertising"
            + File.separator + "cj_prestrain_ad.jpg";
    /** Whether the OCR sign-in has answered with a token. */
    public static boolean hasGotToken = false;
}
