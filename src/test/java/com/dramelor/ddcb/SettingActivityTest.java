/*
 * Robolectric test that walks the settings screen in order after logging in. Rating opens a market
 * link, and shows a toast when no market app resolves. Blank feedback is refused, while filled
 * feedback is posted with the token. Clearing the cache goes through a popup and empties the image
 * loader's memory cache. The legal and about entries show their screens. Logout calls the server,
 * empties the stored token and starts MainActivity. All steps share one activity and one recording
 * server, so later assertions depend on what the earlier steps did or did not send.
 */
package com.dramelor.ddcb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dramelor.ddcb.activity.AboutActivity;
import com.dramelor.ddcb.activity.FalvActivity;
import com.dramelor.ddcb.activity.FankuiActivity;
import com.dramelor.ddcb.activity.MainActivity;
import com.dramelor.ddcb.activity.SettingActivity;
import com.dramelor.ddcb.utils.SPUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.dramelor.ddcb.OtherScreensTest.TOKEN;
import static com.dramelor.ddcb.OtherScreensTest.has;
import static com.dramelor.ddcb.OtherScreensTest.start;
import static com.dramelor.ddcb.OtherScreensTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTest {

    /** 评分、反馈（空的不发）、清除缓存、法律、关于、退出登录 */
    @Test
    public void settings() throws Exception {
        // The stored login is needed because the feedback and logout requests below are both
        // expected to carry TOKEN.
        login();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.setting_pingfen).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.dramelor.ddcb", rate.getAction() + " " + rate.getDataString());
        shadowOf(app).checkActivities(true); // 没装应用市场：提示，不崩溃
        activity.findViewById(R.id.setting_pingfen).performClick();
        assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast());
        // Restores the default so later startActivity calls are only recorded, not resolved.
        shadowOf(app).checkActivities(false);

        activity.findViewById(R.id.setting_fankui).performClick();
        FankuiActivity fankui = start(activity, FankuiActivity.class);
        fankui.findViewById(R.id.fankui_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) fankui.findViewById(R.id.fankui_content)).setText(" 希望能开发票 ");
        fankui.findViewById(R.id.fankui_submit).performClick();
        has(waitRequest("feedback/feedback"), "content=希望能开发票&", TOKEN);
        assertEquals(1, server.requests().size()); // 空的那次没发
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(fankui.isFinishing());

        ImageLoader.getInstance().getMemoryCache().put("banner", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        activity.findViewById(R.id.setting_clean).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // The clean button inside the popup must both dismiss the popup and clear the memory
        // cache.
        pop.getContentView().findViewById(R.id.clean).performClick();
        assertFalse(pop.isShowing());
        assertNull(ImageLoader.getInstance().getMemoryCache().get("banner"));

        activity.findViewById(R.id.setting_falv).performClick();
        assertEquals("法律条款", text(start(activity, FalvActivity.class), R.id.bar_title));
        activity.findViewById(R.id.setting_about).performClick();
        assertEquals("版本号 1.0", text(start(activity, AboutActivity.class), R.id.about_version));

        activity.findViewById(R.id.setting_exit).performClick();
        has(waitRequest("login/log_out"), TOKEN);
        // Logout leaves an empty string under "token".
        assertEquals("", SPUtil.getString(app, "token"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
