/*
 * Main screen of the app: a left drawer of account entries and two bottom tabs that swap a gas
 * fragment or a discount fragment into main_frame. onCreate registers the device with Umeng push,
 * builds the views and listeners, and starts a one-shot AMap location fix once the coarse location
 * permission is granted. The fix comes back through onLocationChanged, which stores the
 * coordinates in preferences and then asks the server, through Volley, whether service is open
 * there (ISOPEN) and whether a newer version exists (getEdition). The fields choose, beforeNetwork
 * and drawerItem carry state from click handlers to the later network callbacks. Login state is
 * read from the token kept by SPUtil.
 */
package com.dramelor.ddcb.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;
import com.dramelor.ddcb.MyApplication;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.config.MyConfig;
import com.dramelor.ddcb.fragment.DiscountFragment;
import com.dramelor.ddcb.fragment.GasFragment;
import com.dramelor.ddcb.fragment.NoNetworkFragment;
import com.dramelor.ddcb.model.UserInfo;
import com.dramelor.ddcb.utils.SPUtil;
import com.dramelor.ddcb.utils.ToastUtil;
import com.dramelor.ddcb.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every drawer entry and both tabs, and as the location listener
 * that receives the single fix started in initGaoDe.
 */
public class MainActivity extends MyAutoLayoutActivity implements View.OnClickListener, AMapLocationListener {

    public DrawerLayout drawerLayout;
    private LinearLayout leftLayout;
    private LinearLayout main_titlt_bottom_right;
    private LinearLayout main_titlt_bottom_left;
    private ImageView main_titlt_bottom_left_im;
    private TextView main_titlt_bottom_left_tv;
    private ImageView main_titlt_bottom_right_im;
    private TextView main_titlt_bottom_right_tv;
    private LinearLayout sliding_tou;
    private LinearLayout renzheng;
    private LinearLayout order;
    private LinearLayout wallet;
    private LinearLayout news;
    private LinearLayout join;
    private LinearLayout kefu;
    private LinearLayout setting;
    private LinearLayout tuijian;
    /**
     * Both tab fragments are created once per activity instance and reused on every tab switch;
     * replaceFragment only swaps which one sits in main_frame.
     */
    private GasFragment gas = new GasFragment();
    private DiscountFragment discount = new DiscountFragment();
    private SimpleDraweeView icon;
    private TextView weidenglu;
    /**
     * Shown in main_frame whenever a network check fails, at startup or on a tab tap.
     */
    private NoNetworkFragment noNetworkFragment = new NoNetworkFragment();
    /**
     * False only after onCreate found no network. In that state a tab tap reruns the location fix
     * instead of placing the fragment directly, because ISOPEN places the fragment once the fix
     * arrives. The flag is set back to true right after that rerun.
     */
    private boolean beforeNetwork = true;
    /**
     * 1 means the gas tab and 2 means the discount tab. ISOPEN reads this to decide which fragment
     * to show, so a tab tap must set it before any location rerun.
     */
    private int choose = 1;
    private LinearLayout ly_user;
    private TextView phone;
    private TextView name;
    private UserInfo userInfo;
    /**
     * Filled from the certification response in getRenzheng and forwarded to RenzhengActivity as
     * extras; code travels as a string.
     */
    private int code;
    private String message;
    /**
     * Records which drawer entry started the pending islogin request, so its response knows where
     * to go. Only 1, 3 and 8 are acted on there; the other values are assigned but islogin is not
     * called for them.
     */
    private int drawerItem;
    private AMapLocationClientOption locationOption;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static int ACCESS_COARSE_LOCATION = 1;
    private Dialog dialog;
    private AMapLocationClient locationClient;
    PushAgent mPushAgent;
    Dialog rz_dialog;


