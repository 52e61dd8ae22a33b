/*
 * Drives AddressActivity, a map-based place picker, with location data from three sources. These
 * are values saved through CommonFunction, fixes simulated on the shadowed LocationManager, and
 * addresses fed to the shadowed geocoder behind a.geoCoder. launch builds the activity through
 * setup, feed sets the geocoder to answer one address, and saveLocation stores a complete earlier
 * place. The tests check the map centre and zoom, the result the confirm button returns, search
 * within the current city, and the refusals when nothing is located or permission is denied.
 */
package com.prideno.guoguo.ui.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatus;
import com.prideno.guoguo.ServerTestCase;
import com.prideno.guoguo.cache.CommonFunction;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.Locale;

public class AddressActivityTest extends ServerTestCase {

    private AddressActivity launch() {
        return Robolectric.buildActivity(AddressActivity.class).setup().get();
    }

    private static void feed(AddressActivity a, double lat, double lon) {
        Address found = new Address(Locale.CHINA);
        found.setLatitude(lat);
        found.setLongitude(lon);
        found.setAdminArea("广东省");
        found.setLocality("深圳市");
        found.setSubLocality("南山区");
        // After this call every lookup through the screen's geocoder answers this one address
        // until it is fed again.
        shadowOf(a.geoCoder.geocoder).setFromLocation(Collections.singletonList(found));
    }

    private static void click(android.view.View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * All location values are saved as strings, here latitude 22.54 and longitude 114.05 with
     * their province, city, district and full address.
     */
    private void saveLocation() {
        CommonFunction.saveLocLat(app, "22.54");
        CommonFunction.saveLocLon(app, "114.05");
        CommonFunction.saveLocProvince(app, "广东省");
        CommonFunction.saveLocCity(app, "深圳市");
        CommonFunction.saveLocDistrict(app, "福田区");
        CommonFunction.saveLocAddress(app, "广东省深圳市福田区");
    }

    @Test
    public void showsTheSavedLocationAndReturnsIt() {
        saveLocation();
        AddressActivity a = launch();
        // The city label comes from the saved city, and the map is centred on the saved
        // coordinates at zoom 17.
        assertEquals("深圳市", a.tvSearchCity.getText().toString());
        MapStatus status = a.mBaiduMap.getMapStatus();
        assertEquals(22.54, status.target.latitude, 1e-9);
        assertEquals(114.05, status.target.longitude, 1e-9);
        assertEquals(17f, status.zoom, 0);

        click(a.getBtnRight());
        // Confirming returns result code 101 with the saved full address in the "value" extra.
        assertEquals(101, shadowOf(a).getResultCode());
        assertEquals("广东省深圳市福田区", shadowOf(a).getResultIntent().getStringExtra("value"));
    }

    @Test
    public void followsLocationFixesAndSavesTheConfirmedPlace() throws Exception {
        // Granting fine location and enabling GPS lets the screen receive the simulated fix. feed
        // runs before the fix so the lookup triggered by it finds the address.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AddressActivity a = launch();
        feed(a, 22.53, 113.93);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.53);
        fix.setLongitude(113.93);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // The current address joins province, city and district, here 广东省 + 深圳市 + 南山区.
        waitUntil(() -> "广东省深圳市南山区".equals(a.mCurrentAddress));
        assertEquals(22.53, a.mBaiduMap.getMapStatus().target.latitude, 1e-9);
        assertEquals(113.93, a.mLocLon, 1e-9);
        BDLocation failed = new BDLocation(); // a failed fix as the location SDK reports it
        failed.setLocType(167);
        failed.setLatitude(Double.MIN_VALUE);
        failed.setLongitude(Double.MIN_VALUE);
        // A failed fix arrives after the good one. The assertions below show it leaves the
        // confirmed place unchanged.
        a.myListener.onReceiveLocation(failed);
        click(a.findViewById(com.prideno.guoguo.R.id.iv_current_poi));

        click(a.getBtnRight());
        assertEquals("广东省深圳市南山区", shadowOf(a).getResultIntent().getStringExtra("value"));
        // Confirming also saves the place under user_loc_lat, user_loc_lon and the district.
        assertEquals(22.53, CommonFunction.getLocData(app, "user_loc_lat"), 1e-9);
        assertEquals(113.93, CommonFunction.getLocData(app, "user_loc_lon"), 1e-9);
        assertEquals("南山区", CommonFunction.getLocDistrictData(app));
    }

    @Test
    public void searchesATypedAddressInTheCurrentCityAndFollowsTheMap() throws Exception {
        saveLocation();
        AddressActivity a = launch();
        // An empty search box is refused before any lookup.
        click(a.findViewById(com.prideno.guoguo.R.id.btn_search));
        waitForToast("请输入详细地址");

        a.etSearchAddress.setText("科技园");
        // With text but nothing fed to the geocoder, the search reports the address as not found.
        click(a.findViewById(com.prideno.guoguo.R.id.btn_search));
        waitForToast("找不到该地址!");

        feed(a, 22.54, 113.95);
        // Once the geocoder has an answer, the same search moves the map to longitude 113.95 and
        // updates the current address, longitude and city.
        click(a.findViewById(com.prideno.guoguo.R.id.btn_search));
        waitUntil(() -> "广东省深圳市南山区".equals(a.mCurrentAddress));
        assertEquals(113.95, a.mBaiduMap.getMapStatus().target.longitude, 1e-9);
        assertEquals(113.95, a.mCurrentLon, 1e-9);
        assertEquals("深圳市", a.mCurrentCity);
    }

    @Test
    public void withNothingLocatedItRefusesAndWithoutPermissionItCloses() throws Exception {
        // With no saved location and no fix, both search and confirm are refused, and the screen
        // stays open.
        AddressActivity a = launch();
        click(a.findViewById(com.prideno.guoguo.R.id.btn_search));
        waitForToast("未成功定位！");
        click(a.getBtnRight());
        waitForToast("未定位成功");
        assertFalse(a.isFinishing());

        // The screen asked for permissions on launch with REQUEST_PERMISSION_CODE. Denying both
        // entries shows a toast and finishes the screen.
        assertEquals(AddressActivity.REQUEST_PERMISSION_CODE, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(AddressActivity.REQUEST_PERMISSION_CODE, AddressActivity.requestPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitForToast("没有权限!");
        assertTrue(a.isFinishing());
    }
}
