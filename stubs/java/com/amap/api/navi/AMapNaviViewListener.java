/*
 * Stand-in for AMap's com.amap.api.navi.AMapNaviViewListener (renderer: AMap's closed navigation view).
 * NivActivity passes itself (through BaseNivActivity) to AMapNaviView.setAMapNaviViewListener.
 */
package com.amap.api.navi;

public interface AMapNaviViewListener {

    /** 导航视图已加载(onCreate 之后，主线程) */
    void onNaviViewLoaded();
}
