/*
 * Drives BuyOilActivity for company 1 against ApiServer's seed data. It taps the plus and minus
 * halves of each row's NumberSelectView and checks the bottom bar's total, discount, red badge and
 * checkout button. Further tests cover the cart popup and a failed oil-list request. Another test
 * checks where checkout leads for a logged-out user and for an uncertified one. The limits set in
 * @Before take the place of the values the screen would get from MainActivity.
 */
package com.dramelor.ddcb;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.ddcb.activity.BuyOilActivity;
import com.dramelor.ddcb.activity.LoginActivity;
import com.dramelor.ddcb.activity.RenzhengActivity;
import com.dramelor.ddcb.activity.SubmitOrderActivity;
import com.dramelor.ddcb.config.MyConfig;
import com.dramelor.ddcb.model.OilInfo;
import com.dramelor.ddcb.ui.NumberSelectView;
import com.dramelor.ddcb.utils.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BuyOilActivityTest extends AppTest {
    private BuyOilActivity activity;

    /** MainActivity 从 order/limit_num 取得的值（种子：2 桶起订，桶 30 元） */
    @Before
    public void limits() {
        // With a two-keg minimum, one keg leaves the checkout button disabled and showing "还差1桶",
        // and two kegs enable it.
        MyConfig.KEG_NUM = 2;
        MyConfig.KEG_PRICE = 30;
    }

    /** 像 DiscountFragment 那样打开厂商 1 的店铺，等油品列表 */
    private void open() throws Exception {
        // The company id goes in as an int extra, the same type DiscountFragmentTest expects from
        // a company click.
        Intent intent = new Intent(app, BuyOilActivity.class).putExtra("companiesid", 1);
        activity = Robolectric.buildActivity(BuyOilActivity.class, intent).setup().get();
        String request = waitRequest("Lesale/ilo_list");
        // The trailing "&" makes the match exact, so a request for companiesid=10 would fail this
        // check.
        assertTrue(request, request.contains("companiesid=1&"));
        idle();
    }

    /** 让界面排版并跑完加购物车的动画 */
    private static void idle() {
        // idleFor advances the looper clock as well as running due tasks, so delayed animation
        // frames get to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** 点数量选择器的加号（右三分之一）或减号（左三分之一） */
    private static void tap(View nsv, boolean plus) {
        // Example: on a selector 120 px wide, plus is tapped at x = 100 and minus at x = 20, the
        // centres of the right and left thirds; y is the vertical middle.
        float x = plus ? nsv.getWidth() * 5 / 6f : nsv.getWidth() / 6f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, nsv.getHeight() / 2f, 0);
        // Only ACTION_DOWN is sent; the test relies on the selector counting on the press alone.
        nsv.dispatchTouchEvent(down);
        idle();
    }

    /** 店铺列表第 row 行的数量选择器 */
    private View oil(int row) {
        // getChildAt counts only laid-out rows, so open and idle must already have run.
        return ((ListView) activity.findViewById(R.id.main_listView)).getChildAt(row).findViewById(R.id.oil_NSV);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 加减油品：合计、优惠、红点、结算按钮都跟着变（起订 2 桶时不再崩溃），认证用户去结算 */
    @Test
    public void addOilsAndCheckOut() throws Exception {
        login();
        open();
        String screen = texts(activity);
        // The row must not contain "汽油汽油", which shows the product name appears only once.
        assertTrue(screen, screen.contains("92#汽油") && !screen.contains("汽油汽油") && screen.contains("￥6.35/ 升") && screen.contains("降0.7元"));
        assertTrue(screen, screen.contains("95#汽油") && screen.contains("月售: 210"));

        tap(oil(0), true);
        // For one keg of 92#, 63.5 is 6.35 × 10 and the discount 7.0 is 0.7 × 10, in line with the
        // per-litre price and the cut shown in the row.
        assertEquals("￥63.5", text(R.id.buy_bottom_shopPrice));
        assertEquals("优惠￥7.0", text(R.id.buy_bottom_shopPrice_tv2));
        assertEquals("1", text(R.id.buy_bottom_red_num));
        assertEquals("还差1桶", text(R.id.buy_bottom_jiesuan));
        assertFalse(activity.findViewById(R.id.buy_bottom_jiesuan).isEnabled());

        tap(oil(1), true);
        // Adding one 95# keg raises the total by 68.0 and the discount by 7.3; with two kegs the
        // minimum is met.
        assertEquals("￥131.5", text(R.id.buy_bottom_shopPrice));
        assertEquals("优惠￥14.3", text(R.id.buy_bottom_shopPrice_tv2));
        assertEquals("2", text(R.id.buy_bottom_red_num));
        assertEquals("去结算", text(R.id.buy_bottom_jiesuan));

        // Removing the 95# keg brings back exactly the one-keg figures.
        tap(oil(1), false);
        assertEquals("￥63.5", text(R.id.buy_bottom_shopPrice));
        assertEquals("优惠￥7.0", text(R.id.buy_bottom_shopPrice_tv2));
        assertEquals("1", text(R.id.buy_bottom_red_num));
        assertEquals("还差1桶", text(R.id.buy_bottom_jiesuan));

        tap(oil(0), true);
        assertTrue(activity.findViewById(R.id.buy_bottom_jiesuan).isEnabled());
        activity.findViewById(R.id.buy_bottom_jiesuan).performClick();
        // Checkout first asks the server whether the user is certified, and the seed user's token
        // must be in that request.
        String request = waitRequest("certification/iscertification");
        assertTrue(request, request.contains("token=" + ApiServer.SEED_TOKEN + "&"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("companiesid"));
        // Two kegs of 92# give 2 × 7.0 = 14.0 as the discount passed on.
        assertEquals("优惠￥14.0", next.getStringExtra("preprice"));
        // The "string" extra is a JSON array with one object per cart line, holding id, unit price
        // and number.
        JSONObject line = new JSONArray(next.getStringExtra("string")).getJSONObject(0);
        assertEquals(1, line.getInt("id"));
        assertEquals(6.35, line.getDouble("unitprice"), 0.001);
        assertEquals(2, line.getInt("number"));
        ArrayList<OilInfo> cart = (ArrayList<OilInfo>) next.getSerializableExtra("gouwuche");
        assertEquals(1, cart.size());
        assertEquals(2, cart.get(0).getNumbers());
    }

    /** 油品列表请求失败时提示用户，不是一直空着 */
    @Test
    public void oilListFailureIsShown() throws Exception {
        // failNext makes the next Lesale/ilo_list call fail, so open still finds the request but
        // the activity receives an error.
        server.failNext("Lesale/ilo_list");
        open();
        assertEquals("油品信息获取失败", ShadowToast.getTextOfLatestToast());
    }

    /** 购物车弹窗里加减、减到 0 移出清单、清空购物车：合计、优惠、桶数、红点和店铺列表一起变 */
    @Test
    public void cartPopupPlusMinusAndClear() throws Exception {
        open();
        activity.findViewById(R.id.buy_bottom_gouwuche).performClick(); // 空购物车：不弹出，下一次点击照常弹出
        // After these taps the cart holds two kegs of 92# and one of 98#, three in all, listed in
        // that order.
        tap(oil(0), true);
        tap(oil(0), true);
        tap(oil(2), true);
        activity.findViewById(R.id.buy_bottom_gouwuche).performClick();
        idle();
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        ListView cart = (ListView) pop.findViewById(R.id.checkOutList);
        assertTrue(texts(pop), texts(pop).contains("3桶"));
        assertEquals("92#", ((TextView) cart.getChildAt(0).findViewById(R.id.tv_oilType)).getText().toString());
        assertEquals("98#", ((TextView) cart.getChildAt(1).findViewById(R.id.tv_oilType)).getText().toString());
        // The expected figures give a 98# keg a price of 204.5 − 127.0 = 77.5 and a discount of
        // 21.0 − 14.0 = 7.0.
        assertEquals("￥204.5", text(R.id.buy_bottom_shopPrice));
        assertEquals("优惠￥21.0", text(R.id.buy_bottom_shopPrice_tv2));

        // Minus on the single 98# keg brings it to zero, which drops its row from the popup list.
        tap(cart.getChildAt(1).findViewById(R.id.selected_NSV), false);
        assertEquals(1, cart.getAdapter().getCount());
        assertEquals("￥127.0", text(R.id.buy_bottom_shopPrice));
        assertEquals("优惠￥14.0", text(R.id.buy_bottom_shopPrice_tv2));
        assertEquals("2", text(R.id.buy_bottom_red_num));
        assertTrue(texts(pop), texts(pop).contains("2桶"));
        tap(cart.getChildAt(0).findViewById(R.id.selected_NSV), false);
        assertEquals("￥63.5", text(R.id.buy_bottom_shopPrice));
        assertEquals("还差1桶", text(R.id.buy_bottom_jiesuan));
        tap(cart.getChildAt(0).findViewById(R.id.selected_NSV), true);
        assertEquals("￥127.0", text(R.id.buy_bottom_shopPrice));
        assertEquals("去结算", text(R.id.buy_bottom_jiesuan));
        // Changes made in the popup show up in the shop list: row 0's selector reads 2 again.
        assertEquals(2, ((NumberSelectView) oil(0)).getCount());

        // Clearing resets the bottom bar to its empty state, hides the badge and buy_bottom_ly,
        // and zeroes the shop-list selectors.
        pop.findViewById(R.id.clear_shopcar).performClick();
        idle();
        assertEquals("购物车为空", text(R.id.buy_bottom_shopPrice));
        assertEquals("2桶起", text(R.id.buy_bottom_jiesuan));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.buy_bottom_red_num).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buy_bottom_ly).getVisibility());
        assertEquals(0, ((NumberSelectView) oil(0)).getCount());
        assertEquals(0, cart.getAdapter().getCount());
    }

    /** 去结算按认证状态分流：未登录 -> 登录页，未认证 -> 认证页（带 code 和 message） */
    @Test
    public void checkoutByCertification() throws Exception {
        // When logged out, the stored token is empty, so the request ends in "?token=&" and
        // checkout opens the login screen.
        assertEquals(LoginActivity.class.getName(), checkout().getComponent().getClassName());
        assertTrue(last("certification/iscertification"), last("certification/iscertification").endsWith("?token=&"));

        // The reset clears the recorded requests, so the new user's traffic is checked on its own.
        server.reset();
        post("login/code", "phone=13900000001");
        // codeFor reads back the code the server issued for that number, so the test can log in
        // without an SMS.
        String code = server.codeFor("13900000001");
        // A freshly registered user is not certified; the token from the login reply is stored
        // under the same key LoginActivity uses.
        JSONObject user = new JSONObject(post("login/login", "phone=13900000001&code=" + code)).getJSONObject("message");
        SPUtil.put(app, "token", user.getString("token"));
        Intent next = checkout();
        assertEquals(RenzhengActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("code"));
        assertEquals("您还未认证", next.getStringExtra("message"));
    }

    /** 打开店铺、加 2 桶、去结算，返回随后打开的页面 */
    private Intent checkout() throws Exception {
        open();
        tap(oil(0), true);
        tap(oil(0), true);
        activity.findViewById(R.id.buy_bottom_jiesuan).performClick();
        final Intent[] next = new Intent[1];
        // This polls until an activity start is recorded, because checkout only navigates once the
        // certification reply arrives.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** 测试自己向替身服务器发请求（用来登录一个未认证的新用户） */
    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // Turning on output makes HttpURLConnection send a POST with the form as its body.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // With "\\A" as the delimiter the whole reply is one token, so next returns the full body.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
