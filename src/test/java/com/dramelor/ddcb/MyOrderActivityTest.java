/*
 * Exercises the order list screen: a ViewPager of three tabs, each a fragment holding an order
 * ListView that is filled from order/orderlist_post. list() waits for a page's rows, and row()
 * finds a row by its zero-padded order number, so assertions work on visible rows rather than
 * adapter positions. The seeded orders put 1 to 3 on the first tab, 4 to 6 on the second and 7 on
 * the third.
 */
package com.dramelor.ddcb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.ddcb.activity.MyOrderActivity;
import com.dramelor.ddcb.activity.OrderInforActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dramelor.ddcb.OtherScreensTest.TOKEN;
import static com.dramelor.ddcb.OtherScreensTest.has;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MyOrderActivityTest extends AppTest {

    /** 订单列表回来之前就离开：不崩溃 */
    @Test
    public void leavingBeforeOrdersArrive() throws Exception {
        login();
        Intent start = new Intent(app, MyOrderActivity.class).putExtra("order", "orderlist");
        // Stopping the queue holds the list request until after destroy, so its reply reaches an
        // activity that is already gone. The test passes if nothing throws and the request is
        // still sent with the token.
        MyApplication.mQueue.stop(); // 请求排着队，页面关了才发出、才回来
        Robolectric.buildActivity(MyOrderActivity.class, start).setup().pause().stop().destroy();
        MyApplication.mQueue.start();
        has(waitRequest("order/orderlist_post"), TOKEN);
    }

    /** 三个标签页的订单，删除一张失效的未支付订单，点订单看详情 */
    @Test
    public void tabsDeleteExpiredAndOpenDetail() throws Exception {
        login();
        Intent start = new Intent(app, MyOrderActivity.class).putExtra("order", "orderlist");
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, start).setup().get();
        assertEquals("未支付\n未取货\n已完成\n", texts(activity.findViewById(R.id.myorder_tab)));
        ListView nopay = list(activity, 0);
        // Opening the screen has already requested the order list with the token.
        has(last("order/orderlist_post"), TOKEN);
        // 未支付：订单 1 在倒计时，3 付了订金，2 已失效；未取货：4、5，6 退款处理中
        assertEquals("去支付", pay(row(nopay, 1)));
        assertEquals("去尾款", pay(row(nopay, 3)));
        assertEquals("删除", pay(row(nopay, 2)));
        has(texts(list(activity, 1)), "0004\n", "0005\n", "0006\n", "处理中");

        row(nopay, 2).findViewById(R.id.order_lv_item_pay).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确认删除", shadowOf(dialog).getMessage().toString());
        // Here the negative button is the one that confirms the delete.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The delete carries the order id together with pay_status=1.
        has(waitRequest("order/get_goods_del"), "orderid=2&", "pay_status=1&", TOKEN);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The deleted row leaves the list, so 3 rows become 2.
        waitFor(() -> nopay.getChildCount() == 2);
        assertFalse(texts(nopay).contains("0002\n"));

        // 已完成：切到第三页才加载
        ((ViewGroup) activity.findViewById(R.id.myorder_tab)).getChildAt(2).performClick();
        has(texts(list(activity, 2)), "0007\n");

        View first = row(nopay, 1);
        // performItemClick needs the row's adapter position, which getPositionForView supplies.
        nopay.performItemClick(first, nopay.getPositionForView(first), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderInforActivity.class.getName(), next.getComponent().getClassName());
        // The order id is passed on as a string.
        assertEquals("1", next.getStringExtra("order_id"));
    }

    /** 第 page 页的订单列表，等它有了条目 */
    private static ListView list(MyOrderActivity activity, int page) throws Exception {
        ViewPager vp = (ViewPager) activity.findViewById(R.id.myorder_vp);
        android.support.v4.app.Fragment fragment = ((FragmentPagerAdapter) vp.getAdapter()).getItem(page);
        // Waits until the fragment has a view and its list has laid out at least one row.
        waitFor(() -> fragment.getView() != null && ((ListView) fragment.getView().findViewById(R.id.order_lv)).getChildCount() > 0);
        return (ListView) fragment.getView().findViewById(R.id.order_lv);
    }

    /** 订单号以 order_id 结尾的那一行 */
    private static View row(ListView lv, int orderId) {
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView no = (TextView) lv.getChildAt(i).findViewById(R.id.order_lv_item_orderno);
            // An order number ends in the id padded to four digits, for example 2 gives "0002".
            if (no.getText().toString().endsWith(String.format("%04d", orderId))) return lv.getChildAt(i);
        }
        throw new AssertionError("没有订单 " + orderId + "：" + texts(lv));
    }

    private static String pay(View row) {
        TextView pay = (TextView) row.findViewById(R.id.order_lv_item_pay);
        // A hidden pay button reads as "", which separates a row with no button from one with a
        // labelled button.
        return pay.getVisibility() == View.VISIBLE ? pay.getText().toString() : "";
    }
}
