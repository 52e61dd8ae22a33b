/*
 * Checks that AdvertisingService, when created, turns a location fix from the shadowed
 * LocationManager into saved preferences, or posts a notification when location is off. setUp gets
 * the application and its LocationManager, and setGps switches the location setting and both
 * providers together. Each test then creates the service and runs the main looper. With location
 * on, a simulated fix must appear as "lat" and "lon" in the "location" preferences and the service
 * must stop itself. With location off, notification 1105 must be posted and nothing saved.
 */
package com.prideno.guoguo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;


@RunWith(RobolectricTestRunner.class)
public class AdvertisingServiceTest {
    private Application app;
    private LocationManager lm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Switches the global location setting and both the GPS and network providers together, so the
     * service sees the same state whichever check or provider it uses.
     */
    private void setGps(boolean on) {
        shadowOf(lm).setLocationEnabled(on);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    @Test
    public void savesTheLocationFedThroughLocationManagerAndStops() throws Exception {
        setGps(true);
        // Only create() is driven, with no start command, so whatever the service does with the
        // fix must come from its creation path.
        ServiceController<AdvertisingService> controller = Robolectric.buildService(AdvertisingService.class).create();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(113.9);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        SharedPreferences loc = app.getSharedPreferences("location", Context.MODE_PRIVATE);
        // Polls at most 100 times at 50 ms, about five seconds, and idles the main looper each
        // round so posted callbacks run. The loop ends as soon as "lat" is written.
        for (int i = 0; i < 100 && loc.getString("lat", null) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The coordinates are stored as strings, so the fix's 22.5 is compared as "22.5".
        assertEquals("22.5", loc.getString("lat", null));
        assertEquals("113.9", loc.getString("lon", null));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void withGpsOffPostsTheGpsNotificationInstead() {
        setGps(false);
        Robolectric.buildService(AdvertisingService.class).create();
        // Idling runs whatever the service posted while being created before the notification is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1105));
        // Without a fix, the location preferences must stay empty.
        assertNull(app.getSharedPreferences("location", Context.MODE_PRIVATE).getString("lat", null));
    }
}
