/*
 * Shows toasts and dialogs. Two are AlertDialogs from the support library, and three are Dialogs
 * in the MyDialog style, built from app layouts. For those three, texts and listeners are set
 * before show() and the Dialog is returned. Callers' View.OnClickListeners get no reference to the
 * dialog, so closing it after "确定" goes through the returned object. The last method toggles the
 * soft keyboard.
 */
package com.prideno.guoguo.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.prideno.guoguo.R;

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

    /**
     * Callback for the single-button hint dialog; it gets neither the dialog nor the button that
     * was pressed.
     */
    public interface OnIntentListener {
        void onIntent();
    }

    /** A confirm dialog; onOk runs on "确定". */
    public static void showHintDialog(Context context, String msg, DialogInterface.OnClickListener onOk) {
        // A null listener makes "取消" only close the dialog, because AlertDialog buttons dismiss it
        // themselves after their listener.
        new AlertDialog.Builder(context).setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", onOk)
                .show();
    }

    /** A message dialog whose button calls listener.onIntent(). */
    public static void showHintDialog(Context context, boolean cancelable, String msg, final OnIntentListener listener) {
        // With cancelable false, back presses and outside taps do nothing, so the button is the
        // only way to close the dialog.
        new AlertDialog.Builder(context).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener is called without a null check, so it must not be null or the
                        // click throws.
                        listener.onIntent();
                    }
                })
                .show();
    }

    /** The intake success dialog, shown and cancelable: the pickup code and one button. */
    public static Dialog showPutawayDialog(Context context, String pcode, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_putaway);
        ((TextView) dialog.findViewById(R.id.putaway_pcode)).setText(pcode);
        // Nothing here dismisses the dialog on this button; it stays up until listener or the
        // caller closes the returned Dialog.
        dialog.findViewById(R.id.putaway_btn).setOnClickListener(listener);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /** A confirm dialog, shown: the message, "取消" closes it, "确定" calls onOk (which closes it). */
    public static Dialog showMyHintDialog(Context context, String msg, View.OnClickListener onOk) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_my_hint);
        ((TextView) dialog.findViewById(R.id.my_hint_msg)).setText(msg);
        // Cancel only closes the dialog and never calls onOk.
        dialog.findViewById(R.id.my_hint_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.my_hint_ok).setOnClickListener(onOk);
        dialog.show();
        return dialog;
    }

    /** The pad's "is this you?" dialog, shown: the customer's phone and name; "确定" calls onOk. */
    public static Dialog showGetDialog(Context context, String tel, String name, View.OnClickListener onOk) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_get);
        ((TextView) dialog.findViewById(R.id.get_tel)).setText(tel);
        ((TextView) dialog.findViewById(R.id.get_name)).setText(name);
        // As in showMyHintDialog, cancel closes the dialog, while get_ok runs only onOk, which
        // receives the clicked view and not the dialog.
        dialog.findViewById(R.id.get_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.get_ok).setOnClickListener(onOk);
        dialog.show();
        return dialog;
    }

    /** Raises the soft keyboard for the focused field. */
    public static void popupInputMethodWindow(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A toggle: a hidden keyboard is shown with SHOW_FORCED. A keyboard already showing is
        // hidden only if it was shown implicitly, so a forced keyboard stays up.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
