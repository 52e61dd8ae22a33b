// Stand-in for the Baidu map SDK's UiSettings: the map's control switches (stored).
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean compassEnabled;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
