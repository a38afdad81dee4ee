/*
 * Checks MainActivity's discount tab against ApiServer's seed data, after setting a Zhengzhou
 * location and switching to that tab. It waits for the company-list, banner and recent-order
 * requests before checking the screen. It then checks the company order, the best-discount text,
 * the seven-line marquee, the three banner pages and where a banner click and a company click
 * lead. The company click is made twice, before and after login, to show that the stored token
 * decides between the login screen and the shop.
 */
package com.dramelor.ddcb;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.ddcb.activity.AdviInfoActivity;
import com.dramelor.ddcb.activity.BuyOilActivity;
import com.dramelor.ddcb.activity.LoginActivity;
import com.dramelor.ddcb.activity.MainActivity;
import com.dramelor.ddcb.model.AdvisetInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscountFragmentTest extends AppTest {

    @Test
    public void discountShowsBannerRecentOrdersAndCompanies() throws Exception {
        MainActivity activity = startMain(34.7466, 113.6254);
        // The start screen loads its own data first; waiting here lets that reply be handled
        // before the tab switch.
        waitRequest("retail/retail");
        // 底部“优惠购”
        activity.findViewById(R.id.main_titlt_bottom_right).performClick();
        String request = waitRequest("Lesale/lelist");
        // The location given to startMain is sent unchanged as lat and lon.
        assertTrue(request, request.contains("lat=34.7466&") && request.contains("lon=113.6254&"));
        waitRequest("advise/adviselist");
        waitRequest("lesale/light");
        String screen = texts(activity);
        // indexOf compares positions within the screen text, so this checks the order of the three
        // companies, not just that they are present.
        assertTrue(screen, screen.indexOf("中石化郑州油品销售") < screen.indexOf("中石油郑州分公司")
                && screen.indexOf("中石油郑州分公司") < screen.indexOf("延长壳牌郑州"));
        assertTrue(screen, screen.contains("最高优惠0.73元"));
        // 跑马灯：最近付款的 7 单，最新的在前（种子的第 3 单：2 桶 92# + 1 桶 98#，294.5 元）
        ViewGroup marquee = (ViewGroup) activity.findViewById(R.id.discount_marqueeView);
        assertEquals(7, marquee.getChildCount());
        String line = ((TextView) marquee.getChildAt(0)).getText().toString();
        // The seed number 13800000000 is shown masked, with only its first three and last four
        // digits; the start of the line is not checked.
        assertTrue(line, line.endsWith(" 138****0000 成功购买294.5元油品"));
        // 轮播图：3 张，点第一张看广告页
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.discount_vp)).getChildAt(0);
        // discount_vp holds the pager as its first child, and the seed data gives it three pages.
        assertEquals(3, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AdviInfoActivity.class.getName(), intent.getComponent().getClassName());
        AdvisetInfo info = (AdvisetInfo) intent.getSerializableExtra("AdvisetInfo");
        assertEquals("新用户首单立减20元", info.getAdv_title());
        assertTrue(info.getAdv_url(), info.getAdv_url().endsWith("/tp2.0/Public/html/adv1.html"));
        // 厂商：未登录去登录，登录后去买油
        ListView companies = (ListView) activity.findViewById(R.id.discount_list);
        // No token is stored yet, so this first click leads to login.
        shadowOf(companies).performItemClick(0);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        login();
        shadowOf(companies).performItemClick(0);
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BuyOilActivity.class.getName(), intent.getComponent().getClassName());
        // The extra is read with a default of 0, so a missing extra fails the check.
        assertEquals(1, intent.getIntExtra("companiesid", 0));
    }
}
