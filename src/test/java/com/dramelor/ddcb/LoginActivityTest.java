/*
 * Walks through the phone-and-code login: opening LoginActivity from the home screen's wallet
 * entry, requesting a code, logging in, and the checks that stop bad input before any request is
 * sent. A successful login writes the token and profile into SPUtil, finishes the login screen and
 * starts MainActivity. The test hands that intent back to the kept controller. The test server
 * supplies the valid code through codeFor.
 */
package com.dramelor.ddcb;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelor.ddcb.activity.LoginActivity;
import com.dramelor.ddcb.activity.MainActivity;
import com.dramelor.ddcb.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    /**
     * Kept so the intent that login fires can later be delivered with newIntent to this same
     * MainActivity.
     */
    private ActivityController<MainActivity> main;

    /** 未登录时在首页侧栏点“钱包”，打开登录页 */
    private LoginActivity openLogin() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity sends login/device on start even before login; the helper waits for it
        // before tapping the wallet.
        waitRequest("login/device");
        main.get().findViewById(R.id.wallet).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // LoginActivity is built from the exact intent MainActivity fired, so any extras it
        // carries arrive too.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void codeAndLoginStoreUserAndReopenMain() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.login_phone, "13900000001");
        login.findViewById(R.id.login_getcode).performClick();
        // The code request carries only the phone number.
        assertEquals("login/code?phone=13900000001&", waitRequest("login/code"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The get-code button stays disabled once a code has been sent.
        assertFalse(login.findViewById(R.id.login_getcode).isEnabled());
        // 验证码错了：服务器拒绝，什么都不存
        type(login, R.id.login_code, "x");
        login.findViewById(R.id.login_login).performClick();
        waitRequest("login/login");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A rejected code leaves the stored token empty.
        assertEquals("", SPUtil.getString(app, "token"));
        // 正确的验证码
        String code = server.codeFor("13900000001");
        type(login, R.id.login_code, code);
        int before = server.requests().size();
        login.findViewById(R.id.login_login).performClick();
        // The earlier rejected attempt also matches login/login, so the test first waits for a new
        // request to arrive before reading it.
        waitFor(() -> server.requests().size() > before);
        String request = waitRequest("login/login");
        assertTrue(request, request.contains("phone=13900000001&") && request.contains("code=" + code + "&")
                && request.contains("devicetoken=" + SPUtil.getString(app, "device_token") + "&"));
        // The server's token is 32 characters; phone, nickname, photo, sex and age are stored from
        // the same reply.
        assertEquals(32, SPUtil.getString(app, "token").length());
        assertEquals("13900000001", SPUtil.getString(app, "phonenumber"));
        assertEquals("王师傅", SPUtil.getString(app, "nickname"));
        assertTrue(SPUtil.getString(app, "photo").endsWith("/tp2.0/Public/Upd/no_f/ac/e_/no_face_photo.gif"));
        assertEquals("男", SPUtil.getString(app, "sex"));
        assertEquals("70后", SPUtil.getString(app, "age"));
        assertTrue(login.isFinishing());
        // 回到首页（singleTask：onNewIntent 刷新侧栏）
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Delivering the intent to the kept controller takes the place of the system routing it to
        // the running instance.
        main.newIntent(intent);
        assertEquals("13900000001", ((TextView) main.get().findViewById(R.id.sliding_tou_phone)).getText().toString());
        assertEquals("王师傅", ((TextView) main.get().findViewById(R.id.sliding_tou_name)).getText().toString());
        assertEquals(View.GONE, main.get().findViewById(R.id.sliding_tou_weidenglu).getVisibility());
    }

    /** 新号段（如 199）的手机号也能取验证码 */
    @Test
    public void newerPrefixGetsCode() throws Exception {
        LoginActivity login = openLogin();
        // A 199 number must pass the same phone check as a 139 number.
        type(login, R.id.login_phone, "19912345678");
        login.findViewById(R.id.login_getcode).performClick();
        assertEquals("login/code?phone=19912345678&", waitRequest("login/code"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrInvalidPhoneIsRefusedAndNothingSent() throws Exception {
        LoginActivity login = openLogin();
        // An empty phone, a 10-digit phone and an 11-digit phone starting with 12 are each refused
        // by both buttons with the same toast.
        for (String phone : new String[]{"", "1380000000", "12345678901"}) {
            type(login, R.id.login_phone, phone);
            type(login, R.id.login_code, "1234");
            login.findViewById(R.id.login_getcode).performClick();
            assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
            // Resetting between clicks makes each assertion see only the toast from its own click.
            ShadowToast.reset();
            login.findViewById(R.id.login_login).performClick();
            assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        // 手机号对但没填验证码
        type(login, R.id.login_phone, "13900000001");
        type(login, R.id.login_code, "");
        login.findViewById(R.id.login_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The pause gives any request that slipped out time to reach the server before last()
        // checks that none did.
        Thread.sleep(300);
        assertNull(last("login/code"));
        assertNull(last("login/login"));
        // The get-code button is still enabled because no code was sent.
        assertTrue(login.findViewById(R.id.login_getcode).isEnabled());
    }
}
