/*
 * Offers share buttons that send a fixed title, text, logo image and URL, all from resources,
 * through the Umeng ShareAction API to several SHARE_MEDIA targets, plus one row that only shows a
 * toast. initView wires every clickable view to this activity's onClick. On Android 6.0 and later
 * it also requests a set of runtime permissions if any one of them is missing. Each share reports
 * its outcome to umShareListener, which turns it into a toast, while the permission result
 * callback only logs.
 */
package com.dramelor.ddcb.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.utils.ToastUtil;

/**
 * 荐朋友赚钱的类
 */
public class TuijianActivity extends MyAutoLayoutActivity implements View.OnClickListener {

    private TextView title;
    private RelativeLayout title_back;
    private LinearLayout weixin;
    private LinearLayout pengyouquan;
    private LinearLayout tongxunlu;
    private LinearLayout qq;
    private TextView shouyi;

    /**
     * Request code passed to requestPermissions and handed back to onRequestPermissionsResult,
     * which does not check it.
     */
    static int PermissionsRequestCode = 100;
    //定义要分享的对象
    UMImage image = new UMImage(TuijianActivity.this, R.mipmap.logo);
    int permission = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijian);

        initView();

    }


    private void initView() {
        title = (TextView) findViewById(R.id.bar_title);
        title.setText(R.string.sliding_tuijian);
        title_back = (RelativeLayout) findViewById(R.id.bar_rl);
        weixin = (LinearLayout) findViewById(R.id.tuijian_weixin);
        pengyouquan = (LinearLayout) findViewById(R.id.tuijian_pengyouquan);
        tongxunlu = (LinearLayout) findViewById(R.id.tuijian_tongxunlu);
        qq = (LinearLayout) findViewById(R.id.tuijian_qq);
        shouyi = (TextView) findViewById(R.id.tuijian_shouyi);

        // All six views share one listener, this activity, and onClick tells them apart by view
        // id, so each id registered here needs a matching case there.
        title_back.setOnClickListener(TuijianActivity.this);
        weixin.setOnClickListener(TuijianActivity.this);
        pengyouquan.setOnClickListener(TuijianActivity.this);
        tongxunlu.setOnClickListener(TuijianActivity.this);
        qq.setOnClickListener(TuijianActivity.this);
        shouyi.setOnClickListener(TuijianActivity.this);

        //--- android 6.0 动态申请权限

        //判断版本号是否为23（6.0）及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // checkSelfPermission returns PackageManager.PERMISSION_GRANTED, which is 0, when a
            // permission is held. The || chain stops at the first permission that is not granted,
            // and then the whole list of eight is requested in one call.
            if (request(Manifest.permission.ACCESS_FINE_LOCATION) != 0
                    || request(Manifest.permission.CALL_PHONE) != 0
                    || request(Manifest.permission.READ_LOGS) != 0
                    || request(Manifest.permission.READ_PHONE_STATE) != 0
                    || request(Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0
                    || request(Manifest.permission.SET_DEBUG_APP) != 0
                    || request(Manifest.permission.SYSTEM_ALERT_WINDOW) != 0
                    || request(Manifest.permission.GET_ACCOUNTS) != 0) {
                //需要多个权限就要写多个
                String[] mPermissionList = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
                        Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS};
                //上面这个是有危险权限的数组，有就弹出dialog
                ActivityCompat.requestPermissions(TuijianActivity.this, mPermissionList, PermissionsRequestCode);

            }
        }


    }

    //返回 权限值 是否有权限
    public int request(String Permission) {
        // Returns the raw check result rather than a boolean, which is why callers compare it with
        // 0.
        return ActivityCompat.checkSelfPermission(this, Permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logs. No code depends on the grant results, so the share buttons behave the same
        // whether permissions were granted or denied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        android.util.Log.i("onRequestPermis", "onRequestPermissionsResult");

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //返回上一级
            case R.id.bar_rl:
                finish();
                break;
            //微信
            case R.id.tuijian_weixin:
                // Title, text and target URL come from string resources, so changing the shared
                // content means editing those resources. The outcome arrives asynchronously in
                // umShareListener.
                new ShareAction(TuijianActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withTitle(getResources().getString(R.string.tuijian_fenxiang_title))
                        .withText(getResources().getString(R.string.tuijian_fenxiang_text))
                        .withMedia(image)
                        .withTargetUrl(getResources().getString(R.string.tuijian_fenxiang_url))
                        .share();

                break;
            //朋友圈
            case R.id.tuijian_pengyouquan:
                new ShareAction(TuijianActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withTitle(getResources().getString(R.string.tuijian_fenxiang_title))
                        .withText(getResources().getString(R.string.tuijian_fenxiang_text))
                        .withMedia(image)
                        .withTargetUrl(getResources().getString(R.string.tuijian_fenxiang_url))
                        .share();
                break;
            //通讯录
            case R.id.tuijian_tongxunlu:
                // The SMS share sends plain text only: the resource text with the URL appended
                // directly, with no separator, title or image.
                new ShareAction(TuijianActivity.this).setPlatform(SHARE_MEDIA.SMS)
                        .setCallback(umShareListener)
                        .withText(getResources().getString(R.string.tuijian_fenxiang_text) + getResources().getString(R.string.tuijian_fenxiang_url))
                        .share();
                break;
            //qq
            case R.id.tuijian_qq:
                new ShareAction(TuijianActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withTitle(getResources().getString(R.string.tuijian_fenxiang_title))
                        .withText(getResources().getString(R.string.tuijian_fenxiang_text))
                        .withMedia(image)
                        .withTargetUrl(getResources().getString(R.string.tuijian_fenxiang_url))
                        .share();
                break;
            //收益记录
            case R.id.tuijian_shouyi:
                // Only shows a toast with the tuijian_shouyi string. Clicks from any id without a
                // case fall through the switch and do nothing.
                ToastUtil.showToast(TuijianActivity.this, getString(R.string.tuijian_shouyi));
                break;

        }
    }

    //初始化友盟分享监听器
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // Compares by enum constant name: a WEIXIN_FAVORITE result gets the saved message, and
            // every other platform gets the shared message.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(TuijianActivity.this, platform + " 收藏成功啦",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(TuijianActivity.this, platform + " 分享成功啦",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The throwable is discarded, so the toast gives no detail about why sharing failed.
            Toast.makeText(TuijianActivity.this, " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(TuijianActivity.this, " 已取消分享", Toast.LENGTH_SHORT).show();
        }

    };

}
