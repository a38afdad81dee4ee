/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationListener (device: AMap's location SDK is a
 * closed device library). MainActivity implements it; AMapLocationClient calls it on the main thread.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation aMapLocation);
}
