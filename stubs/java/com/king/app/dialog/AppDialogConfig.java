// Stand-in for AppUpdater's AppDialogConfig: title, content, OK text and OK click listener for AppDialog.
package com.king.app.dialog;

import android.view.View;

public class AppDialogConfig {
    private String title;
    private String content;
    private String ok = "确定";
    private View.OnClickListener onClickOk;

    public AppDialogConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public AppDialogConfig setContent(String content) {
        this.content = content;
        return this;
    }

    public AppDialogConfig setOk(String ok) {
        this.ok = ok;
        return this;
    }

    public AppDialogConfig setOnClickOk(View.OnClickListener onClickOk) {
        this.onClickOk = onClickOk;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getOk() {
        return ok;
    }

    public View.OnClickListener getOnClickOk() {
        return onClickOk;
    }
}
