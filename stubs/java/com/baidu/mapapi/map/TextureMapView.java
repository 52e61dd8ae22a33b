// Stand-in for the Baidu map SDK's TextureMapView: a plain view holding a BaiduMap (the map status and
// the my-location layer); no tiles are drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    boolean zoomControls = true;

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Stored only: no zoom buttons exist here, unlike the SDK view's.
     */
    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    /** Stops reporting status changes. */
    public void onDestroy() {
        map.setOnMapStatusChangeListener(null);
    }
}
