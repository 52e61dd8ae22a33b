// Stand-in for Baidu location SDK's LocationClient: hands on to android.location.LocationManager (GPS/network),
// geocodes with android.location.Geocoder and delivers BDLocations on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LocationClient {
    private static final String TAG = "LocationClient";
    private static final ExecutorService GEOCODER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "LocationClient-geocoder");
            t.setDaemon(true);
            return t;
        }
    });

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            dispatch(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /** May be called from any thread; updates arrive on the main looper. */
    public void start() {
        synchronized (this) {
            if (started) return;
            started = true;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return;
        Location last = null;
        for (String provider : providers()) {
            try {
                if (lm.getProvider(provider) == null || !lm.isProviderEnabled(provider)) continue;
                // With a scan span of 0 this asks for continuous updates, as often as the provider
                // gives them, whereas the Baidu SDK locates only once when the span is under 1000
                // ms.
                lm.requestLocationUpdates(provider, Math.max(0, option.getScanSpan()), 0f, androidListener, Looper.getMainLooper());
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "provider " + provider + " unavailable", e);
            }
        }
        // If no provider is enabled or none has a last fix, listeners hear nothing until a fix
        // comes, whereas the Baidu SDK reports a failed fix through an error location type.
        if (last != null) dispatch(last);
    }

    public void stop() {
        synchronized (this) {
            if (!started) return;
            started = false;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) lm.removeUpdates(androidListener);
    }

    private List<String> providers() {
        List<String> list = new ArrayList<>();
        LocationClientOption.LocationMode mode = option.getLocationMode();
        if (option.isOpenGps() && mode != LocationClientOption.LocationMode.Battery_Saving) list.add(LocationManager.GPS_PROVIDER);
        if (mode != LocationClientOption.LocationMode.Device_Sensors) list.add(LocationManager.NETWORK_PROVIDER);
        return list;
    }

    private void dispatch(Location l) {
        final BDLocation bd = new BDLocation();
        bd.setLocType(LocationManager.GPS_PROVIDER.equals(l.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        bd.setLatitude(l.getLatitude());
        bd.setLongitude(l.getLongitude());
        bd.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(l.getTime())));
        bd.setRadius(l.getAccuracy());
        bd.setSpeed(l.getSpeed());
        bd.setSatelliteNumber(l.getExtras() != null ? l.getExtras().getInt("satellites", 0) : 0);
        final Runnable deliver = new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                for (BDLocationListener listener : listeners) listener.onReceiveLocation(bd);
            }
        };
        if (option.isNeedAddress() || "all".equals(option.getAddrType())) {
            GEOCODER.execute(new Runnable() {
                @Override
                public void run() {
                    fillAddress(bd);
                    main.post(deliver);
                }
            });
        } else {
            main.post(deliver);
        }
    }

    private void fillAddress(BDLocation bd) {
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(bd.getLatitude(), bd.getLongitude(), 1);
            if (found == null || found.isEmpty()) return;
            Address a = found.get(0);
            bd.setProvince(a.getAdminArea());
            bd.setCity(a.getLocality());
            bd.setDistrict(a.getSubLocality());
            bd.setAddrStr(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
        } catch (Exception e) {
            Log.w(TAG, "geocoder failed", e);
        }
    }
}
