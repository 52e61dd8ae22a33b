// Stand-in for the Baidu map SDK's BaiduMap: holds the map status and the my-location layer;
// setMapStatus and animateMapStatus apply the new status and report it to the OnMapStatusChangeListener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12f);
    private OnMapStatusChangeListener listener;
    boolean myLocationEnabled;
    MyLocationData locationData;
    MyLocationConfiguration locationConfiguration;

    public MapStatus getMapStatus() {
        return status;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update.status, 3);
    }

    /** Moves at once (no animation), reporting as an API change. */
    public void animateMapStatus(MapStatusUpdate update) {
        moveTo(update.status, 2);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    /** Parts the new status leaves unset keep their current value. */
    private void moveTo(MapStatus to, int reason) {
        OnMapStatusChangeListener l = listener;
        if (l != null) {
            l.onMapStatusChangeStart(status);
            l.onMapStatusChangeStart(status, reason);
        }
        status = new MapStatus(to.target != null ? to.target : status.target, Float.isNaN(to.zoom) ? status.zoom : to.zoom);
        if (l != null) {
            l.onMapStatusChange(status);
            l.onMapStatusChangeFinish(status);
        }
    }
}
