/*
 * Keeps two private preference files. "login" holds the user as a JSON string, read back with
 * fastjson. "location" holds the last position, every value stored as a string. Writes use commit,
 * so the data is on disk when the call returns. The location getters answer "" when nothing is
 * saved, and getLocData turns that into 0.
 */
package com.prideno.guoguo.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.prideno.guoguo.bean.UserBean;

/**
 * The saved login and the last location.
 */
public class CommonFunction {
    private static final String LOGIN = "login";
    private static final String USER = "user";
    private static final String LOCATION = "location";

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void saveLoginInfo(Context context, String userJson) {
        // Stores the JSON as given, with no check that it parses as a UserBean.
        prefs(context, LOGIN).edit().putString(USER, userJson).commit();
    }

    /** The saved login, or null when there is none. */
    public static UserBean getUserBean(Context context) {
        String json = prefs(context, LOGIN).getString(USER, null);
        // Missing or empty text gives null, which is why BaseActivity supplies an empty UserBean.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, UserBean.class);
    }

    private static void saveLoc(Context context, String key, String value) {
        prefs(context, LOCATION).edit().putString(key, value).commit();
    }

    public static void saveLocLat(Context context, String value) {
        // Stored as a string; getLocData parses it back.
        saveLoc(context, "lat", value);
    }

    public static void saveLocLon(Context context, String value) {
        saveLoc(context, "lon", value);
    }

    public static void saveLocProvince(Context context, String value) {
        saveLoc(context, "province", value);
    }

    public static void saveLocCity(Context context, String value) {
        saveLoc(context, "city", value);
    }

    public static void saveLocDistrict(Context context, String value) {
        saveLoc(context, "district", value);
    }

    public static void saveLocAddress(Context context, String value) {
        saveLoc(context, "address", value);
    }

    /** Forgets the saved login. */
    public static void clearLogin(Context context) {
        // Removes only the user key; the location file is untouched.
        prefs(context, LOGIN).edit().remove(USER).commit();
    }

    private static String getLoc(Context context, String key) {
        // "" is the default, so the string getters never return null for a missing key.
        return prefs(context, LOCATION).getString(key, "");
    }

    public static String getLocAddressData(Context context) {
        return getLoc(context, "address");
    }

    public static String getLocProvinceData(Context context) {
        return getLoc(context, "province");
    }

    public static String getLocCityData(Context context) {
        return getLoc(context, "city");
    }

    public static String getLocDistrictData(Context context) {
        return getLoc(context, "district");
    }

    /** "user_loc_lat" or "user_loc_lon" as saved by saveLocLat/saveLocLon; 0 when unset. */
    public static double getLocData(Context context, String key) {
        // Any key other than "user_loc_lat" reads the longitude, so a misspelled key gets lon
        // rather than an error.
        String value = getLoc(context, "user_loc_lat".equals(key) ? "lat" : "lon");
        try {
            // A saved "31.23" gives 31.23. An unset value is "", which throws here and ends as 0.
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
