/*
 * Edits the profile screen while logged in: the nickname through an edit field, sex and age
 * through a WheelView popup, and the photo through a gallery pick followed by a crop. Each change
 * posts to a person/change*_post request with the token. On success it updates both the on-screen
 * text and the stored SPUtil value, and the assertions check the two together. pickAndCrop and
 * jpeg play the gallery and crop apps by answering the screen's startActivityForResult calls with
 * real JPEG files.
 */
package com.dramelor.ddcb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dramelor.ddcb.activity.MyInforActivity;
import com.dramelor.ddcb.config.MyConfig;
import com.dramelor.ddcb.ui.WheelView;
import com.dramelor.ddcb.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static com.dramelor.ddcb.OtherScreensTest.TOKEN;
import static com.dramelor.ddcb.OtherScreensTest.has;
import static com.dramelor.ddcb.OtherScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyInforActivityTest extends AppTest {

    /** 改昵称、性别（滚到"女"）、年龄（不滚，默认第一项）、头像（图库 -> 裁剪 -> base64） */
    @Test
    public void changeNameSexAgeAndPhoto() throws Exception {
        login();
        // Known starting values, so the screen and each change can be compared against them.
        SPUtil.put(app, "nickname", "老司机");
        SPUtil.put(app, "sex", "男");
        SPUtil.put(app, "age", "80后");
        SPUtil.put(app, "photo", MyConfig.URL_NO_FACE);
        MyInforActivity activity = Robolectric.buildActivity(MyInforActivity.class).setup().get();
        has(texts(activity), "老司机\n", "13800000000\n", "男\n", "80后\n");
        // 昵称留空点完成：不改、不发
        activity.findViewById(R.id.my_info_rl_name).performClick();
        activity.findViewById(R.id.bar_rightbtn).performClick();
        // The pause plus idle lets a stray request and its reply land before checking that none
        // was sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(last("person/changename_post"));
        // The label and the stored nickname both stay as before.
        assertEquals("老司机 老司机", text(activity, R.id.my_info_name) + " " + SPUtil.getString(app, "nickname"));

        activity.findViewById(R.id.my_info_rl_name).performClick();
        ((EditText) activity.findViewById(R.id.myinfor_ed_name)).setText("小王");
        activity.findViewById(R.id.bar_rightbtn).performClick();
        has(waitRequest("person/changename_post"), "nickname=小王&", TOKEN);
        assertEquals("小王 小王", text(activity, R.id.my_info_name) + " " + SPUtil.getString(app, "nickname"));

        activity.findViewById(R.id.my_info_rl_sex).performClick();
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        WheelView wheel = (WheelView) pop.findViewById(R.id.myinfo_pop_wv);
        shadowOf(Looper.getMainLooper()).idle();
        // The scroll distance is read from the wheel's first item, so it moves exactly one option,
        // from 男 to 女, which is sent as sexid=2.
        wheel.scrollTo(0, ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight()); // 往上滚一项
        // The ACTION_UP and the 200 ms idle let the wheel settle on the new item before it is
        // confirmed.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        pop.findViewById(R.id.myinfo_pop_sure).performClick();
        has(waitRequest("person/changesex_post"), "sexid=2&", TOKEN);
        assertEquals("女 女", text(activity, R.id.my_info_sex) + " " + SPUtil.getString(app, "sex"));

        activity.findViewById(R.id.my_info_rl_age).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.myinfo_pop_sure).performClick();
        // Confirming the age wheel untouched sends its first option: ageid=1, shown as 50后.
        has(waitRequest("person/changeage_post"), "ageid=1&", TOKEN);
        assertEquals("50后 50后", text(activity, R.id.my_info_age) + " " + SPUtil.getString(app, "age"));

        activity.findViewById(R.id.my_info_rl_icon).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popu_photo_select).performClick();
        Uri cropped = pickAndCrop(activity);
        has(waitRequest("person/changephoto_post"), "photo=/9j/", TOKEN); // JPEG 的 base64
        // The stored photo becomes the cropped file's URI, not a server path.
        assertEquals(cropped.toString(), SPUtil.getString(app, "photo"));
    }

    /** 替图库（选一张图）和裁剪程序（把结果写进 EXTRA_OUTPUT）回结果，返回裁剪后的图 */
    static Uri pickAndCrop(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // The first result request must be the gallery pick; it is answered with a 30x30 JPEG
        // written to the cache.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = jpeg(new File(activity.getCacheDir(), "gallery.jpg"));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop request must act on the picked URI.
        assertEquals("com.android.camera.action.CROP " + picked, crop.getAction() + " " + crop.getData());
        Uri out = jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The crop reply carries no data, so the screen has to read the image from the
        // EXTRA_OUTPUT file written just before.
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        return out;
    }

    private static Uri jpeg(File file) throws Exception {
        // The parent folder is created first because the crop output path may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
