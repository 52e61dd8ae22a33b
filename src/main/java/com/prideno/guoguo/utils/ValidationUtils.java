/*
 * Checks input strings and the saved login, and dims an Activity window while a PopupWindow shows.
 * isLogin reads the user stored through CommonFunction and shows a short toast when there is none,
 * so callers can simply stop on false.
 */
package com.prideno.guoguo.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.prideno.guoguo.bean.UserBean;
import com.prideno.guoguo.cache.CommonFunction;

/**
 * Checks of input and of the login.
 */
public class ValidationUtils {

    /** True when a login with a token is saved; otherwise says so. */
    public static boolean isLogin(Context context) {
        UserBean user = CommonFunction.getUserBean(context);
        // A saved user with a null or empty token counts as not logged in.
        if (user == null || TextUtils.isEmpty(user.getToken())) {
            DialogUtils.showShortToast(context, "请先登录");
            return false;
        }
        return true;
    }

    /** True for an 11-digit mobile number starting with 1. */
    public static boolean isMobile(String phone) {
        // matches needs the whole string to fit: "13800000000" passes, while "1380000000" (10
        // digits) or "+8613800000000" fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isEmpty(String s) {
        // Unlike TextUtils.isEmpty, whitespace-only text also counts as empty.
        return s == null || s.trim().length() == 0;
    }

    /** Dims the window while the popup shows. */
    public static void setAlpha(Context context, PopupWindow popupWindow) {
        final Activity activity = (Activity) context;
        // Setting this dismiss listener replaces any the popup had before; restoring alpha 1
        // depends on it.
        setWindowAlpha(activity, 0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1f);
            }
        });
    }

    private static void setWindowAlpha(Activity activity, float alpha) {
        // Changing a field on the returned attributes has no effect until setAttributes applies
        // them to the window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
