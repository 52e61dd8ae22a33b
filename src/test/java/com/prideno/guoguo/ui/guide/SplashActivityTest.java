/*
 * Tests the splash screen's permission flow. answerPermissions builds the activity, takes the
 * permission request it made during setup, and answers it either all granted or with the first
 * permission denied. In both cases the granted permissions are also granted in the shadow app, so
 * later permission checks agree with the reply. When everything is granted, the screen starts both
 * services and opens MainActivity after a delay of between 2.9 and 3.1 seconds of main-looper
 * time. When one is denied, it shows a toast, opens the app settings page and finishes. The last
 * test forces a rationale so the permissions dispatcher shows a dialog first.
 */
package com.prideno.guoguo.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.prideno.guoguo.ServerTestCase;
import com.prideno.guoguo.service.AdvertisingService;
import com.prideno.guoguo.socket.VoiceService;
import com.prideno.guoguo.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SplashActivityTest extends ServerTestCase {

    private SplashActivity answerPermissions(boolean denyOne) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // A new int array is all zeros, and zero equals PERMISSION_GRANTED, so only index 0 needs
        // setting for the denial.
        int[] results = new int[request.requestedPermissions.length];
        if (denyOne) {
            results[0] = PackageManager.PERMISSION_DENIED;
            // copyOfRange from 1 grants every requested permission except the denied first one.
            shadowOf(app).grantPermissions(Arrays.copyOfRange(request.requestedPermissions, 1, results.length));
        } else {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return splash;
    }

    @Test
    public void grantedStartsBothServicesAndOpensHomeAfterTheDelay() {
        SplashActivity splash = answerPermissions(false);
        Set<String> services = new HashSet<>();
        // Started services are drained into a set because their order is not checked.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(i.getComponent().getClassName());
        }
        assertTrue(services.contains(AdvertisingService.class.getName()));
        assertTrue(services.contains(VoiceService.class.getName()));
        shadowOf(splash).getNextStartedActivity(); // the permission request
        // After 2900 ms nothing new may have started; another 200 ms must bring MainActivity. This
        // pins the delay between 2.9 and 3.1 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void oneDeniedShowsTheHintOpensTheSettingsPageAndCloses() {
        SplashActivity splash = answerPermissions(true);
        assertEquals("没有相关权限", ShadowToast.getTextOfLatestToast());
        Set<String> actions = new HashSet<>();
        // Every started activity is collected because the settings intent is not the only one
        // queued; the permission request is queued too.
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
            actions.add(i.getAction());
        }
        assertTrue(actions.contains(Settings.ACTION_APPLICATION_DETAILS_SETTINGS));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theRationaleStaysOnBackUntilItsButtonAsksForThePermissions() {
        // Only the first permission in the dispatcher's list is marked for rationale, which is
        // enough for the dialog to appear on setup.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(SplashActivityPermissionsDispatcher.PERMISSION_MOREPERMISITION[0], true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // A back press followed by an idle must leave the dialog showing, so the rationale can
        // only be left through its button.
        rationale.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rationale.isShowing());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button repeats the request with the dispatcher's own request code.
        assertEquals(SplashActivityPermissionsDispatcher.REQUEST_MOREPERMISITION, shadowOf(splash).getLastRequestedPermission().requestCode);
    }
}