    /**
     * Order matters here: push setup, then initView (which fills the view fields), then Listener
     * (which uses them), then the notification click handler, then permission and location, and
     * finally the network check that may cover main_frame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDisplayNotificationNumber(0);//设置应用图标不显示角标
        // An empty cached token means this install has not registered yet. The callback path
        // stores the new token and reports it to the server through Device(). On later launches
        // the else branch only re-enables push and refreshes the token from the registrar, without
        // calling Device.
        if (SPUtil.getString(MainActivity.this, "device_token").equals("")) {
            mPushAgent.enable(new IUmengRegisterCallback() {

                @Override
                public void onRegistered(final String registrationId) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("device_token", registrationId);
                            MyConfig.DEVICE_TOKEN = registrationId;
                            // Persisting the token is what sends the next launch into the else
                            // branch, so the Device report happens only on the launch that first
                            // registers.
                            SPUtil.put(MainActivity.this, "device_token", registrationId);
                            Device();
                        }
                    });
                }
            });
        } else {
            mPushAgent.enable();
            String device_token = UmengRegistrar.getRegistrationId(this);
            Log.d("device_token", device_token);
            MyConfig.DEVICE_TOKEN = device_token;
            SPUtil.put(this, "device_token", device_token);
        }
        initView();
        Listener();
        PushActFormUmeng();
        //判断是否取到定位信息权限
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                String[] mPermissionList = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
                requestPermissions(mPermissionList, ACCESS_COARSE_LOCATION);
            }
        }
        // This only succeeds when the permission was already held. A permission granted by the
        // dialog just shown reaches initGaoDe through onRequestPermissionsResult instead.
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //获取经纬度
            initGaoDe();
        }
        //有无网络
        if (!Utils.isNetworkAvailable(this)) {
            beforeNetwork = false;
            Utils.replaceFragment(R.id.main_frame, noNetworkFragment, getSupportFragmentManager());
        }
        // Fetches the keg price and minimum order count on every creation, whatever the permission
        // or network state.
        getLimitNum();
    }

    /**
     * Any earlier client is destroyed first, so repeated calls from tab taps or the permission
     * callback never leave two clients running. The option makes one high-accuracy fix with
     * address data and delivers it to onLocationChanged.
     */
    private void initGaoDe() {
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        // The application context is used so the location client does not hold a reference to this
        // activity.
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取地址信息
        locationOption.setNeedAddress(true);
        // 设置是否优先返回GPS定位结果(准确性高，比较耗电)，如果设置为true，gps定位失败才会返回网络定位结果。默认为false。
        locationOption.setGpsFirst(false);
        // 设置是否单次定位 默认false
        locationOption.setOnceLocation(true);
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * An existing instance that receives a new intent, for example from the notification click
     * below, looks up its views again so the drawer header shows the current login state, and
     * reinstalls the click handler.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initView();
        PushActFormUmeng();
    }

