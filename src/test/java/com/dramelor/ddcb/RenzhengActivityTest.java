/*
 * Tests the certification screen, opened with the code and message extras the way the main screen
 * passes them. The form test follows the third-party service link, fills the form, picks and crops
 * a photo through the popup and MyInforActivityTest.pickAndCrop, and checks that
 * certification/certification is sent only after person/photo_post succeeds, with the file name it
 * returns. Other tests check that an empty form sends nothing, and that the reviewed states show
 * their message or allow an update that reuses the existing photo name.
 */
package com.dramelor.ddcb;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dramelor.ddcb.activity.RenzhengActivity;
import com.dramelor.ddcb.activity.ThirdKefuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.dramelor.ddcb.OtherScreensTest.TOKEN;
import static com.dramelor.ddcb.OtherScreensTest.has;
import static com.dramelor.ddcb.OtherScreensTest.start;
import static com.dramelor.ddcb.OtherScreensTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RenzhengActivityTest extends AppTest {

    /** 未认证（code 0）：第三方客服链接；填表、图库选营业执照照片、上传、提交认证 */
    @Test
    public void formUploadsPhotoAndCertifies() throws Exception {
        login();
        RenzhengActivity activity = open("0", "您还未认证");
        activity.findViewById(R.id.renzheng_kefu).performClick();
        ThirdKefuActivity kefu = start(activity, ThirdKefuActivity.class);
        waitRequest("lesale/cus_third");
        has(texts(kefu), "郑州代账服务中心\n");

        fill(activity, "李四", "13900000002");
        ((EditText) activity.findViewById(R.id.renzheng_yewuyuan)).setText("B007");
        activity.findViewById(R.id.renzheng_upload).performClick();
        // The upload button opens a popup, and popu_photo_select chooses the photo from the
        // gallery.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popu_photo_select).performClick();
        MyInforActivityTest.pickAndCrop(activity);
        // 照片上传失败：提示，不提交认证
        server.failNext("person/photo_post");
        activity.findViewById(R.id.renzheng_tijiao).performClick();
        waitRequest("person/photo_post");
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        assertNull(last("certification/certification"));
        // Resetting clears the failure so that the second submit goes through.
        server.reset();
        activity.findViewById(R.id.renzheng_tijiao).performClick();
        // The photo is sent as Base64 JPEG data, which begins with "/9j/".
        assertTrue(waitRequest("person/photo_post").startsWith("person/photo_post?photo=/9j/"));
        String request = waitRequest("certification/certification");
        // The image field must hold the hexadecimal .jpg name returned by photo_post.
        assertTrue(request, request.matches(".*[?&]image=[0-9a-f]+\\.jpg&.*")); // photo_post 回的文件名
        has(request, "name=李四&", "phonenumber=13900000002&", "serierno=B007&", TOKEN);
        assertEquals(app.getString(R.string.renzheng_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** 空表、缺照片都不提交，什么也不发 */
    @Test
    public void emptyFormIsRefused() throws Exception {
        RenzhengActivity activity = open("0", "您还未认证");
        // The first submit has an empty form; the second has name and phone but no photo.
        activity.findViewById(R.id.renzheng_tijiao).performClick();
        fill(activity, "李四", "13900000002");
        activity.findViewById(R.id.renzheng_tijiao).performClick();
        // The pause and the idle give any request from those clicks time to reach the server
        // before the list is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", server.requests().toString());
        assertFalse(activity.isFinishing());
    }

    /** 审核中、未通过显示原因；已通过可修改：带出原资料，不换照片就用原来的照片名更新 */
    @Test
    public void statesAndUpdate() throws Exception {
        login();
        assertEquals("认证审核中，请耐心等待", text(open("1", "认证审核中"), R.id.rz_tv));
        assertEquals("请上传营业执照照片，请在后台处理后，重新上传", text(open("3", "请上传营业执照照片"), R.id.rz_tv));
        // Code 2 hides the message text and shows the passed image instead.
        RenzhengActivity activity = open("2", "认证已通过");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rz_tv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rz_im).getVisibility());

        // The right bar button opens the edit form; the submit right after it comes before the
        // existing details load.
        activity.findViewById(R.id.bar_rightbtn).performClick();
        activity.findViewById(R.id.renzheng_tijiao).performClick(); // 原资料还没回来就提交：不崩溃
        has(waitRequest("Updcertification/detail"), TOKEN);
        assertEquals("张三 13800000000", text(activity, R.id.renzheng_name) + " " + text(activity, R.id.renzheng_phone));
        // The salesman field is hidden when updating.
        assertEquals(View.GONE, activity.findViewById(R.id.renzheng_yewuyuan_ly).getVisibility());
        fill(activity, "张三丰", "13800000000");
        activity.findViewById(R.id.renzheng_tijiao).performClick();
        // With no new photo chosen, the update reuses the stored image name license_seed.png.
        has(waitRequest("Updcertification/update"), "image=license_seed.png&", "name=张三丰&", "phonenumber=13800000000&", TOKEN);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** 像 MainActivity 那样带着 iscertification 的 code 和 message 打开 */
    private RenzhengActivity open(String code, String message) {
        Intent intent = new Intent(app, RenzhengActivity.class).putExtra("code", code).putExtra("message", message);
        return Robolectric.buildActivity(RenzhengActivity.class, intent).setup().get();
    }

    /**
     * Fills only the name and phone fields, which is enough for the no-photo and update cases.
     */
    private static void fill(RenzhengActivity activity, String name, String phone) {
        ((EditText) activity.findViewById(R.id.renzheng_name)).setText(name);
        ((EditText) activity.findViewById(R.id.renzheng_phone)).setText(phone);
    }
}
