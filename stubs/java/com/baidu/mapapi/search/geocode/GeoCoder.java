// Stand-in for the Baidu search SDK's GeoCoder: hands on to the android.location.Geocoder it holds (one
// per GeoCoder) and delivers each result to the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The platform geocoder all lookups go to. */
    public final Geocoder geocoder;
    private OnGetGeoCoderResultListener listener;

    private GeoCoder(Context context) {
        geocoder = new Geocoder(context);
    }

    /** The SDK is not initialised with a Context here, so the running application's is used. */
    public static GeoCoder newInstance() {
        try {
            return new GeoCoder((Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Looks up "city address". */
    public boolean geocode(GeoCodeOption option) {
        lookup(option.city + " " + option.address, null);
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        lookup(null, option.location);
        return true;
    }

    /**
     * Lookups already running still finish, but their results are dropped; the SDK also releases
     * the search instance here.
     */
    public void destroy() {
        listener = null;
    }

    /** A name lookup when name is set, else a point lookup; API 33+ uses the listener forms. */
    private void lookup(final String name, final LatLng point) {
        if (Build.VERSION.SDK_INT >= 33) {
            Geocoder.GeocodeListener l = new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> found) {
                    deliver(name, point, found);
                }

                @Override
                public void onError(String message) {
                    deliver(name, point, null);
                }
            };
            if (name != null) {
                geocoder.getFromLocationName(name, 1, l);
            } else {
                geocoder.getFromLocation(point.latitude, point.longitude, 1, l);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> found = null;
                try {
                    found = name != null ? geocoder.getFromLocationName(name, 1)
                            : geocoder.getFromLocation(point.latitude, point.longitude, 1);
                } catch (Exception ignored) {
                    // reported as not found
                }
                deliver(name, point, found);
            }
        }).start();
    }

    private void deliver(final String name, final LatLng point, List<Address> found) {
        final Address a = found == null || found.isEmpty() ? null : found.get(0);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (name != null) {
                    GeoCodeResult r = new GeoCodeResult();
                    if (a == null || !a.hasLatitude() || !a.hasLongitude()) {
                        r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    } else {
                        r.location = new LatLng(a.getLatitude(), a.getLongitude());
                    }
                    listener.onGetGeoCodeResult(r);
                    return;
                }
                ReverseGeoCodeResult r = new ReverseGeoCodeResult();
                if (a == null) {
                    r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    ReverseGeoCodeResult.AddressComponent d = r.addressDetail;
                    d.countryName = orEmpty(a.getCountryName());
                    d.province = orEmpty(a.getAdminArea());
                    d.city = orEmpty(a.getLocality());
                    d.district = orEmpty(a.getSubLocality());
                    d.street = orEmpty(a.getThoroughfare());
                    d.streetNumber = orEmpty(a.getSubThoroughfare());
                    r.sematicDescription = orEmpty(a.getFeatureName());
                }
                listener.onGetReverseGeoCodeResult(r);
            }
        });
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
