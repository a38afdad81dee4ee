/*
 * Stand-in for AMap's com.amap.api.navi.AMapNaviListener (device/renderer: AMap's closed navigation SDK).
 * The navigator's callbacks, all on the main thread; BaseNivActivity implements them, NivActivity
 * overrides onCalculateRouteSuccess.
 */
package com.amap.api.navi;

public interface AMapNaviListener {

    /** 导航初始化成功(addAMapNaviListener 之后) */
    void onInitNaviSuccess();

    /** 导航初始化失败(替身里不会发生) */
    void onInitNaviFailure();

    void onCalculateRouteSuccess();

    /** errorInfo: 路线计算失败的原因码 */
    void onCalculateRouteFailure(int errorInfo);

    /** type: startNavi 的导航类型 */
    void onStartNavi(int type);
}
