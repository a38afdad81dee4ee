/*
 * Tests how the two payment SDK results are handled without going through PayActivity: PayResult
 * parsing of the Alipay result string, the branches of APay on resultStatus, and the branches of
 * WXPayEntryActivity on errCode. The tests set the static MyConfig fields ISDUAL_PAY, ORDERTYPE
 * and ISTWOPAY before calling, and the values stay set for later calls in the same test. The
 * alipay() and weixin() helpers each run one payment and report the screen opened next.
 */
package com.dramelor.ddcb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.dramelor.ddcb.activity.MyOrderActivity;
import com.dramelor.ddcb.config.MyConfig;
import com.dramelor.ddcb.utils.APay;
import com.dramelor.ddcb.utils.PayResult;
import com.dramelor.ddcb.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayRulesTest extends AppTest {

    /** 支付宝结果串：键的顺序不限，值里的分号、等号、引号、花括号都保留；空串什么也没有 */
    @Test
    public void payResultParsing() {
        // The result value keeps its inner semicolons, equals signs, quotes and braces, such as
        // extra={a}.
        PayResult paid = new PayResult("resultStatus={9000};memo={支付成功};result={partner=\"2088\"&out_trade_no=\"7\";"
                + "extra={a}&success=\"true\"}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("partner=\"2088\"&out_trade_no=\"7\";extra={a}&success=\"true\"", paid.getResult());
        // The keys come in another order here, and empty braces give an empty result.
        PayResult cancelled = new PayResult("memo={用户中途取消};result={};resultStatus={6001}");
        assertEquals("6001", cancelled.getResultStatus());
        assertEquals("", cancelled.getResult());
        assertNull(new PayResult("").getResultStatus());
    }

    /** APay：9000 成功（货到付款的首付去“未支付”），8000 只提示确认中，其他都算失败去“未支付” */
    @Test
    public void apayStatusBranches() throws Exception {
        MyConfig.ISDUAL_PAY = 1;
        MyConfig.ORDERTYPE = 2;
        MyConfig.ISTWOPAY = 1;
        PayTask.setNextResultStatus("9000");
        Intent next = alipay(true);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付成功!"));
        assertEquals("nopay", next.getStringExtra("order"));
        // With ISTWOPAY changed from 1 to 2, the same 9000 result leads to "noget" instead of
        // "nopay".
        MyConfig.ISTWOPAY = 2;
        PayTask.setNextResultStatus("9000");
        assertEquals("noget", alipay(true).getStringExtra("order"));

        PayTask.setNextResultStatus("8000");
        // Status 8000 neither finishes the page nor starts a screen.
        assertNull(alipay(false));
        assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());

        // This call expects the failure branch, which also goes to the "nopay" tab.
        next = alipay(true);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("nopay", next.getStringExtra("order"));
    }

    /** 在一个页面上调起支付宝，等回答处理完；返回随后打开的页面（没有时为 null），并核对页面是否关闭 */
    private Intent alipay(boolean jumps) throws Exception {
        final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The toast count taken before the call lets waitFor see the new toast from this payment,
        // since earlier toasts remain counted.
        final int toasts = ShadowToast.shownToastCount();
        APay.getInstance().setContext(page).doPay("out_trade_no=\"7\"");
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(jumps, page.isFinishing());
        // Returns null when the result starts no screen, as with 8000.
        return shadowOf(app).getNextStartedActivity();
    }

    /** 微信回到 WXPayEntryActivity：0 成功（货到付款的首付去“未支付”），-1 错误，-2 取消；去订单页的哪一栏、关掉哪些页面 */
    @Test
    public void wxPayEntryErrCodes() throws Exception {
        MyConfig.ISDUAL_PAY = 1;
        MyConfig.ORDERTYPE = 2;
        MyConfig.ISTWOPAY = 1;
        // The close broadcast names the submit screen while ISDUAL_PAY is 1 and the order detail
        // screen after it becomes 2.
        assertEquals("nopay", weixin(0, "支付成功", "com.dramelor.ddcb.activity.SubmitOrderActivity"));
        MyConfig.ISDUAL_PAY = 2;
        assertEquals("nopay", weixin(-1, "支付错误", "com.dramelor.ddcb.activity.OrderInfoActivity"));
        assertEquals("nopay", weixin(-2, "支付已取消", "com.dramelor.ddcb.activity.OrderInfoActivity"));
    }

    /** 微信按 errCode 回答一次支付，返回订单页收到的 order；核对提示和发出的关闭广播 */
    private String weixin(int errCode, String toast, String closes) throws Exception {
        WXAPIFactory.setNextPayResult(errCode, "");
        // An empty PayReq is enough; idling lets the preset errCode start WXPayEntryActivity.
        WXAPIFactory.createWXAPI(app, MyConfig.APP_ID).sendReq(new PayReq());
        shadowOf(Looper.getMainLooper()).idle();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        List<String> actions = new ArrayList<>();
        // Collects the broadcast actions so that the message lists every one if a close broadcast
        // is missing.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) actions.add(broadcast.getAction());
        assertTrue(actions.toString(), actions.contains("com.dramelor.ddcb.activity.PayActivity") && actions.contains(closes));
        // Clearing keeps this call's broadcasts from satisfying the next call's check.
        shadowOf(app).clearBroadcastIntents();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("order");
    }
}
