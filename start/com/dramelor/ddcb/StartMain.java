/*
 * A Robolectric test that serves as the app's launcher. The order of its steps matters: the API
 * address property, the permissions and the simulated location fixes must all exist before
 * MainActivity is built, and the screen is read only after the main looper has drained its queued
 * work. The fake position can be moved with the lat and lon system properties.
 */
package com.dramelor.ddcb;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelor.ddcb.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动：README 的启动命令（mvn test -Dtest=StartMain）。
 * 像手机一样启动应用：API 替身服务器在 127.0.0.1，授予定位权限、把设备放在开通城市（郑州），
 * 由清单启动 MainActivity，等服务器的回答处理完，打印屏幕上的文字，并把窗口画到 target/main.png。
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        // Published as the ddcb.api.url system property before any activity is created.
        System.setProperty("ddcb.api.url", server.url());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        // Both providers are enabled and get the same fix, so code that asks either the GPS or the
        // network provider sees the position; the fix is stamped with the current time.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(Double.parseDouble(System.getProperty("lat", "34.7466")));
            location.setLongitude(Double.parseDouble(System.getProperty("lon", "113.6254")));
            location.setTime(System.currentTimeMillis());
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).simulateLocation(location);
        }
        // setup() drives the activity through create, start, postCreate, resume and visible, like
        // a normal launch.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int seen = -1;
        // Every 300 ms this runs the queued main-thread tasks and counts the server's requests. It
        // stops once a pass sees no new request, or after 15 seconds; seen starts at -1 so the
        // first pass never stops it. Example: counts of 2, 3, 3 end the loop on the third pass.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            int now = server.requests().size();
            if (now == seen) break;
            seen = now;
        }
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at a fixed 480x800, so the text dump and
        // the picture always have that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("==== 屏幕 ====");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main.png");
        // Creates target/ if it is missing; the path is relative to the working directory.
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("==== 截图: " + png.getAbsolutePath());
        server.stop();
    }

    private static void print(View view) {
        // Walks the tree depth-first. Views that are not VISIBLE are skipped together with all
        // their children, and empty TextViews print nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
