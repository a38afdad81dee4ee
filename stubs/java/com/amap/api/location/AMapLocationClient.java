/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationClient (device: AMap's location SDK is a
 * closed device library). It asks Android's own LocationManager (a phone's, or Robolectric's shadow):
 * a known position is reported with error code 0, otherwise it listens until a fix comes (code 0)
 * or 30 s pass (code 13); no enabled provider gives 13, no permission 12. The listener is always
 * called on the main thread.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean located;
    private LocationListener updates;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        boolean gps = option.mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving;
        boolean net = option.mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors;
        if (gps && option.gpsFirst) providers.add(LocationManager.GPS_PROVIDER);
        if (net) providers.add(LocationManager.NETWORK_PROVIDER);
        if (gps && !option.gpsFirst) providers.add(LocationManager.GPS_PROVIDER);
        for (int i = providers.size() - 1; i >= 0; i--) {
            if (!lm.isProviderEnabled(providers.get(i))) providers.remove(i);
        }
        if (providers.isEmpty()) {
            report(new AMapLocation(13, "定位失败，没有可用的定位方式(GPS 和网络定位都已关闭)"));
            return;
        }
        try {
            located = false;
            for (String p : providers) {
                Location last = lm.getLastKnownLocation(p);
                if (last != null) {
                    located = true;
                    report(new AMapLocation(last));
                    if (option.onceLocation) return;
                    break;
                }
            }
            updates = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    located = true;
                    if (option.onceLocation) lm.removeUpdates(this);
                    report(new AMapLocation(location));
                }
            };
            for (String p : providers) {
                lm.requestLocationUpdates(p, 2000, 0, updates, Looper.getMainLooper());
            }
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!located) {
                        lm.removeUpdates(updates);
                        report(new AMapLocation(13, "定位失败，30 秒内没有取得位置"));
                    }
                }
            }, 30000);
        } catch (SecurityException e) {
            report(new AMapLocation(12, "缺少定位权限"));
        }
    }

    /** Stops locating; the listener is not called again. */
    public void onDestroy() {
        main.removeCallbacksAndMessages(null);
        if (updates != null) ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
        listener = null;
    }

    private void report(final AMapLocation location) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLocationChanged(location);
            }
        });
    }
}
