/*
 * Robolectric tests drive the order detail screen and the navigation screen against the server
 * helper inherited from AppTest. Each order test logs in, starts OrderInforActivity with an
 * order_id extra, waits for the order/order_post request, and then inspects views, dialogs and the
 * next started intent. The navigation checks read the lines logged under the BaseNivActivity tag
 * through navi() and advance the main looper clock to see whether the 8-second route retry runs.
 * The class-level qualifier gives a tall screen so that the list rows are laid out and their texts
 * can be read.
 */
package com.dramelor.ddcb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.dramelor.ddcb.activity.NivActivity;
import com.dramelor.ddcb.activity.OrderInforActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static com.dramelor.ddcb.OtherScreensTest.has;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 屏幕高一些，油品明细和押金都在列表里显示得下 */
@Config(qualifiers = "h1000dp")
public class OrderInforActivityTest extends AppTest {

    /** 已支付待取货的订单：详情、取货二维码、油桶说明，导航到取货点 */
    @Test
    public void paidOrderShowsQrKegAndNavigates() throws Exception {
        login();
        Intent start = new Intent(app, OrderInforActivity.class).putExtra("order_id", "4");
        OrderInforActivity activity = Robolectric.buildActivity(OrderInforActivity.class, start).setup().get();
        // The trailing "&" makes the match exact, so an order id such as 40 would not pass for 4.
        has(waitRequest("order/order_post"), "orderid=4&");
        // The expected pickup date of the seeded order is today's date, so it is formatted at run
        // time as yyyy-MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        has(texts(activity), "张三\n13800000000\n取货点：\n金水区经三路提货点\n取货日期：\n" + today + "\n取货时间：\n19:00-21:00\n"
                + "点击查看取货二维码", "92#汽油", "共计￥374.0");

        activity.findViewById(R.id.orderinfo_get).performClick();
        // The QR code dialog is the newest dialog; clicking its image must dismiss it.
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        qr.findViewById(R.id.orderinfo_dialog2_im).performClick();
        assertFalse(qr.isShowing());
        activity.findViewById(R.id.orderinfo_can).performClick();
        Dialog keg = ShadowDialog.getLatestDialog();
        // Comparing with qr shows that a second dialog was created, not that the QR code dialog
        // was shown again.
        assertTrue(keg != qr && keg.isShowing());
        keg.findViewById(R.id.orderinfo_dialog_im).performClick();
        assertFalse(keg.isShowing());

        activity.findViewById(R.id.bar_rightim).performClick();
        Intent niv = shadowOf(activity).getNextStartedActivity();
        assertEquals(NivActivity.class.getName(), niv.getComponent().getClassName());
        LatLng end = niv.getParcelableExtra("point_end");
        // Both doubles go through string concatenation, so the expected text is in Double.toString
        // form.
        assertEquals("34.7726,113.685", end.latitude + "," + end.longitude);

        // GPS 可用：导航初始化时还没有终点，路线算不出；8 秒后重算，开始导航
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildActivity(NivActivity.class, niv).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The whole log is the assertion message, so a failure shows every navigation callback
        // that ran.
        assertTrue(navi(), navi().contains("onCalculateRouteFailure") && !navi().contains("onStartNavi"));
        // Moving the clock 8 seconds runs the delayed route recalculation.
        shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);
        has(navi(), "onStartNavi 1");
    }

    /** 订单详情没取到时点拨打、结算：不崩溃，什么也不打开 */
    @Test
    public void buttonsDoNothingWithoutOrder() throws Exception {
        login();
        // The next order_post fails, so the screen never receives order data before the buttons
        // are clicked.
        server.failNext("order/order_post");
        Intent start = new Intent(app, OrderInforActivity.class).putExtra("order_id", "4");
        OrderInforActivity activity = Robolectric.buildActivity(OrderInforActivity.class, start).setup().get();
        waitRequest("order/order_post");
        activity.findViewById(R.id.orderinfo_call).performClick();
        activity.findViewById(R.id.orderinfo_jiesuan).performClick();
        // Both clicks are checked at once through the application's started-activity queue: null
        // means neither the dial action nor checkout opened a screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** GPS 没好时离开导航页：不再每 8 秒重算路线 */
    @Test
    public void leavingNavigationStopsRetries() {
        Intent niv = new Intent(app, NivActivity.class).putExtra("point_start", new LatLng(34.7466, 113.6254))
                .putExtra("point_end", new LatLng(34.7726, 113.685));
        // The screen is taken all the way to destroy before the clock moves, so any retry it
        // scheduled would still be pending.
        Robolectric.buildActivity(NivActivity.class, niv).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);
        // A zero duration is expected here, meaning that no task is left scheduled on the main
        // looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * Joins the messages with newlines, so contains checks such as "onStartNavi 1" match the text
     * of one log entry.
     */
    private static String navi() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BaseNivActivity")) sb.append(item.msg).append('\n');
        return sb.toString();
    }
}
