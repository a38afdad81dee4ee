/*
 * One Robolectric test drives SubmitOrderActivity through a complete order. It checks the
 * pickup-point request and the price lines, and the guards that block submitting without a pickup
 * point or date. It also checks that changing the pickup point discards an already chosen date and
 * slot, then picks a day on the wheel and a time slot and switches to cash on delivery. Last, it
 * checks the CreateOrderInfo handed to PayActivity. The helpers text and click read and press
 * views on the shared activity field, and click runs the main looper forward so popups, dialogs
 * and delayed posts settle before each assertion. Each step relies on the state the previous step
 * left.
 */
package com.dramelor.ddcb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramelor.ddcb.activity.PayActivity;
import com.dramelor.ddcb.activity.SubmitOrderActivity;
import com.dramelor.ddcb.activity.YouhuiquanActivity;
import com.dramelor.ddcb.config.MyConfig;
import com.dramelor.ddcb.model.CreateOrderInfo;
import com.dramelor.ddcb.model.OilInfo;
import com.dramelor.ddcb.utils.JsonUtils;
import com.dramelor.ddcb.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 高一些的屏幕，让清单下面的合计行也显示出来 */
@Config(qualifiers = "h800dp")
public class SubmitOrderActivityTest extends AppTest {
    private SubmitOrderActivity activity;

    private static void idle() {
        // idleFor runs every main-looper task due within the next 600 ms, including delayed posts
        // such as wheel settling, which a plain idle would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** 像 BuyOilActivity 那样带着购物车（厂商 1 的 92# 两桶）打开订单页：取货点、日期、时段、支付方式、优惠券，再去支付 */
    @Test
    public void fillOrderAndGoToPay() throws Exception {
        login();
        MyConfig.KEG_PRICE = 30;
        SPUtil.put(app, "Latitude", "34.7466");
        SPUtil.put(app, "Longitude", "113.6254");
        OilInfo oil = new OilInfo();
        oil.setOil_id(1);
        oil.setOil_name("92#");
        oil.setOil_price(6.35);
        oil.setPreprice(0.7);
        oil.setNumbers(2);
        ArrayList<OilInfo> cart = new ArrayList<>();
        cart.add(oil);
        Intent intent = new Intent(app, SubmitOrderActivity.class).putExtra("gouwuche", cart)
                .putExtra("string", JsonUtils.generatOilsJsonForRequest(cart))
                .putExtra("preprice", "优惠￥14.0").putExtra("companiesid", "1");
        activity = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
        String request = waitRequest("order/get_address");
        assertTrue(request, request.contains("lat=34.7466&") && request.contains("lon=113.6254&") && request.contains("companiesid=1&"));
        String screen = texts(activity);
        // Worked numbers: 2 kegs are shown as 20 litres, so the oil costs 20 × 6.35 = 127.0, and
        // adding the 60 deposit gives a total of 187.0.
        assertTrue(screen, screen.contains("×2桶/20升") && screen.contains("油价￥127.0") && screen.contains("总计￥187.0"));
        assertEquals("￥187.0", text(R.id.submit_money));

        // 没选取货点、没选日期都不让提交
        click(R.id.submit_jiesuan);
        // The first guard: submitting with no pickup point toasts instead of starting PayActivity.
        assertEquals("请选择取货地点", ShadowToast.getTextOfLatestToast());
        click(R.id.submit_songda_time);
        // Opening the date picker also needs a pickup point first.
        assertEquals("未选择取货地址", ShadowToast.getTextOfLatestToast());

        click(R.id.submit_order_add);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        ListView zones = (ListView) pop.getContentView().findViewById(R.id.submit_order_pop_lv);
        screen = texts(zones);
        // The first row is the nearer point, with its distance appended in brackets.
        assertTrue(screen, screen.startsWith("中原区建设路提货点（1.2km）") && screen.contains("金水区经三路提货点"));
        // 先在另一个取货点选好日期和时段，再换取货点：要重新选
        zones.performItemClick(zones.getChildAt(1), 1, 0);
        waitRequest("order/get_date");
        click(R.id.submit_songda_time);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.submit_order_pop_sure).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        click(R.id.submit_order_add);
        zones.performItemClick(zones.getChildAt(0), 0, 0);
        // Two get_date requests must be recorded, one for each pickup point chosen.
        waitFor(() -> server.requests().stream().filter(r -> r.startsWith("order/get_date?")).count() == 2);
        waitRequest("order/get_date");
        assertEquals("中原区建设路提货点（1.2km）", text(R.id.submit_order_add_tv2));
        click(R.id.submit_jiesuan);
        // The earlier date was dropped when the point changed, so submit asks for a date and
        // nothing is started.
        assertEquals("请选择取货日期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // 日期滚轮往下滚一格（该点 timeStatus 1：从今天起），确定后在时段对话框里确认
        click(R.id.submit_songda_time);
        pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View wheel = pop.getContentView().findViewById(R.id.submit_order_pop_day);
        // The wheel's first child holds the day rows. Child 1's height is used as one row, so
        // scrolling by it should select the text read from child 2.
        ViewGroup days = (ViewGroup) ((ViewGroup) wheel).getChildAt(0);
        String day = ((TextView) days.getChildAt(2)).getText().toString();
        wheel.scrollTo(0, days.getChildAt(1).getHeight());
        long t = SystemClock.uptimeMillis();
        // The ACTION_UP makes the wheel finish the scroll and snap to a row; idle lets that
        // snapping run.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        pop.getContentView().findViewById(R.id.submit_order_pop_sure).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("08:00-10:00"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(day, text(R.id.submit_order_day));
        assertEquals("08:00-10:00", text(R.id.submit_order_times));

        // 支付方式改成货到付款：先付油价的 10%
        click(R.id.submit_zhifu_way);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pay_huodao).performClick();
        idle();
        assertEquals("货到付款", text(R.id.submit_zhifu));
        assertEquals("￥12.7", text(R.id.submit_money));
        assertEquals("（不含油桶押金）", text(R.id.submit_money_tv2));

        click(R.id.submit_order_youhuiquan);
        assertEquals(YouhuiquanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        click(R.id.submit_jiesuan);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        CreateOrderInfo order = (CreateOrderInfo) next.getSerializableExtra("createOrder");
        assertEquals(2, order.getPick_id());
        assertEquals(1, order.getCityid());
        // The wheel's text must be the order's year, month and day joined with "-".
        assertEquals(day, order.getYear() + "-" + order.getMonth() + "-" + order.getDay());
        assertEquals("08:00-10:00", order.getTimes());
        // Type 2 is what the order carries after choosing 货到付款.
        assertEquals(2, order.getType());
        assertEquals(60.0, order.getKeg_price(), 0.001);
        assertEquals(187.0, order.getRealprice(), 0.001);
        assertEquals(12.7, order.getFront_money(), 0.001);
        assertEquals("14.0", order.getRate());
        assertEquals("1", order.getCom_id());
        assertEquals("[{\"id\":1,\"unitprice\":6.35,\"number\":2}]", order.getOil());
        assertEquals(1, order.getISDUAL_PAY());
        assertEquals(3600L, order.getCount_time());
    }
}
