/*
 * Tests the order rules on the order detail screen, the order list adapter, OrderInfo date
 * formatting and the WheelView picker. The detail tests open seeded orders by id through open(),
 * which waits until the order number is shown and then compares texts, visibility, drawables and
 * the intents started for each pay_status, status and out_type. The list, date and wheel tests
 * build objects and views directly and do not use the server.
 */
package com.dramelor.ddcb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.ddcb.activity.KefuActivity;
import com.dramelor.ddcb.activity.MyOrderActivity;
import com.dramelor.ddcb.activity.OrderInforActivity;
import com.dramelor.ddcb.activity.PayActivity;
import com.dramelor.ddcb.adapter.MyOrderLvAdapter;
import com.dramelor.ddcb.model.CreateOrderInfo;
import com.dramelor.ddcb.model.OrderInfo;
import com.dramelor.ddcb.ui.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.dramelor.ddcb.OtherScreensTest.TOKEN;
import static com.dramelor.ddcb.OtherScreensTest.has;
import static com.dramelor.ddcb.OtherScreensTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OrderRulesTest extends AppTest {

    /** 订单详情按 pay_status：1 倒计时 / 1 已失效 / 2 订金已付去尾款 / 4 已完成 */
    @Test
    public void detailByPayStatus() throws Exception {
        login();
        OrderInforActivity unpaid = open(1);
        int left = secondsLeft(unpaid); // 10 分钟前下的单，1 小时内付
        // The order was placed 10 minutes ago within a 60-minute window, so at most 3000 seconds
        // remain; the lower bound of 2991 allows a few seconds between seeding and reading.
        assertTrue(text(unpaid, R.id.orderinfo_count), left > 2990 && left <= 3000);
        // The price and the discount are joined with a space so that one assertion checks both.
        assertEquals("￥187.0 优惠￥14.0", text(unpaid, R.id.orderinfo_realprice_money) + " "
                + text(unpaid, R.id.orderinfo_realprice_money_tv2));
        assertEquals(View.GONE, unpaid.findViewById(R.id.orderinfo_address).getVisibility());
        // Advancing main looper time by 60 seconds must lower the countdown by exactly 60, so the
        // countdown ticks on that clock.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertEquals(left - 60, secondsLeft(unpaid));

        OrderInforActivity expired = open(2);
        assertEquals("订单已失效", text(expired, R.id.orderinfo_count));
        assertFalse(expired.findViewById(R.id.orderinfo_jiesuan).isEnabled());

        OrderInforActivity deposit = open(3);
        assertEquals("支付剩余金额合计 ￥274.05 去尾款", text(deposit, R.id.orderinfo_realprice_tv) + " "
                + text(deposit, R.id.orderinfo_realprice_money) + " " + text(deposit, R.id.orderinfo_jiesuan));
        assertEquals(View.INVISIBLE, deposit.findViewById(R.id.orderinfo_count).getVisibility());
        deposit.findViewById(R.id.orderinfo_jiesuan).performClick();
        Intent pay = shadowOf(deposit).getNextStartedActivity();
        CreateOrderInfo order = (CreateOrderInfo) pay.getSerializableExtra("createOrder");
        // The checkout intent carries a CreateOrderInfo with ISDUAL_PAY and pay_status both 2 and
        // the remaining 274.05 as realprice.
        assertEquals("3 2 2 274.05", order.getOrder_id() + " " + order.getISDUAL_PAY() + " " + order.getPay_status()
                + " " + order.getRealprice());
        PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        // The pay screen shows one decimal place, so the remaining 274.05 appears as 274.1.
        assertEquals("274.1", text(payActivity, R.id.pay_money));
        assertEquals(View.GONE, payActivity.findViewById(R.id.zhifu_time_ly).getVisibility());

        OrderInforActivity done = open(7);
        // A completed order hides the countdown, the call button and the bottom bar, and keeps
        // their space.
        for (int id : new int[]{R.id.orderinfo_count, R.id.orderinfo_call, R.id.orderinfo_bottom}) {
            assertEquals(View.INVISIBLE, done.findViewById(id).getVisibility());
        }
    }

    /** 已失效（status 4）：out_type 1 处理中，不能再点；out_type 0 可联系客服、申请退款 */
    @Test
    public void refundByOutType() throws Exception {
        login();
        ImageView call = (ImageView) open(6).findViewById(R.id.orderinfo_call);
        // The drawable is matched by the resource it was created from, which identifies the
        // processing stamp.
        assertEquals(R.drawable.orderinfo_chuli, shadowOf(call.getDrawable()).getCreatedFromResId());
        assertFalse(call.isClickable());

        OrderInforActivity lapsed = open(5);
        assertEquals("订单已失效", text(lapsed, R.id.orderinfo_count));
        call = (ImageView) lapsed.findViewById(R.id.orderinfo_call);
        assertEquals(R.drawable.orderinfo_tuikuan, shadowOf(call.getDrawable()).getCreatedFromResId());
        lapsed.findViewById(R.id.orderinfo_kefu_ly).performClick();
        assertEquals(KefuActivity.class.getName(), shadowOf(lapsed).getNextStartedActivity().getComponent().getClassName());

        call.performClick();
        // The refund click sends order/goods_out with the order id and the session token.
        has(waitRequest("order/goods_out"), "orderid=5&", TOKEN);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        has(texts(dialog.getWindow().getDecorView()), "三个工作日返回您的支付宝/微信\n请注意查收");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the work that the dialog button posts before the next screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(lapsed).getNextStartedActivity();
        // The class name and the "order" extra are joined so that one assertion checks both.
        assertEquals(MyOrderActivity.class.getName() + " noget", next.getComponent().getClassName() + " " + next.getStringExtra("order"));
        assertTrue(lapsed.isFinishing());
    }

    /** 订单列表条目：种子订单没有的状态组合（isPaid：未取货/已完成页） */
    @Test
    public void orderListItemStates() {
        Object[][] cases = {
                // isPaid, type, pay_status, status, out_type, count_time, 按钮文字|失效章
                {false, 2, 1, 1, 0, 0L, "删除|失效"},
                {false, 2, 1, 1, 0, 100L, "去支付|"},
                {false, 2, 2, 4, 0, 0L, "|失效"},
                {false, 2, 2, 4, 2, 0L, "已退款|失效"},
                {true, 1, 3, 4, 2, 0L, "已退款|失效"},
                {true, 2, 3, 4, 1, 0L, "|"},
        };
        for (Object[] c : cases) {
            OrderInfo order = new OrderInfo();
            order.setType((Integer) c[1]);
            order.setPay_status((Integer) c[2]);
            order.setStatus((Integer) c[3]);
            order.setOut_type((Integer) c[4]);
            order.setCount_time((Long) c[5]);
            // A one-element array lets the lambda record the clicked position; -1 means the
            // callback never ran.
            int[] clicked = {-1};
            // Each row comes from a fresh adapter over a one-item list, and a null convertView
            // makes getView inflate a new row.
            View row = new MyOrderLvAdapter(app, new ArrayList<>(Arrays.asList(order)), (Boolean) c[0],
                    (v, position, list) -> clicked[0] = position).getView(0, null, new ListView(app));
            TextView pay = (TextView) row.findViewById(R.id.order_lv_item_pay);
            // Builds the same format as the table: the button text only if it is visible, a bar,
            // then 失效 only if the stamp is visible. For example, "|" means neither is shown.
            String shown = (pay.getVisibility() == View.VISIBLE ? pay.getText() : "") + "|"
                    + (row.findViewById(R.id.order_lv_item_shixiao).getVisibility() == View.VISIBLE ? "失效" : "");
            // Arrays.toString of the case names the failing row in the message.
            assertEquals(Arrays.toString(c), c[6], shown);
            pay.performClick();
            // Only the delete button passes the click to the callback: "删除|失效" expects position 0,
            // and "去支付|" must leave -1.
            assertEquals(shown.startsWith("删除") ? 0 : -1, clicked[0]);
        }
    }

    /** 取货日期补零 */
    @Test
    public void orderTime() {
        OrderInfo order = new OrderInfo();
        order.setYear(2016);
        order.setMonth(5);
        order.setDay(9);
        // Month 5 and day 9 are padded to 05 and 09; the two-digit values 12 and 25 are unchanged.
        assertEquals("2016-05-09", order.getTime());
        order.setMonth(12);
        order.setDay(25);
        assertEquals("2016-12-25", order.getTime());
    }

    /** 滚轮：getSeletedIndex 从 0 数；松手后对齐最近的一项，onSelected 的角标从 offset（1）数 */
    @Test
    public void wheelIndexes() {
        // The wheel is attached to a real activity so that it is measured and its items get a
        // height.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        activity.setContentView(wheel);
        wheel.setOffset(1);
        wheel.setItems(Arrays.asList("50后", "60后", "70后", "80后", "90后", "00后"));
        assertEquals("0 50后", wheel.getSeletedIndex() + " " + wheel.getSeletedItem());
        String[] selected = {""};
        wheel.setOnWheelViewListener((index, item) -> selected[0] = index + " " + item);
        // Idling lets the layout pass finish before the item height is read.
        shadowOf(Looper.getMainLooper()).idle();
        // One item's height is taken from the first child of the wheel's inner container.
        int height = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        // Scrolls to 1.6 item heights; on release the wheel snaps to the nearer item at 2 heights,
        // which is item 2 counted from 0 ("70后").
        wheel.scrollTo(0, height * 16 / 10);
        // ACTION_UP is the release that starts the snap.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // One second of looper time lets the snapping scroll finish and fire the listener.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The listener reports 3: the 0-based index 2 plus the offset of 1.
        assertEquals("3 70后", selected[0]);
        assertEquals("2 70后", wheel.getSeletedIndex() + " " + wheel.getSeletedItem());
        assertEquals(2 * height, wheel.getScrollY());
    }

    /** "剩余支付时间M分S秒" 的秒数 */
    private static int secondsLeft(Activity activity) {
        // Turns the text "剩余支付时间49分58秒" into "49 58" and then into 49*60+58 = 2998 seconds.
        String[] ms = text(activity, R.id.orderinfo_count).replaceAll("剩余支付时间(\\d+)分(\\d+)秒", "$1 $2").split(" ");
        return Integer.parseInt(ms[0]) * 60 + Integer.parseInt(ms[1]);
    }

    /** 像 OrderFragment 那样带 order_id 打开订单详情，等订单显示出来 */
    private OrderInforActivity open(int orderId) throws Exception {
        Intent intent = new Intent(app, OrderInforActivity.class).putExtra("order_id", "" + orderId);
        OrderInforActivity activity = Robolectric.buildActivity(OrderInforActivity.class, intent).setup().get();
        // Polls until the order number is shown, which means the detail response has been handled.
        waitFor(() -> text(activity, R.id.orderinfo_orderno).length() > 0);
        // Order numbers end with the id padded to four digits; for example, id 3 must end with
        // "0003", which proves the right order was loaded.
        assertTrue(text(activity, R.id.orderinfo_orderno).endsWith(String.format("%04d", orderId)));
        return activity;
    }
}
