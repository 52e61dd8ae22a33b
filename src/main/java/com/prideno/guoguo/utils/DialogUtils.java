package com.prideno.guoguo.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

/**
 * Toasts and dialogs.
 */
public class DialogUtils {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public interface OnIntentListener {
        void onIntent();
    }

    /** A confirm dialog; onOk runs on "确定". */
    public static void showHintDialog(Context context, String msg, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context).setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", onOk)
                .show();
    }

    /** A message dialog whose button calls listener.onIntent(). */
    public static void showHintDialog(Context context, boolean cancelable, String msg, final OnIntentListener listener) {
        new AlertDialog.Builder(context).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onIntent();
                    }
                })
                .show();
    }
}
