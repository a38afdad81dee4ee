/*
 * Exercises MainActivity's navigation drawer: each item's click is checked for the screen it
 * opens. Where an item asks the server first, the test also checks that the request carries the
 * stored token. click counts the requests made before a tap so only newer ones count, and next
 * takes the next recorded activity start. One test uses the seed user and also switches the bottom
 * tabs. The other stores a token the server rejects and expects every login-guarded item to lead
 * to the login screen.
 */
package com.dramelor.ddcb;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;

import com.dramelor.ddcb.activity.JoinActivity;
import com.dramelor.ddcb.activity.KefuActivity;
import com.dramelor.ddcb.activity.LoginActivity;
import com.dramelor.ddcb.activity.MainActivity;
import com.dramelor.ddcb.activity.MyInforActivity;
import com.dramelor.ddcb.activity.MyOrderActivity;
import com.dramelor.ddcb.activity.NewsActivity;
import com.dramelor.ddcb.activity.RenzhengActivity;
import com.dramelor.ddcb.activity.SettingActivity;
import com.dramelor.ddcb.activity.TuijianActivity;
import com.dramelor.ddcb.fragment.DiscountFragment;
import com.dramelor.ddcb.fragment.GasFragment;
import com.dramelor.ddcb.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppTest {

    private MainActivity activity;

    private void startInZhengzhou() throws Exception {
        activity = startMain(34.7466, 113.6254);
        waitRequest("retail/retail");
    }

    /** 点侧栏的一项；path 不为 null 时等服务器对 path 的回答处理完并返回这条请求 */
    private String click(int id, final String path) throws Exception {
        // Counting the requests before the tap lets the wait below ignore earlier calls to the
        // same path, such as a previous login/islogin.
        final int before = server.requests().size();
        activity.findViewById(id).performClick();
        if (path == null) return null;
        // Only a request made after this tap ends the wait; waitRequest then gives its reply time
        // to be handled.
        waitFor(() -> {
            for (String r : server.requests().subList(before, server.requests().size())) {
                if (r.startsWith(path + "?")) return true;
            }
            return false;
        });
        return waitRequest(path);
    }

    /** 下一个被打开的界面的类名 */
    private String next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started, as for the wallet item.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        login();
        startInZhengzhou();
        // 标题左边打开侧栏（抽屉有动画）
        activity.findViewById(R.id.maintitle_left_rl).performClick();
        // The loop runs up to 100 steps of 16 ms, about 1.6 s; computeScroll advances the drawer's
        // settle animation each step so it can reach the open state.
        for (int i = 0; i < 100 && !activity.drawerLayout.isDrawerOpen(Gravity.LEFT); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.drawerLayout.computeScroll();
        }
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
        // The drawer shows the phone number that login stored.
        assertTrue(texts(activity).contains("13800000000"));

        assertTrue(click(R.id.sliding_tou, "login/islogin").contains("token=" + ApiServer.SEED_TOKEN + "&"));
        assertEquals(MyInforActivity.class.getName(), next());
        assertTrue(click(R.id.renzheng, "certification/iscertification").contains("token=" + ApiServer.SEED_TOKEN + "&"));
        Intent renzheng = shadowOf(app).getNextStartedActivity();
        assertEquals(RenzhengActivity.class.getName(), renzheng.getComponent().getClassName());
        // Code "2" and "认证已通过" are what the seed user's certification reply passes on to
        // RenzhengActivity.
        assertEquals("2", renzheng.getStringExtra("code"));
        assertEquals("认证已通过", renzheng.getStringExtra("message"));
        click(R.id.order, "login/islogin");
        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("orderlist", order.getStringExtra("order"));
        // Wallet makes no request and opens nothing; it only shows a toast.
        click(R.id.wallet, null);
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        click(R.id.kefu, null);
        assertEquals(KefuActivity.class.getName(), next());
        click(R.id.setting, "login/islogin");
        assertEquals(SettingActivity.class.getName(), next());
        click(R.id.join, null);
        assertEquals(JoinActivity.class.getName(), next());
        click(R.id.news, null);
        assertEquals(NewsActivity.class.getName(), next());
        click(R.id.tuijian, null);
        assertEquals(TuijianActivity.class.getName(), next());

        // 底部两个标签切换页面
        click(R.id.main_titlt_bottom_right, "Lesale/lelist");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof DiscountFragment);
        // No request path is awaited, so the looper is idled by hand to let the fragment
        // transaction run.
        click(R.id.main_titlt_bottom_left, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof GasFragment);
        // The gas tab lists a station near the Zhengzhou location.
        assertTrue(texts(activity).contains("中石化金水路加油站"));
    }

    /** 本机留着的 token 服务器已不认（别处退出过）：需要登录的项都去登录页 */
    @Test
    public void staleTokenSendsToLogin() throws Exception {
        // login() is not called, so only this token is stored, and the server does not accept it.
        SPUtil.put(app, "token", "0000");
        startInZhengzhou();
        // Each guarded item still asks the server and goes to login only after the rejection.
        click(R.id.sliding_tou, "login/islogin");
        assertEquals(LoginActivity.class.getName(), next());
        click(R.id.renzheng, "certification/iscertification");
        assertEquals(LoginActivity.class.getName(), next());
        click(R.id.order, "login/islogin");
        assertEquals(LoginActivity.class.getName(), next());
    }
}
