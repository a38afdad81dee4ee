/*
 * Tests the news, recommendation, wallet, coupon, agreement and invoice screens, and holds TOKEN
 * and the static helpers has, text and start that other test classes in this package import. The
 * sharing test first registers receiving activities in the shadow package manager through
 * install(), so that share intents resolve only for the apps it set up. The helper start takes the
 * intent a screen just started, checks its target and brings that screen up, which is how each
 * test follows a click to the next screen.
 */
package com.dramelor.ddcb;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.ddcb.activity.FaPiaoActivity;
import com.dramelor.ddcb.activity.KaifapiaoActivity;
import com.dramelor.ddcb.activity.NewsActivity;
import com.dramelor.ddcb.activity.NewsInfoActivity;
import com.dramelor.ddcb.activity.TuijianActivity;
import com.dramelor.ddcb.activity.WalletActivity;
import com.dramelor.ddcb.activity.XieyiActivity;
import com.dramelor.ddcb.activity.YouhuiquanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OtherScreensTest extends AppTest {
    /**
     * The trailing "&" makes has() match the complete token parameter and not a prefix of it.
     */
    static final String TOKEN = "token=" + ApiServer.SEED_TOKEN + "&";

    /** 消息列表 -> 点一条 -> 消息详情网页 */
    @Test
    public void newsListOpensNewsPage() throws Exception {
        login();
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        waitRequest("person/message_post");
        ListView lv = (ListView) activity.findViewById(R.id.news_lv);
        // texts() joins the visible texts with newlines, so the expected strings also fix the
        // order of the rows.
        has(texts(lv), "五一加油优惠活动开始啦\n2024-04-28\n优惠购上线桶装柴油", "欢迎使用优惠加油");
        // Clicks position 1, the second news item.
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        NewsInfoActivity info = start(activity, NewsInfoActivity.class);
        assertEquals("优惠购上线桶装柴油", text(info, R.id.bar_title));
        // The detail URL is the server base URL with "index.php/api/" replaced by the static page
        // path "Public/html/news2.html".
        assertEquals(server.url().replace("index.php/api/", "Public/html/news2.html"),
                shadowOf((WebView) info.findViewById(R.id.web_wv)).getLastLoadedUrl());
    }

    /** 推荐：经 Android 的分享 Intent 分享到装了的微信、短信；没装 QQ 时分享失败；收益记录 */
    @Test
    public void recommendShares() throws Exception {
        // Registers a WeChat receiver for ACTION_SEND with text/plain and a messaging receiver for
        // ACTION_SENDTO with the smsto scheme; no QQ package is registered.
        install("com.tencent.mm", Intent.ACTION_SEND, null);
        install("com.android.mms", Intent.ACTION_SENDTO, "smsto");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION); // 已有一项权限，其余的照样申请
        TuijianActivity activity = Robolectric.buildActivity(TuijianActivity.class).setup().get();
        // The permission request still lists 8 permissions even though one of them is already
        // granted.
        assertEquals(8, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        // Removes the permission request from the started queue so that the next reads return the
        // share intents.
        shadowOf(activity).getNextStartedActivity(); // 启动时的权限申请
        String text = app.getString(R.string.tuijian_fenxiang_text), url = app.getString(R.string.tuijian_fenxiang_url);

        activity.findViewById(R.id.tuijian_weixin).performClick();
        Intent wx = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND + " com.tencent.mm", wx.getAction() + " " + wx.getPackage());
        assertEquals(app.getString(R.string.tuijian_fenxiang_title), wx.getStringExtra(Intent.EXTRA_SUBJECT));
        // The WeChat text has a space between the text and the link, while the SMS body joins them
        // with no space.
        assertEquals(text + " " + url, wx.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tuijian_tongxunlu).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals(text + url, sms.getStringExtra("sms_body"));
        assertEquals("SMS 分享成功啦", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tuijian_qq).performClick();
        // Without a receiver for QQ, nothing starts and the toast text begins with a space.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(" 分享失败", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tuijian_shouyi).performClick();
        assertEquals("暂无收益记录", ShadowToast.getTextOfLatestToast());
    }

    /** 只由 Intent 打开的画面：钱包 -> 优惠券（只有没过期的），协议，发票两个空壳 */
    @Test
    public void intentOnlyScreens() throws Exception {
        login();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertEquals("钱包", text(wallet, R.id.bar_title));
        wallet.findViewById(R.id.wallet_youhuiquan).performClick();
        YouhuiquanActivity coupons = start(wallet, YouhuiquanActivity.class);
        has(waitRequest("order/bonuslist"), TOKEN);
        String screen = texts(coupons);
        has(screen, "优惠券\n", "9.5折\n9.5折加油券\n满200元可用\n使用规则\n", "20元\n满减券\n满300元可用\n", "5升\n赠油券\n");
        // The whole screen is the message, so a failure shows which coupon appeared.
        assertFalse(screen, screen.contains("已过期"));

        assertEquals("用户协议", text(Robolectric.buildActivity(XieyiActivity.class).setup().get(), R.id.bar_title));
        // The invoice screens are only checked for the app title they show.
        assertEquals("优惠加油", Robolectric.buildActivity(FaPiaoActivity.class).setup().get().getTitle());
        assertEquals("优惠加油", Robolectric.buildActivity(KaifapiaoActivity.class).setup().get().getTitle());
    }

    /** 装一个应用，它接收 action（和 scheme） */
    private void install(String pkg, String action, String scheme) throws Exception {
        // The component is registered under the package name given, with ".ShareActivity"
        // appended.
        ComponentName component = new ComponentName(pkg, pkg + ".ShareActivity");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Without a scheme, the filter matches the text/plain MIME type; with one, it matches the
        // data scheme instead.
        if (scheme == null) filter.addDataType("text/plain");
        else filter.addDataScheme(scheme);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The component is registered first so that the filter can be attached to it.
        pm.addActivityIfNotPresent(component);
        pm.addIntentFilterForActivity(component, filter);
    }

    // 几个测试类共用的小工具

    /** text 里有每一段 */
    static void has(String text, String... parts) {
        // Each failure message names the missing part and prints the full text it was searched in.
        for (String part : parts) assertTrue(part + " 不在：\n" + text, text.contains(part));
    }

    static String text(Activity activity, int id) {
        // Works only for ids of TextView subclasses; any other view makes the cast fail.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 打开 from 刚启动的画面（须是 type） */
    static <T extends Activity> T start(Activity from, Class<T> type) {
        // Reads the intent the from screen started and checks its class before building the new
        // screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs the work posted during setup, such as requests sent from onCreate.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
