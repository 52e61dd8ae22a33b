// Stand-in for Baidu location SDK's BDLocationListener: receives each fix from LocationClient on the main thread.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
