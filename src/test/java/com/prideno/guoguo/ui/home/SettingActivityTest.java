/*
 * Covers the settings screen: the version label, the help link list, logout, and the update check
 * against the version the server holds.
 */
package com.prideno.guoguo.ui.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.prideno.guoguo.R;
import com.prideno.guoguo.ServerTestCase;
import com.prideno.guoguo.cache.CommonFunction;
import com.prideno.guoguo.ui.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class SettingActivityTest extends ServerTestCase {

    /**
     * Runs the click, then drains the main looper so the handlers and dialogs it posted are in
     * place on return.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in before building the screen and waits for the exit row to show, which marks the
     * logged-in state as loaded.
     */
    private SettingActivity launch() throws Exception {
        login();
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitUntil(() -> a.mineLlExit.getVisibility() == View.VISIBLE);
        return a;
    }

    /**
     * Presses a button on the newest dialog, which must be an AlertDialog.
     */
    private static void press(int button) {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    @Test
    public void showsTheVersionAndLinksAndLogsOut() throws Exception {
        SettingActivity a = launch();
        assertEquals("v1.0", a.mineTvIsVersion.getText().toString());
        assertEquals(View.VISIBLE, a.mineLlVersion.getVisibility());
        // A RecyclerView creates no rows until it is measured and laid out, so this gives it a 480
        // by 800 area.
        a.mRecyclerView.measure(0, 0);
        a.mRecyclerView.layout(0, 0, 480, 800);
        assertEquals(2, a.mRecyclerView.getChildCount());
        View help = a.mRecyclerView.getChildAt(0);
        assertEquals("帮助中心", ((TextView) help.findViewById(R.id.item_title)).getText().toString());
        click(help);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "static/help.html", page.getStringExtra("url"));

        click(a.mineLlExit);
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming logout clears the stored user and closes the screen.
        assertNull(CommonFunction.getUserBean(app));
        assertTrue(a.isFinishing());
    }

    @Test
    public void checkUpdateDownloadsANewerVersionOnly() throws Exception {
        SettingActivity a = launch();
        click(a.mineLlVersion);
        waitForToast("您已经是最新新版本了");

        // Raising the seeded version code to 2 makes the server's version newer than v1.0, so the
        // second check offers a download.
        server.seed().getJSONObject("version").put("versioncode", 2);
        click(a.mineLlVersion);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        press(DialogInterface.BUTTON_POSITIVE);
        // The download runs asynchronously; peek waits without taking the intent off the queue.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk saved under external storage must match the server's file byte for byte.
        File apk = new File(Environment.getExternalStorageDirectory(), "com.prideno.guoguo/downApk/parcelapp1.0.apk");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/static/update.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }
}
