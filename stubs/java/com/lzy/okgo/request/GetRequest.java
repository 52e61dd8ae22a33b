// Stand-in for OkGo's GetRequest: builds a tagged okhttp3 GET, runs it on OkHttp's thread and reports on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

public class GetRequest<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Unlike OkGo, which also calls the callback's onStart before the request and onFinish after
     * it, this stub calls only onSuccess or onError.
     */
    public void execute(final Callback<T> callback) {
        Request.Builder builder = new Request.Builder().url(url).get();
        if (tag != null) builder.tag(tag);
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call (cancelTag) reports nothing: its owner has gone away.
                if (!call.isCanceled()) deliver(callback, Response.<T>error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    result = Response.success(callback.convertResponse(response));
                } catch (Throwable t) {
                    if (call.isCanceled()) return;
                    result = Response.error(t);
                } finally {
                    response.close();
                }
                deliver(callback, result);
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, final Response<T> result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccessful()) callback.onSuccess(result);
                else callback.onError(result);
            }
        });
    }
}
