/*
 * Plain unit checks of the app's helpers. Utils.isMobileNumber is checked against accepted and
 * rejected 11-digit strings, and Utils.Km against half-up rounding to two decimals. DateUtils is
 * checked for splitting a timestamp and building a one-hour span. BroadcastJump is checked for
 * sending finish broadcasts and, in JumpToAc only, starting a target and finishing the caller.
 * Each test stands alone and uses only the app context from AppTest.
 */
package com.dramelor.ddcb;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.dramelor.ddcb.activity.MyOrderActivity;
import com.dramelor.ddcb.activity.OrderInforActivity;
import com.dramelor.ddcb.activity.PayActivity;
import com.dramelor.ddcb.utils.BroadcastJump;
import com.dramelor.ddcb.utils.DateUtils;
import com.dramelor.ddcb.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UtilsTest extends AppTest {

    @Test
    public void mobileNumbers() {
        // Valid means exactly 11 digits starting with one of the accepted prefixes, including the
        // newer ranges.
        for (String ok : new String[]{"13800000000", "14712345678", "15012345678", "15312345678", "15512345678",
                "17012345678", "17612345678", "17812345678", "18912345678", // 新号段也是手机号
                "14512345678", "16612345678", "17112345678", "17312345678", "19112345678", "19912345678"}) {
            assertTrue(ok, Utils.isMobileNumber(ok));
        }
        // Rejected cases: empty, 10 and 12 digits, prefixes 146, 154, 179, 194 and 12, a letter, a
        // leading space, and commas. Commas matter because the phone input type lets a user type
        // them.
        for (String bad : new String[]{"", "1380000000", "138000000001", "14612345678", "15412345678",
                "17912345678", "19412345678", "12345678901", "1380000000a", " 13800000000",
                "15,12345678", "17,12345678"}) { // 号码框（inputType=phone）可以输入逗号
            assertFalse(bad, Utils.isMobileNumber(bad));
        }
    }

    /** 距离（米/1000）保留两位小数，四舍五入 */
    @Test
    public void kmRoundsHalfUpToTwoDecimals() {
        // A delta of 0 demands exact double equality. 1.386 rounds to 1.39 and 2.324 to 2.32.
        assertEquals(1.39, Utils.Km(1386 / 1000.0), 0);
        assertEquals(2.32, Utils.Km(2324 / 1000.0), 0);
        // 正好在一半上的距离要进位
        assertEquals(1.39, Utils.Km(1385 / 1000.0), 0);
        assertEquals(2.68, Utils.Km(2675 / 1000.0), 0);
        assertEquals(1.01, Utils.Km(1005 / 1000.0), 0);
    }

    @Test
    public void dateUtilsSplitsDateAndMakesOneHourSpan() {
        DateUtils date = new DateUtils();
        // Input is "yyyy-MM-dd HH:mm:ss"; the parts come back as zero-padded strings.
        date.setDate("2017-03-05 19:30:00");
        assertEquals("2017", date.getYear());
        assertEquals("03", date.getMonth());
        assertEquals("05", date.getDay());
        assertEquals("19", date.getHour());
        assertEquals("30", date.getMin());
        assertEquals("19:30-20:30", date.getTimes());
        date.setDate("2017-12-31 23:45:00");
        assertEquals("31", date.getDay());
        // 23:45 plus one hour wraps to "0:45": the end hour is not zero-padded and the date does
        // not move on.
        assertEquals("23:45-0:45", date.getTimes());
    }

    @Test
    public void broadcastJumpOpensTargetAndClosesListedScreens() {
        final List<String> received = new ArrayList<>();
        // Records each received action in arrival order, so the test can check both which finish
        // broadcasts were sent and their order.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter(PayActivity.PayActivity_SelfFinish);
        filter.addAction(OrderInforActivity.OrderInfoActivity_SelfFinish);
        filter.addAction(MyOrderActivity.MyOrderActivity_SelfFinish);
        // Registered on the application context for all three finish actions, so an unlisted
        // action would show up in received.
        app.registerReceiver(receiver, filter);

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("order", "nopay");
        BroadcastJump.JumpToAc(current, MyOrderActivity.class, bundle,
                PayActivity.PayActivity_SelfFinish, OrderInforActivity.OrderInfoActivity_SelfFinish);
        // Broadcasts are delivered on the main looper; idling runs them before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("nopay", intent.getStringExtra("order"));
        // Only the two listed actions arrive, in argument order; MyOrderActivity's action is not
        // sent because it was not passed.
        assertEquals(Arrays.asList(PayActivity.PayActivity_SelfFinish, OrderInforActivity.OrderInfoActivity_SelfFinish), received);
        assertTrue(current.isFinishing());

        // 只关闭，不跳转也不关闭自己
        received.clear();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // finshiAc only broadcasts the given actions: no start, and the caller stays open.
        BroadcastJump.finshiAc(other, MyOrderActivity.MyOrderActivity_SelfFinish);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(MyOrderActivity.MyOrderActivity_SelfFinish), received);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(other.isFinishing());
    }
}
