// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the my-location layer is drawn.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL }

    final LocationMode mode;
    final BitmapDescriptor marker;
    final int fillColor, strokeColor;

    /**
     * enableDirection is not kept here; the SDK uses it to turn the marker.
     */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor marker,
                                   int fillColor, int strokeColor) {
        this.mode = mode;
        this.marker = marker;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }
}
