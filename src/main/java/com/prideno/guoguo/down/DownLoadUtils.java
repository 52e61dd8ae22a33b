/*
 * Fetches the package with OkGo into a fixed folder. It then opens the file through a FileProvider
 * uri with an ACTION_VIEW intent of the package-archive type, which the system installer handles.
 */
package com.prideno.guoguo.down;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.prideno.guoguo.utils.DialogUtils;
import com.prideno.guoguo.utils.SDCardUtils;

import java.io.File;

/**
 * Downloads the app's update and hands it to the package installer.
 */
public class DownLoadUtils {

    /** Into <external>/com.prideno.guoguo/downApk/fileName, the folder the home screen empties. */
    public static void downLoadApk(final Context context, String url, String fileName) {
        // creatDir returns the full path; only its parent folder and the file name are passed on.
        File target = new File(SDCardUtils.creatDir("downApk", fileName));
        // The toast appears before the request starts.
        DialogUtils.showShortToast(context, "正在下载更新…");
        OkGo.<File>get(url).execute(new FileCallback(target.getParent(), fileName) {
            @Override
            public void onSuccess(Response<File> response) {
                // The authority, package name plus ".fileprovider", must match a provider declared
                // by the app, or getUriForFile throws.
                Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileprovider", response.body()), "application/vnd.android.package-archive");
                // The read grant lets the installer open the uri. NEW_TASK is needed because
                // context may not be an activity.
                context.startActivity(intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public void onError(Response<File> response) {
                // A failed download only shows a toast, and nothing is retried.
                DialogUtils.showShortToast(context, "下载失败");
            }
        });
    }
}
