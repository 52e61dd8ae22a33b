// Stand-in for AppUpdater's AppDialog: shows one AlertDialog (title, content, OK running the config's listener)
// and closes it on dismissDialog().
package com.king.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public enum AppDialog {
    INSTANCE;

    private AlertDialog dialog;

    public void showDialog(Context context, final AppDialogConfig config) {
        dismissDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        final AlertDialog d = new AlertDialog.Builder(context)
                .setTitle(config.getTitle())
                .setMessage(config.getContent())
                .setPositiveButton(config.getOk(), null)
                .setNegativeButton("取消", null)
                .create();
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                if (dialog == d) dialog = null;
            }
        });
        dialog = d;
        d.show();
        // Replaces the auto-dismissing handler: the listener decides (it usually calls dismissDialog()).
        d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.getOnClickOk() != null) config.getOnClickOk().onClick(v);
                else d.dismiss();
            }
        });
    }

    public void dismissDialog() {
        AlertDialog d = dialog;
        dialog = null;
        if (d != null && d.isShowing()) {
            try {
                d.dismiss();
            } catch (IllegalArgumentException ignored) {
                // window already gone with its activity
            }
        }
    }
}
