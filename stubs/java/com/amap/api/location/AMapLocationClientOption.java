/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationClientOption (device: closed location SDK).
 * Only the settings MainActivity makes; AMapLocationClient reads them.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** 只用网络定位 */
        Battery_Saving,
        /** 只用 GPS */
        Device_Sensors,
        /** GPS 和网络定位 */
        Hight_Accuracy
    }

    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    boolean gpsFirst;
    boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    /** 地址由服务端给出(currentAddr)，这里不取地址 */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }
}
