/*
 * Covers MainActivity as a whole: the startup location check and station list, the city-not-open
 * page, the update prompt, device registration with a pending certification push, the no-network
 * page and the back key. On start the screen asks retail/is_open with the coordinates, and only in
 * a served city goes on to retail/retail. It also asks token/edition to compare versions. Network
 * state is switched through the shadow ConnectivityManager. Actions from another device are
 * simulated by posting straight to the test server.
 */
package com.dramelor.ddcb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.dramelor.ddcb.activity.MainActivity;
import com.dramelor.ddcb.fragment.GasFragment;
import com.dramelor.ddcb.fragment.NoNetworkFragment;
import com.dramelor.ddcb.utils.SPUtil;
import com.umeng.message.UmengRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsNearestStations() throws Exception {
        MainActivity activity = startMain(34.7466, 113.6254);
        // In this query longitude comes before latitude.
        assertTrue(waitRequest("retail/is_open").contains("lon=113.6254&lat=34.7466&"));
        waitRequest("retail/retail");
        String screen = texts(activity);
        assertTrue(screen, screen.contains("中石化金水路加油站"));
        // Stations are listed by distance, so 1.39Km must appear before 2.32Km in the screen text.
        assertTrue(screen, screen.indexOf("1.39Km") < screen.indexOf("2.32Km"));
        // 服务器版本和本机相同：不弹更新框
        waitRequest("token/edition");
        // Waiting for token/edition first means the version check has been sent before asserting
        // that no dialog exists.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void outsideServedCitiesShowsNotOpen() throws Exception {
        MainActivity activity = startMain(39.9042, 116.4074); // 北京
        waitRequest("retail/is_open");
        String screen = texts(activity);
        assertTrue(screen, screen.contains("您所在的城市暂未开通服务"));
        assertTrue(screen, screen.contains("优惠加油"));
        // Outside a served city the station list is never requested.
        assertNull(last("retail/retail"));
    }

    @Test
    public void newerEditionAsksToUpdate() throws Exception {
        // The property sets the edition the server reports. The reset before startup, and the
        // clear plus reset in finally, keep that edition to this test only.
        System.setProperty("apiserver.edition", "1.1");
        try {
            server.reset();
            MainActivity activity = startMain(34.7466, 113.6254);
            waitRequest("token/edition");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(dialog);
            assertEquals("发现新版本，请前往应用市场更新", shadowOf(dialog).getMessage().toString());
            // The negative button is the one that leads to the market page.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent market = shadowOf(activity).getNextStartedActivity();
            // The market link is built from the app's package id.
            assertEquals("market://details?id=com.dramelor.ddcb", market.getDataString());
        } finally {
            System.clearProperty("apiserver.edition");
            server.reset();
        }
    }

    /** 登录过的用户：启动时登记设备号；别处认证成功后，回到首页弹出认证成功框 */
    @Test
    public void loggedInStartRegistersDeviceAndShowsCertifiedNotice() throws Exception {
        login();
        // 用户在别的设备上提交认证，服务器为他留下一条推送
        post("certification/certification", "token=" + ApiServer.SEED_TOKEN
                + "&name=%E5%BC%A0%E4%B8%89&phonenumber=13800000000&image=license_seed.png");
        Robolectric.buildActivity(MainActivity.class).setup().get();
        String device = waitRequest("login/device");
        // The device token sent must equal the Umeng registration id, and it is also saved under
        // device_token.
        String token = UmengRegistrar.getRegistrationId(app);
        assertTrue(token.length() > 0);
        assertEquals(token, SPUtil.getString(app, "device_token"));
        // The phone is the account that login() signs in, sent along with type=1.
        assertTrue(device, device.contains("phone=13800000000&") && device.contains("type=1&")
                && device.contains("devicetoken=" + token + "&"));
        // The pending push is fetched with order/num_tui, and its reply leads to the dialog
        // containing orderinfo_dialog_im.
        assertTrue(waitRequest("order/num_tui").contains("phone=13800000000&"));
        // The dialog appears only after the reply is handled, so the test polls for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.orderinfo_dialog_im));
    }

    @Test
    public void noNetworkShowsNoNetworkPageUntilTabTappedOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The original NetworkInfo is saved so the test can restore the connection later.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is added after setup returns, so the test waits until main_frame is filled.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_frame) != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof NoNetworkFragment);
        assertTrue(texts(activity).contains("网络连接不可用"));
        // 网络恢复、允许定位后点“加油站”：重新定位并显示油站
        shadowOf(cm).setActiveNetworkInfo(online);
        locate(34.7466, 113.6254);
        // Once online again, tapping the left tab leads to retail/retail and swaps GasFragment
        // into main_frame.
        activity.findViewById(R.id.main_titlt_bottom_left).performClick();
        waitRequest("retail/retail");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof GasFragment);
        assertTrue(texts(activity).contains("中石化金水路加油站"));
    }

    /** 没网时定位成功，油站页是没网的样子；有网后切到优惠购再回来：加载油站 */
    @Test
    public void stationsCreatedOfflineLoadOnceOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Location still succeeds while offline, so is_open is requested, but the station page
        // shows the no-network text.
        MainActivity activity = startMain(34.7466, 113.6254);
        waitRequest("retail/is_open");
        assertTrue(texts(activity).contains("网络连接不可用"));
        shadowOf(cm).setActiveNetworkInfo(online);
        // Moving to the right tab, which sends Lesale/lelist, and back to the left makes the
        // station page load now that the network is back.
        activity.findViewById(R.id.main_titlt_bottom_right).performClick();
        waitRequest("Lesale/lelist");
        activity.findViewById(R.id.main_titlt_bottom_left).performClick();
        waitRequest("retail/retail");
        assertTrue(texts(activity).contains("中石化金水路加油站"));
    }

    /** 返回键按两下退出；音量等别的键照常交给系统 */
    @Test
    public void backTwiceExitsOtherKeysPassThrough() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // Two volume presses show no toast and leave the activity running.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only warns; the second one finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    /** 直接向替身服务器发一个表单请求（模拟别的设备） */
    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // getResponseCode sends the form and must see 200; closing the input stream releases the
        // connection.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
