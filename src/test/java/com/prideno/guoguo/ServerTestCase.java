/*
 * Base class for Robolectric tests run against an in-process StubServer. Before each test it
 * re-enables ButterKnife clicks, clears FileProvider's cached roots, starts the server and saves
 * its base URL as the app's service address; after each test it stops the server. login() must
 * come before call(), which takes the token from the saved user. waitUntil pumps the main looper
 * until a condition holds, and pull fakes a finger drag.
 */
package com.prideno.guoguo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prideno.guoguo.cache.CommonFunction;
import com.prideno.guoguo.cache.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import stubserver.StubServer;

/** Runs a test with stubs/server started in-process and the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    protected static final String DEMO_TEL = "13800000000";
    protected static final String DEMO_PASSWORD = "123456";
    protected Application app;
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // ButterKnife ignores clicks until a posted runnable runs; one left by an earlier test is gone.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so one write re-enables clicks for every listener.
        enabled.setBoolean(null, true);
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        // Saved before any screen starts, so the app's requests go to this test's server.
        SharedPreferencesUtils.saveServiceData(app, server.baseUrl());
    }

    /** FileProvider keeps the folders of the first test that used it; each test has its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // Clearing the static cache makes the next FileProvider lookup rebuild its roots from this
        // test's context.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Saves the demo agent's login, as the login screen would. */
    protected void login() {
        CommonFunction.saveLoginInfo(app, server.login(DEMO_TEL, DEMO_PASSWORD));
    }

    /** Posts an action to the server as the app would, with the saved login's token. */
    protected JSONObject call(String action, String... kv) throws Exception {
        // Throws NullPointerException when no user is saved, so login() must run first.
        FormBody.Builder f = new FormBody.Builder().add("token", CommonFunction.getUserBean(app).getToken());
        // kv holds name,value pairs: call("a", "id", "5") posts token and id=5. An odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            f.add(kv[i], kv[i + 1]);
        }
        Request r = new Request.Builder().url(server.baseUrl() + action).post(f.build()).build();
        // Try-with-resources closes the response after the body is read as one JSON object.
        try (Response res = new OkHttpClient().newCall(r).execute()) {
            return JSON.parseObject(res.body().string());
        }
    }

    /** Runs the main looper until the condition holds (requests answer on OkHttp's threads). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 1500 rounds of 20 ms bound the wait to about 30 s, plus the looper's work.
        for (int i = 0; i < 1500; i++) {
            // Runs what OkHttp threads posted to the main thread; the sleep gives those threads
            // time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Drags the refresh layout down from its top by 80dp, as a finger would, and lets go. */
    protected static void pull(View layout) {
        // step is 40 dp in pixels, e.g. 120 px at density 3.
        float x = layout.getWidth() / 2f, step = 40 * layout.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 3; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            // The events are DOWN at y=10, then MOVE at 10+step and 10+2*step, then UP still at
            // 10+2*step because min caps i at 2. They are 50 ms apart and cover 80 dp.
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, action, x, 10 + Math.min(i, 2) * step, 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) throws Exception {
        // Only the latest toast counts; an earlier toast with this text is ignored.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
