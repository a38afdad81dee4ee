/*
 * Stand-in for AMap's com.amap.api.navi.model.NaviLatLng (device/renderer: AMap's closed navigation SDK).
 * A navigation point: start, end and way points of a route.
 */
package com.amap.api.navi.model;

public class NaviLatLng {

    private final double latitude;
    private final double longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "NaviLatLng [latitude=" + latitude + ", longitude=" + longitude + "]";
    }
}
