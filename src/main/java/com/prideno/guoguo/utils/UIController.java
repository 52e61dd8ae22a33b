/*
 * Starts app screens and system pages through Intents, putting the data each target reads into
 * extras: "code" ints, "value" strings or beans, "title" and "url" strings. These keys must match
 * what the target activities read. onBack ends a screen with a result that a caller who used the
 * requestCode overload receives in onActivityResult.
 */
package com.prideno.guoguo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.prideno.guoguo.bean.PutawayPackageBean;
import com.prideno.guoguo.ui.WebViewActivity;
import com.prideno.guoguo.ui.expressage.ExpressageDetailActivity;
import com.prideno.guoguo.ui.expressage.MoveExpressageActivity;
import com.prideno.guoguo.ui.expressage.ReturnExpressageActivity;
import com.prideno.guoguo.ui.home.GetParcelActivity;
import com.prideno.guoguo.ui.home.PutawayActivity;
import com.prideno.guoguo.ui.login.ForgetPsdActivity;
import com.prideno.guoguo.ui.mine.RechargeActivity;

/**
 * Opens the app's screens and the system pages it leads to.
 */
public class UIController {

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, so context should be an Activity.
     */
    public static void toOtherActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * The cast throws ClassCastException unless context is an Activity, which later gets
     * requestCode back in onActivityResult.
     */
    public static void toOtherActivity(Context context, Class<?> cls, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, cls), requestCode);
    }

    /** Opens the recharge screen: code 1 the account balance, 2 the SMS credits. */
    public static void toRechargeActivity(Context context, int code) {
        // code is passed on unchecked, so values other than 1 and 2 reach RechargeActivity as they
        // are.
        context.startActivity(new Intent(context, RechargeActivity.class).putExtra("code", code));
    }

    /** Closes the screen with result code 101 and the String extra "value". */
    public static void onBack(Context context, String value) {
        Activity activity = (Activity) context;
        // 101 is not RESULT_OK (-1), so the receiving screen must test for 101 before it reads
        // "value".
        activity.setResult(101, new Intent().putExtra("value", value));
        activity.finish();
    }

    /** Opens this app's page in the system settings (to grant permissions). */
    public static void toYingYSet(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets this start from a non-Activity context such as the Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A web page under a title bar with back. */
    public static void toWebViewActivity(Context context, String title, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title", title).putExtra("url", url));
    }

    /** code 1: change the password; 2: forgot it. */
    public static void toForgetPsdActivity(Context context, int code) {
        context.startActivity(new Intent(context, ForgetPsdActivity.class).putExtra("code", code));
    }

    /** Opens the dialler with the number. */
    public static void toCall(Context context, String tel) {
        // ACTION_DIAL only fills in the dialler and places no call. tel is appended raw, so
        // "13800000000" gives "tel:13800000000".
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    /** The shelving screen with the waybill number prefilled (String extra "value"). */
    public static void toPutawayActivity(Context context, String expressNum) {
        context.startActivity(new Intent(context, PutawayActivity.class).putExtra("value", expressNum));
    }

    /** Moves the parcel (Serializable extra "value"). */
    public static void toMoveExpressageActivity(Context context, PutawayPackageBean.PackageBean item) {
        // The bean travels inside the Intent, so the target works on its own copy, and its changes
        // do not reach item.
        context.startActivity(new Intent(context, MoveExpressageActivity.class).putExtra("value", item));
    }

    /** Takes the parcel out (Serializable extra "value"). */
    public static void toReturnExpressageActivity(Context context, PutawayPackageBean.PackageBean item) {
        // Uses the same "value" key as the move and detail screens.
        context.startActivity(new Intent(context, ReturnExpressageActivity.class).putExtra("value", item));
    }

    /** The parcel's details and history (Serializable extra "value"). */
    public static void toRExpressageDetailActivity(Context context, PutawayPackageBean.PackageBean item) {
        context.startActivity(new Intent(context, ExpressageDetailActivity.class).putExtra("value", item));
    }

    /** The self-service pickup pad, showing the web page url while no customer is served. */
    public static void toGetParcelActivity(Context context, String url) {
        context.startActivity(new Intent(context, GetParcelActivity.class).putExtra("url", url));
    }
}
