/*
 * Stand-in for AMap's com.amap.api.navi.AMapNavi (device/renderer: AMap's closed navigation SDK).
 * No route engine: each listener added hears onInitNaviSuccess; GPS is ready when the platform's GPS
 * provider is enabled; a drive route "succeeds" for a non-empty destination list and fails otherwise;
 * startNavi starts once a route exists. Callbacks run on the main thread.
 */
package com.amap.api.navi;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    /** 没有终点时路线计算失败的原因码 */
    private static final int ERROR_NO_DESTINATION = 6;

    private static AMapNavi instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private boolean routed;

    private AMapNavi(Context context) {
        this.context = context;
    }

    /** 每个 Application 一个导航对象 */
    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AMapNavi(context.getApplicationContext());
        }
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        listeners.add(listener);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) listener.onInitNaviSuccess();
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public boolean isGpsReady() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** 从当前位置经途经点到终点计算驾车路线 */
    public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        // Only whether the destination list is empty decides the outcome in this stub; way points
        // and strategy are ignored, whereas the SDK uses them to plan the route.
        final boolean ok = to != null && !to.isEmpty();
        routed = ok;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : new ArrayList<>(listeners)) {
                    if (ok) {
                        l.onCalculateRouteSuccess();
                    } else {
                        l.onCalculateRouteFailure(ERROR_NO_DESTINATION);
                    }
                }
            }
        });
        return ok;
    }

    public boolean startNavi(final int type) {
        if (!routed) {
            return false;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : new ArrayList<>(listeners)) {
                    l.onStartNavi(type);
                }
            }
        });
        return true;
    }

    public void stopNavi() {
        routed = false;
    }

    public void destroy() {
        listeners.clear();
        synchronized (AMapNavi.class) {
            instance = null;
        }
    }
}
