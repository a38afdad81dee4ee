/*
 * Tests PayActivity's payment flow: open() logs in and starts the pay screen with a
 * CreateOrderInfo built the way the order submission screen builds it, storing the screen in the
 * shared activity field. Each payment test presets the SDK result through
 * PayTask.setNextResultStatus or WXAPIFactory.setNextPayResult, clicks confirm, and then checks
 * the order/createorder request, the payment request, the next started screen and whether the pay
 * screen is finishing. nextActivity() polls the application's started-activity queue because the
 * responses arrive asynchronously.
 */
package com.dramelor.ddcb;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dramelor.ddcb.activity.MyOrderActivity;
import com.dramelor.ddcb.activity.PayActivity;
import com.dramelor.ddcb.config.MyConfig;
import com.dramelor.ddcb.model.CreateOrderInfo;
import com.dramelor.ddcb.utils.SPUtil;
import com.dramelor.ddcb.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayActivityTest extends AppTest {
    /**
     * Set by open(), which each test calls first.
     */
    private PayActivity activity;

    /** 像 SubmitOrderActivity 那样带着 createOrder 打开支付页（厂商 1、取货点 2、92# 两桶、在线支付） */
    private void open() {
        login();
        CreateOrderInfo order = new CreateOrderInfo();
        order.setCom_id("1");
        order.setPick_id(2);
        order.setCityid(1);
        order.setYear("2030");
        order.setMonth("05");
        order.setDay("01");
        order.setTimes("08:00-10:00");
        order.setKeg_price(60);
        order.setRealprice(187);
        order.setFront_money(12.7);
        order.setRate("14.0");
        // The oil list is a JSON string and is expected verbatim as the oil form field.
        order.setOil("[{\"id\":1,\"unitprice\":6.35,\"number\":2}]");
        order.setType(1);
        order.setPay_status(1);
        order.setISDUAL_PAY(1);
        // 3600 seconds gives a 60:00 countdown; after the one second idled below, it reads 59:5x.
        order.setCount_time(3600L);
        Intent intent = new Intent(app, PayActivity.class).putExtra("createOrder", order);
        activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // Idling one second of looper time lets the countdown tick once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** 等下一个被打开的页面 */
    private Intent nextActivity() throws Exception {
        final Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent found, because the lambda cannot
        // assign a local variable.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** 支付宝：先建订单（表单字段），再取支付串交给 PayTask；支付成功后到订单页的“未取货” */
    @Test
    public void alipayPaysNewOrder() throws Exception {
        open();
        assertEquals("187.0", ((TextView) activity.findViewById(R.id.pay_money)).getText().toString());
        String countdown = ((TextView) activity.findViewById(R.id.countdown_txt)).getText().toString();
        assertTrue(countdown, countdown.startsWith("59:5"));
        PayTask.setNextResultStatus("9000");
        activity.findViewById(R.id.zhifubao).performClick();
        activity.findViewById(R.id.pay_true).performClick();

        String create = waitRequest("order/createorder");
        for (String field : new String[]{"token=" + ApiServer.SEED_TOKEN, "cityid=1", "year=2030", "month=05", "day=01",
                "times=08:00-10:00", "type=1", "keg_price=60.0", "front_money=12.7", "realprice=187.0", "pick_id=2",
                "rate=14.0", "oil=[{\"id\":1,\"unitprice\":6.35,\"number\":2}]", "com_id=1"}) {
            // Each field must be followed by "&", so the value is matched whole; keg_price 60 is
            // sent in double form as 60.0.
            assertTrue(field + " in " + create, create.contains(field + "&"));
        }
        String pay = waitRequest("order/zhifubao");
        // orderid=10 is expected as the id of the newly created order, passed on to the Alipay
        // request.
        for (String field : new String[]{"subject=优惠加油", "total_fee=187.0", "body=商品", "type=2", "orderid=10"}) {
            assertTrue(field + " in " + pay, pay.contains(field + "&"));
        }
        Intent next = nextActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        // "noget" selects the not-yet-picked-up tab of the order list.
        assertEquals("noget", next.getStringExtra("order"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付成功!"));
        assertTrue(activity.isFinishing());
    }

    /** 建单失败（这里是登录过期）：提示服务器的原因，不拿它当订单号去支付 */
    @Test
    public void failedOrderIsShownNotPaid() throws Exception {
        open();
        // An empty token makes createorder answer with the "please log in" reason, which must be
        // shown as a toast.
        SPUtil.put(app, "token", "");
        activity.findViewById(R.id.pay_true).performClick();
        waitRequest("order/createorder");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // WeChat is the default method, so a weixin request here would mean the failure reply had
        // been used as an order id.
        assertNull(last("order/weixin"));
    }

    /** 付尾款时离开支付页：倒计时到了也不再跳到订单页 */
    @Test
    public void leftPayScreenDoesNotJumpLater() throws Exception {
        open();
        CreateOrderInfo order = (CreateOrderInfo) activity.getIntent().getSerializableExtra("createOrder");
        // ISDUAL_PAY 2 marks a balance payment, and a 5-second countdown ends within the 6 seconds
        // idled below.
        order.setISDUAL_PAY(2);
        order.setCount_time(5L);
        Intent intent = new Intent(app, PayActivity.class).putExtra("createOrder", order);
        Robolectric.buildActivity(PayActivity.class, intent).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** 微信（默认的支付方式）：order/weixin 的回答交给 WXPay，微信回到 WXPayEntryActivity，付完到订单页 */
    @Test
    public void weixinPaysNewOrder() throws Exception {
        open();
        WXAPIFactory.setNextPayResult(0, "");
        activity.findViewById(R.id.pay_true).performClick();
        waitRequest("order/createorder");
        String pay = waitRequest("order/weixin");
        for (String field : new String[]{"total_fee=187.0", "body=商品", "orderid=10"}) {
            assertTrue(field + " in " + pay, pay.contains(field + "&"));
        }
        Intent wx = nextActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        // These static fields are filled from the order/weixin reply before WXPayEntryActivity
        // opens.
        assertEquals("1000000000", MyConfig.partnerid);
        assertTrue(MyConfig.prepayid, MyConfig.prepayid.startsWith("wx"));
        Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent next = nextActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("noget", next.getStringExtra("order"));
        // Idling lets the pay screen react to the result before its finishing state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
