/*
 * Shared base for Robolectric tests. It starts one ApiServer, publishes its address in the system
 * property "ddcb.api.url", clears the server's records before each test and destroys ImageLoader
 * after each. Helpers let subclasses set a location, start MainActivity, store a logged-in
 * session, and read every visible text on screen. Another helper runs the main looper until a
 * condition holds or until a request's reply has been handled. Requests are found by the "path?"
 * prefix of the strings the server records.
 */
package com.dramelor.ddcb;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelor.ddcb.activity.MainActivity;
import com.dramelor.ddcb.utils.SPUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试的共同部分：API 替身服务器（每个沙箱一个，MyConfig.URL 指向它）、等回答、读屏幕上的文字。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The field is static, so the server starts once and every later test in the same class loader
     * reuses it; it is only reset between tests.
     */
    protected static ApiServer server;
    protected Application app;

    @Before
    public void startServer() {
        if (server == null) {
            server = ApiServer.start();
            // The address is set once, right after the server starts and before any activity is
            // built.
            System.setProperty("ddcb.api.url", server.url());
        }
        // reset runs before every test, so requests and last see only this test's traffic.
        server.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void destroyImageLoader() {
        // ImageLoader is a singleton; destroying it after each test keeps one test's instance out
        // of the next.
        ImageLoader.getInstance().destroy();
    }

    /** 授予定位权限、把位置定在 lat/lon */
    protected void locate(double lat, double lon) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** 定位后像桌面图标那样启动首页 */
    protected MainActivity startMain(double lat, double lon) {
        locate(lat, lon);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** 用种子用户登录（他已认证，有订单和优惠券） */
    protected void login() {
        // Only the stored session is written and no request goes to the server; screens see the
        // user as logged in as soon as they read SPUtil.
        SPUtil.put(app, "token", ApiServer.SEED_TOKEN);
        SPUtil.put(app, "phonenumber", "13800000000");
    }

    /** 处理主线程的消息，直到 done 成立（最多 10 秒） */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The looper is idled once before the first check, so work already queued can satisfy done
        // without any sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.call()) {
            // With a 10,000 ms limit and 50 ms sleeps, the wait gives up after about 200 polls.
            if (System.currentTimeMillis() > end) throw new AssertionError("等待超时");
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** 等到服务器收到 path 的请求并且回答已处理，返回这条请求 */
    protected static String waitRequest(final String path) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return last(path) != null;
            }
        });
        // The server records a request when it arrives, but the reply still has to reach Volley;
        // the short sleep and a second idle let the response callback run on the main thread
        // before callers assert.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return last(path);
    }

    /** 服务器收到的最后一条 path 请求，没有时为 null */
    protected static String last(String path) {
        String found = null;
        for (String request : server.requests()) {
            // Appending "?" turns the prefix test into an exact match on the path, and the loop
            // runs to the end so the latest match wins.
            if (request.startsWith(path + "?")) found = request;
        }
        return found;
    }

    /** 界面上看得见的全部文字 */
    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static String texts(View view) {
        // A hidden view adds nothing, and neither do its children, because the recursion stops
        // here.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        // Buttons and edit texts are TextViews too, so their labels and contents are included;
        // each text ends with a newline.
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
