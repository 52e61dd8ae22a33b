// Stand-in for OkGo's FileCallback: streams the response body into destDir/fileName (creating the folder).
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback implements Callback<File> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String destDir;
    private final String fileName;

    public FileCallback(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + response.request().url());
        File dir = new File(destDir);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        String name = fileName;
        if (name == null || name.isEmpty()) {
            java.util.List<String> segs = response.request().url().pathSegments();
            name = segs.isEmpty() || segs.get(segs.size() - 1).isEmpty() ? "download" : segs.get(segs.size() - 1);
        }
        File target = new File(dir, name);
        File part = new File(dir, name + ".part");
        ResponseBody body = response.body();
        long total = body == null ? -1 : body.contentLength();
        long done = 0;
        int lastPercent = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                int percent = total > 0 ? (int) (done * 100 / total) : -1;
                // OkGo refreshes download progress on a time interval, but this stub posts only
                // when the whole percent changes. For a 1 MB body that is at most 101 posts. With
                // no length (total -1) the percent stays -1, so only the first chunk is reported.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    postProgress(done, total);
                }
            }
        } catch (IOException e) {
            part.delete();
            throw e;
        }
        if (target.exists() && !target.delete()) throw new IOException("cannot replace " + target);
        if (!part.renameTo(target)) throw new IOException("cannot rename to " + target);
        return target;
    }

    private void postProgress(final long current, final long total) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total);
            }
        });
    }

    /** Main thread; total is -1 when the server sends no length. */
    public void downloadProgress(long currentSize, long totalSize) {
    }

    @Override
    public abstract void onSuccess(Response<File> response);

    @Override
    public void onError(Response<File> response) {
    }
}
