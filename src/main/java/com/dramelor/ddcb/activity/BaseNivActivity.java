/*
 * Base for navigation screens on the AMap navigation SDK. onCreate takes the shared AMapNavi
 * instance and registers this activity as its listener, and the lifecycle methods forward to
 * mAMapNaviView. That field is not assigned in this class. When the SDK reports init success, the
 * start and end points are appended to sList and eList; the other callbacks only log.
 */
package com.dramelor.ddcb.activity;

import android.os.Bundle;
import android.util.Log;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航基类: 持有导航对象和导航视图, 监听导航事件, 起点终点在导航初始化成功后加入
 */
public class BaseNivActivity extends MyAutoLayoutActivity implements AMapNaviListener, AMapNaviViewListener {

    /**
     * onResume and onPause use this view without a null check, so it must be set before the
     * activity resumes; onDestroy guards it.
     */
    protected AMapNaviView mAMapNaviView;
    protected AMapNavi mAMapNavi;
    /**
     * mStartLatlng and mEndLatlng must be set before onInitNaviSuccess fires, or null is appended
     * to the lists.
     */
    protected NaviLatLng mStartLatlng;
    protected NaviLatLng mEndLatlng;
    /**
     * The list references are final, and their contents are filled in onInitNaviSuccess.
     */
    protected final List<NaviLatLng> sList = new ArrayList<NaviLatLng>();
    protected final List<NaviLatLng> eList = new ArrayList<NaviLatLng>();
    protected List<NaviLatLng> mWayPointList = new ArrayList<NaviLatLng>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application context so the shared navigation instance is not bound to this
        // activity.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 参数错误时子类在 setContentView 之前就 finish 了, 没有导航视图
        if (mAMapNaviView != null) {
            mAMapNaviView.onDestroy();
        }
        // Guidance is stopped before the navigation object is destroyed; both calls run even when
        // no view was created.
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
    }

    /**
     * 导航初始化成功, 加入起点和终点
     */
    @Override
    public void onInitNaviSuccess() {
        Log.i("BaseNivActivity", "onInitNaviSuccess");
        // Each init success appends again, so a second success adds the same points a second time.
        sList.add(mStartLatlng);
        eList.add(mEndLatlng);
    }

    @Override
    public void onInitNaviFailure() {
        Log.i("BaseNivActivity", "onInitNaviFailure");
    }

    @Override
    public void onCalculateRouteSuccess() {
        Log.i("BaseNivActivity", "onCalculateRouteSuccess");
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        Log.i("BaseNivActivity", "onCalculateRouteFailure " + errorInfo);
    }

    @Override
    public void onStartNavi(int type) {
        Log.i("BaseNivActivity", "onStartNavi " + type);
    }

    @Override
    public void onNaviViewLoaded() {
        Log.i("BaseNivActivity", "onNaviViewLoaded");
    }
}