    //友盟推送的回调方法
    public void PushActFormUmeng() {
        // Opening a notification restarts this activity in a new task and then picks a dialog by
        // exact comparison of the message text. Only the two texts below match, and they must
        // match character for character. Screen brightness drops to 0.5 while a dialog is shown;
        // the dialogs' dismiss listeners restore it to 1.0.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
                //利用该方法收到消息时，消息的打开方式只能是启动应用
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                if (msg.text.equals("您已认证成功!")) {
                    intRzDialog();
                    rz_dialog.show();
                    Utils.changeBright(0.5f, MainActivity.this);
                }
                if (msg.text.equals("您好,您的取货时间是19:00至21:00,请及时领取!")) {
                    Utils.changeBright(0.5f, MainActivity.this);
                    intDialog();
                    dialog.show();
                }
            }
        };

        // Replaces any handler set earlier, so calling this again from onNewIntent leaves exactly
        // one handler.
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    /**
     * The drawer header branches on the local token only. A logged-in user sees the stored phone,
     * nickname and photo; otherwise a default avatar and the not-logged-in label are shown.
     */
    private void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        drawerLayout.setScrimColor(getResources().getColor(R.color.drawer_gray));
        leftLayout = (LinearLayout) findViewById(R.id.left);
        main_titlt_bottom_right = (LinearLayout) findViewById(R.id.main_titlt_bottom_right);
        main_titlt_bottom_left = (LinearLayout) findViewById(R.id.main_titlt_bottom_left);
        main_titlt_bottom_left_im = (ImageView) findViewById(R.id.main_titlt_bottom_left_im);
        main_titlt_bottom_left_tv = (TextView) findViewById(R.id.main_titlt_bottom_left_tv);
        main_titlt_bottom_right_im = (ImageView) findViewById(R.id.main_titlt_bottom_right_im);
        main_titlt_bottom_right_tv = (TextView) findViewById(R.id.main_titlt_bottom_right_tv);
        sliding_tou = (LinearLayout) findViewById(R.id.sliding_tou);
        icon = (SimpleDraweeView) findViewById(R.id.sliding_tou_icon);
        weidenglu = (TextView) findViewById(R.id.sliding_tou_weidenglu);
        ly_user = (LinearLayout) findViewById(R.id.sliding_tou_denglu);
        phone = (TextView) findViewById(R.id.sliding_tou_phone);
        name = (TextView) findViewById(R.id.sliding_tou_name);
        if (isLogin()) {
            weidenglu.setVisibility(View.GONE);
            phone.setText(SPUtil.getString(this, "phonenumber"));
            name.setText(SPUtil.getString(this, "nickname"));
            ly_user.setVisibility(View.VISIBLE);
            String photo = SPUtil.getString(this, "photo");
            Uri uri = Uri.parse(photo);
            icon.setImageURI(uri);
        } else {
            Uri uri = Uri.parse("res://com.dramelor.ddcb/" + R.drawable.touxiang);
            icon.setImageURI(uri);
            weidenglu.setVisibility(View.VISIBLE);
            Utils.bold(weidenglu);
            // INVISIBLE keeps the user block's layout space, so the header height stays the same
            // in both states.
            ly_user.setVisibility(View.INVISIBLE);
        }
        renzheng = (LinearLayout) findViewById(R.id.renzheng);
        order = (LinearLayout) findViewById(R.id.order);
        wallet = (LinearLayout) findViewById(R.id.wallet);
        news = (LinearLayout) findViewById(R.id.news);
        join = (LinearLayout) findViewById(R.id.join);
        kefu = (LinearLayout) findViewById(R.id.kefu);
        setting = (LinearLayout) findViewById(R.id.setting);
        tuijian = (LinearLayout) findViewById(R.id.tuijian);
    }

    //认证成功弹出框
    private void intRzDialog() {
        rz_dialog = new Dialog(this, R.style.CustomDialog);
        // requestWindowFeature has to be called before setContentView, so these three calls must
        // keep this order.
        rz_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        rz_dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        rz_dialog.setContentView(R.layout.orderinfo_dialog);
        ImageView image = (ImageView) rz_dialog.findViewById(R.id.orderinfo_dialog_im);
        image.setImageResource(R.drawable.qualification);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rz_dialog.dismiss();
                Utils.changeBright(1.0f, MainActivity.this);
            }
        });
        rz_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                Utils.changeBright(1.0f, MainActivity.this);
            }
        });
    }

    // 领取提醒的 dialog
    private void intDialog() {
        dialog = new Dialog(this, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        dialog.setContentView(R.layout.main_tanchuang);
        ImageView image = (ImageView) dialog.findViewById(R.id.tanchuang_dialog_im);
        image.setImageResource(R.drawable.tanchuang_get);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Utils.changeBright(1.0f, MainActivity.this);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                Utils.changeBright(1.0f, MainActivity.this);
            }
        });
    }

    /**
     * Every drawer entry and both tabs share onClick. The drawer listener makes the right tab
     * unclickable and disables the gas list while the drawer is open, so touches under the scrim
     * do not reach them, and re-enables both on close.
     */
    private void Listener() {
        main_titlt_bottom_right.setOnClickListener(this);
        main_titlt_bottom_left.setOnClickListener(this);
        sliding_tou.setOnClickListener(this);
        renzheng.setOnClickListener(this);
        order.setOnClickListener(this);
        wallet.setOnClickListener(this);
        news.setOnClickListener(this);
        join.setOnClickListener(this);
        kefu.setOnClickListener(this);
        setting.setOnClickListener(this);
        tuijian.setOnClickListener(this);
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                main_titlt_bottom_right.setClickable(false);
                gas.gaslist.setEnabled(false);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                main_titlt_bottom_right.setClickable(true);
                gas.gaslist.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sliding_tou:
                // 点击后进入我的信息界面
                drawerItem = 1;
                islogin();
                break;
            case R.id.renzheng:
                drawerItem = 2;
                if (isLogin()) {
                    getRenzheng();
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.order:
                drawerItem = 3;
                islogin();
                break;
            case R.id.wallet:
                drawerItem = 4;
                // When logged in, wallet only shows a toast and opens no screen.
                if (isLogin()) {
                    ToastUtil.showToast(MainActivity.this, "暂未开通");
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.kefu:
                drawerItem = 7;
                if (isLogin()) {
                    Intent intent = new Intent(MainActivity.this, KefuActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.setting:
                drawerItem = 8;
                islogin();
                break;
            case R.id.join:
                drawerItem = 6;
                if (isLogin()) {
                    Intent intent = new Intent(MainActivity.this, JoinActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.news:
                drawerItem = 5;
                if (isLogin()) {
                    Intent intent = new Intent(MainActivity.this, NewsActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // This entry does not set drawerItem, so the previous value is kept.
            case R.id.tuijian:
                if (isLogin()) {
                    Intent intent = new Intent(MainActivity.this, TuijianActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Example: the app started offline, so beforeNetwork is false. After the network
            // returns, a tap sets choose to 1 and reruns initGaoDe. When the fix arrives, ISOPEN
            // answers true and places gas, because choose is 1. The icon and text colours switch
            // on every tap, whatever the network state.
            case R.id.main_titlt_bottom_left:
                choose = 1;
                if (Utils.isNetworkAvailable(this)) {
                    if (beforeNetwork) {
                        Utils.replaceFragment(R.id.main_frame, gas, getSupportFragmentManager());
                    } else {
                        initGaoDe();
                        beforeNetwork = true;
                    }
                } else {
                    Utils.replaceFragment(R.id.main_frame, noNetworkFragment, getSupportFragmentManager());
                }
                main_titlt_bottom_left_im.setImageResource(R.drawable.jiayouzhan_green);
                main_titlt_bottom_left_tv.setTextColor(getResources().getColor(R.color.green));
                main_titlt_bottom_right_im.setImageResource(R.drawable.youhuigouyou_gray);
                main_titlt_bottom_right_tv.setTextColor(getResources().getColor(R.color.gray));
                break;
            // Mirror of the left tab, with choose set to 2 so that a rerun location fix ends on
            // the discount fragment.
            case R.id.main_titlt_bottom_right:
                choose = 2;
                if (Utils.isNetworkAvailable(this)) {
                    if (beforeNetwork) {
                        Utils.replaceFragment(R.id.main_frame, discount, getSupportFragmentManager());
                    } else {
                        initGaoDe();
                        beforeNetwork = true;
                    }
                } else {
                    Utils.replaceFragment(R.id.main_frame, noNetworkFragment, getSupportFragmentManager());
                }
                main_titlt_bottom_left_im.setImageResource(R.drawable.jiayouzhan_gray);
                main_titlt_bottom_left_tv.setTextColor(getResources().getColor(R.color.gray));
                main_titlt_bottom_right_im.setImageResource(R.drawable.youhuigouyou_green);
                main_titlt_bottom_right_tv.setTextColor(getResources().getColor(R.color.green));
                break;
        }

    }


    /**
     * Posts the stored token. A true result opens RenzhengActivity. A false result opens it too
     * when code is 0 or 3, and any other code sends the user to LoginActivity. For example
     * {"result":"false","code":3,...} opens RenzhengActivity with extra "3", while code 1 opens
     * login. A missing key throws JSONException, which is only printed, so nothing opens.
     */
    private void getRenzheng() {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST, MyConfig.URL_ISCERTIFICATIONG,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("MainActivity", "Renzheng---s:" + s);
                        try {
                            JSONObject jsAll = new JSONObject(s);
                            String result = jsAll.getString("result");
                            if (result.equals("true")) {
                                code = jsAll.getInt("code");
                                message = jsAll.getString("message");
                                Intent intent = new Intent(MainActivity.this, RenzhengActivity.class);
                                intent.putExtra("code", "" + code);
                                intent.putExtra("message", message);
                                startActivity(intent);
                            } else {
                                code = jsAll.getInt("code");
                                message = jsAll.getString("message");
                                if (code == 0) {
                                    Intent intent = new Intent(MainActivity.this, RenzhengActivity.class);
                                    intent.putExtra("code", "" + code);
                                    intent.putExtra("message", message);
                                    startActivity(intent);
                                } else if (code == 3) {
                                    Intent intent = new Intent(MainActivity.this, RenzhengActivity.class);
                                    intent.putExtra("code", "" + code);
                                    intent.putExtra("message", message);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                            Log.i("MainActivity", "code=" + code + " message=" + message);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("MainActivity", "Renzheng---volleyError:" + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("token", SPUtil.getString(MainActivity.this, "token"));
                return map;
            }
        };
        mQueue.add(request);
    }

    /**
     * Only the profile screen's result is handled, and only when it reports CHANGEINFO_SUCCEED.
     * The nickname comes from the returned extra, while the photo is read again from preferences.
     * A photo equal to URL_NO_FACE falls back to the bundled default avatar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MyConfig.MyINFO:
                if (resultCode == MyConfig.CHANGEINFO_SUCCEED) {
                    String nickname = data.getStringExtra("nickname");
                    name.setText(nickname);
                    String photo = SPUtil.getString(MainActivity.this, "photo");
                    if (!photo.equals(MyConfig.URL_NO_FACE)) {
                        Uri uri = Uri.parse(photo);
                        icon.setImageURI(uri);
                    } else {
                        Uri uri = Uri.parse("res://com.dramelor.ddcb/" + R.drawable.touxiang);
                        icon.setImageURI(uri);
                    }
                    // Reopens the drawer so the updated header is visible on return.
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Timestamps of the previous and current back presses, used for the press-twice-to-exit check.
     */
    long preTime = 0;
    long curTime = 0;

    //退出操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        curTime = System.currentTimeMillis();
        if (curTime - preTime >= 800) {
            ToastUtil.showToast(this, "再按一次退出");
            preTime = curTime;
        } else {
            this.finish();
        }
        return true;
    }

    // 判断是否登录过
    private boolean isLogin() {
        if (SPUtil.getString(this, "token").equals("")) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ACCESS_COARSE_LOCATION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initGaoDe();
            } else {
                // permission denied
                ToastUtil.showToast(this, "定位失败!");
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Log.i("TAG", "onLocationChanged1");
        if (aMapLocation != null) {
            if (null != aMapLocation && aMapLocation.getErrorCode() == 0) { // 定位成功回调信息，设置相关消息
                Log.i("TAG", "定位成功");
                MyConfig.STARLAT = aMapLocation.getLatitude();//获取纬度
                MyConfig.STARLNG = aMapLocation.getLongitude();//获取经度
                String Latitude = String.valueOf(aMapLocation.getLatitude());//获取纬度
                String Longitude = String.valueOf(aMapLocation.getLongitude());//获取经度
                Log.i("TAG", "Latitude:" + Latitude + "---long:" + Longitude);
                SPUtil.put(this, "Latitude", Latitude);
                SPUtil.put(this, "Longitude", Longitude);
                ISOPEN();
                getEdition();
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.i("TAG", errText);

            }
        }
    }


    /**
     * Posts the stored lat and lon strings. A true result places the fragment chosen by choose.
     * Any other result replaces the whole content view with the not-open layout, whose back bar
     * finishes the activity. After that swap, the view fields found in initView are no longer on
     * screen.
     */
    private void ISOPEN() {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST, MyConfig.URL_ISOPEN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("MainActivity", "ISOPEN---onResponse:" + s);
                        try {
                            JSONObject jsAll = new JSONObject(s);
                            String result = jsAll.getString("result");
                            // The value is not used; reading it makes a response without a message
                            // key throw, so neither branch runs.
                            jsAll.getString("message");
                            if (result.equals("true")) {
                                if (choose == 1) {
                                    Utils.replaceFragment(R.id.main_frame, gas, getSupportFragmentManager());
                                } else {
                                    Utils.replaceFragment(R.id.main_frame, discount, getSupportFragmentManager());
                                }
                            } else {
                                setContentView(R.layout.activity_main_weikaitong);
                                TextView title = (TextView) findViewById(R.id.bar_title);
                                title.setText(getResources().getString(R.string.login_tv));
                                RelativeLayout title_back = (RelativeLayout) findViewById(R.id.bar_rl);
                                title_back.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("MainActivity", "ISOPEN---volleyError:" + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("lat", SPUtil.getString(MainActivity.this, "Latitude"));
                map.put("lon", SPUtil.getString(MainActivity.this, "Longitude"));
                return map;
            }
        };
        mQueue.add(request);
    }

    /**
     * Runs on every resume. It posts the stored phone with num "0". On a true result, the
     * certification text shows the certification dialog, but only while rz_dialog is null, so this
     * path shows it at most once per instance, and not at all after a notification click has built
     * the dialog. Any other message is shown as a toast.
     */
    private void TuiSong() {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST, MyConfig.URL_TUI,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("MainActivity", "TuiSong---onResponse:" + s);
                        try {
                            JSONObject jsAll = new JSONObject(s);
                            String result = jsAll.getString("result");
                            if (result.equals("true")) {
                                String message = jsAll.getString("message");
                                if (message.equals("您已认证成功!")) {
                                    if (rz_dialog == null) {
                                        intRzDialog();
                                        rz_dialog.show();
                                        Utils.changeBright(0.5f, MainActivity.this);
                                    }
                                } else {
                                    ToastUtil.showToast(MainActivity.this, message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("MainActivity", "TuiSong---volleyError:" + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("phone", SPUtil.getString(MainActivity.this, "phonenumber"));
                map.put("num", "" + 0);
                return map;
            }
        };
        mQueue.add(request);
    }


    @Override
    protected void onResume() {
        super.onResume();
        TuiSong();
        // 清除通知
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancelAll();
        MobclickAgent.onResume(this);
    }

    /**
     * 获取应用程序版本名称信息
     *
     * @param context
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }


    /**
     * Looks up this package's info. On any exception the stack trace is printed and null is
     * returned.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }

    /**
     * The server's now_edition is compared with the local versionName as plain strings, so any
     * difference counts, not only a higher number. Example: server "1.2" against local "1.1" with
     * flag 2 shows a dialog that can be dismissed; flag 1 shows one with only the store button;
     * any other flag shows nothing. Network errors are ignored.
     */
    private void getEdition() {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST, MyConfig.URL_EDITION,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("MainActivity", "getEdition---onResponse:" + response);
                        try {
                            JSONObject jsAll = new JSONObject(response);
                            String result = jsAll.getString("result");
                            if (result.equals("true")) {
                                JSONObject message = jsAll.getJSONObject("message");
                                String now_edition = message.getString("now_edition");
                                double flag = message.getInt("flag");
                                String textview = message.getString("message");
                                if (!now_edition.equals(getVersionName(MainActivity.this))) {
                                    Log.i("this", getVersionName(MainActivity.this));
                                    if (flag == 1 || flag == 2) {
                                        dialog(flag, textview);

                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        mQueue.add(request);
    }

    private void dialog(double flag, String textview) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //用户设定不能点除提示框以余部分暂时dialog,默认可取消
        builder.setCancelable(false);
        builder.setMessage(textview);
        if (flag == 2) {
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // FLAG_ACTIVITY_NEW_TASK starts the store app in its own task instead of on top of
                // this activity's stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * Sends no parameters. It reads keg_price and order_min_keg_num from the message object into
     * static MyConfig fields that other screens read. The result value is read only so that its
     * absence throws. On any JSONException the statics keep their previous values.
     */
    private void getLimitNum() {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST, MyConfig.URL_LIMIT_NUM,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("DiscountFragment", "getLimitNum---onResponse" + s);
                        try {
                            JSONObject jsAll = new JSONObject(s);
                            jsAll.getString("result");
                            JSONObject message = jsAll.getJSONObject("message");
                            MyConfig.KEG_PRICE = message.getInt("keg_price");
                            MyConfig.KEG_NUM = message.getInt("order_min_keg_num");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("DiscountFragment", "getLimitNum---VolleyError" + volleyError);
            }
        });
        mQueue.add(request);
    }

    // 向服务器确认是否登录
    private void islogin() {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST, MyConfig.URL_ISLOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("MainActivity", "islogin --- onResponse" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String result = jsonObject.getString("result");
                            if (result.equals("true")) {
                                if (drawerItem == 1) {
                                    Intent intent = new Intent(MainActivity.this, MyInforActivity.class);
                                    startActivityForResult(intent, MyConfig.MyINFO);
                                }
                                if (drawerItem == 8) {
                                    Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                                    startActivity(intent);
                                }
                                if (drawerItem == 3) {
                                    Intent intent = new Intent(MainActivity.this, MyOrderActivity.class);
                                    intent.putExtra("order", "orderlist");
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("LogoActivity", "islogin --- onErrorResponse" + volleyError);
                ToastUtil.showToast(MainActivity.this, "网络连接失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("token", SPUtil.getString(MainActivity.this, "token"));
                return map;
            }
        };
        mQueue.add(request);
    }

    /**
     * Reports the push token with the stored phone and type "1". The response is only logged and
     * errors are ignored. It is called only from the first-registration callback in onCreate,
     * after MyConfig.DEVICE_TOKEN has been set.
     */
    private void Device() {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST, MyConfig.URL_DEVICE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("MainActivity", "Device --- onResponse:" + s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("phone", SPUtil.getString(MainActivity.this, "phonenumber"));
                map.put("type", "1");//  用户端
                map.put("devicetoken", MyConfig.DEVICE_TOKEN);
                return map;
            }
        };
        mQueue.add(request);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

}
